/*
 * Empty-favourites panel that inflates empty_fav_layout into itself, binds its children and
 * colours them from theme attributes. It follows the same inflate, bind, theme order as
 * NoDataView. Unlike NoDataView, it has no rlWaring field, and its applyTheme leaves the message
 * text colour as the layout sets it.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import pl.ralvobex.utils.ColorUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NoFavView extends LinearLayout {

    @BindView(R.id.img_waring)
    public ImageView imgWaring;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_message)
    public TextView tvMessage;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    @BindView(R.id.txt_reload)
    public TextView txtReload;
    @BindView(R.id.rl_refreshNetwork)
    public CustomButton rlRefreshNetwork;
    @BindView(com.pushwoosh.R.id.container_all)
    public LinearLayout containerAll;

    public NoFavView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoFavView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context ct) {
        LayoutInflater inflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This must run before ButterKnife.bind, because the bound ids exist only once
        // empty_fav_layout is attached to this view.
        inflater.inflate(R.layout.empty_fav_layout, this, true);
        ButterKnife.bind(this);
        // A newly built panel already uses the current theme colours. applyTheme is public, so it
        // can be run again later.
        applyTheme();
    }

    public void applyTheme() {
        // The retry button is restyled first; the remaining lines read their colours from theme
        // attributes through ColorUtils.
        rlRefreshNetwork.changeState(getContext());
        imgWaring.setColorFilter(ColorUtils.getTintBackgroundColor(getContext()), PorterDuff.Mode.SRC_IN);
        containerAll.setBackgroundColor(ColorUtils.getColor(getContext(), R.attr.mainColor));
        tvTitle.setTextColor(ColorUtils.getColor(getContext(), R.attr.textColor));
    }

    public void setOnRetry(View.OnClickListener listener) {
        // Null is ignored, so this method can set a retry handler but can never remove one.
        if (listener != null) {
            rlRefreshNetwork.setOnClickListener(listener);
        }
    }

    public void updateFont(){
        // Applies FontManager's default scale to this view's children through ViewGroupUtil.
        ViewGroupUtil.scaleUp(this, FontManager.getDefault().getScale());
    }

}
