/*
 * Empty-state panel that inflates empty_layout into itself, binds its child views and colours them
 * from the current theme attributes. Construction runs inflate, then bind, then applyTheme.
 * Binding before inflation would find no views, and applyTheme needs the bound fields. applyTheme
 * is public, so callers can re-run it. Callers can also attach a retry handler or scale the fonts.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import pl.ralvobex.utils.ColorUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NoDataView extends LinearLayout {
    @BindView(R.id.img_waring)
    public ImageView imgWaring;
    @BindView(R.id.rl_waring)
    public RelativeLayout rlWaring;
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

    /**
     * Only constructors that take attributes exist, so code that creates this view must pass an
     * AttributeSet, which may be null.
     */
    public NoDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context ct) {
        LayoutInflater inflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated children are added straight into this
        // LinearLayout.
        inflater.inflate(R.layout.empty_layout, this, true);
        // Fills the @BindView fields from this view's tree, and throws if empty_layout lacks a
        // required id.
        ButterKnife.bind(this);
        applyTheme();
    }

    public void applyTheme() {
        rlRefreshNetwork.changeState(getContext());
        // SRC_IN replaces the warning icon's colours with the tint and keeps its shape from the
        // icon's alpha.
        imgWaring.setColorFilter(ColorUtils.getTintBackgroundColor(getContext()), PorterDuff.Mode.SRC_IN);
        containerAll.setBackgroundColor(ColorUtils.getColor(getContext(), R.attr.mainColor));
        tvTitle.setTextColor(ColorUtils.getColor(getContext(), R.attr.textColor));
        tvMessage.setTextColor(ColorUtils.getColor(getContext(), R.attr.text_message));
    }

    public void setOnRetry(View.OnClickListener listener) {
        // A null listener is ignored, so an existing retry handler stays in place instead of being
        // removed.
        if (listener != null) {
            rlRefreshNetwork.setOnClickListener(listener);
        }
    }

    public void updateFont(){
        ViewGroupUtil.scaleUp(this, FontManager.getDefault().getScale());
    }

}
