/*
 * Draws a full-screen tour overlay that points at toolbar icons, the weather area and a round
 * action button, and closes on a tap on rl_spotLight. onCreateView fills the weather area with
 * sample values and reads the theme's action bar height into actionBarSize. It then sets margins,
 * some straight away from drawable sizes and others in one-shot layout listeners that wait for
 * measured sizes. The weather listener queued by onUpdateWeather reads actionBarSize only when the
 * layout pass runs, which happens after onCreateView has set it on the same thread. Destroying the
 * fragment stores false under the spot-light preference key.
 */
package pl.ralvobex.fragment.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import pl.prinodex.flexigui.utils.Screen;
import pl.ralvobex.base.BaseFragmentDialogFullScreen;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.view.widget.EllipsisTextView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SpotLightFragment extends BaseFragmentDialogFullScreen {
    @BindView(R.id.rl_fab)
    public RelativeLayout rlFab;

    @BindView(R.id.iv_lineFab)
    public ImageView ivLineFab;

    @BindView(R.id.tv_spotFab)
    public TextView tvSpotFab;

    @BindView(R.id.iv_setting)
    public ImageView ivSetting;

    @BindView(R.id.iv_changeLayout)
    public ImageView ivChangeLayout;

    @BindView(R.id.iv_lineLayout)
    public ImageView ivLineLayout;

    @BindView(R.id.tv_spotLayout)
    public TextView tvSpotLayout;

    @BindView(R.id.iv_lineSetting)
    public ImageView ivLineSetting;

    @BindView(R.id.tv_spotSetting)
    public TextView tvSpotSetting;

    @BindView(R.id.rl_additionalInfo)
    public RelativeLayout rlAdditionalInfo;

    @BindView(R.id.iv_lineWeather)
    public ImageView ivLineWeather;

    @BindView(R.id.tv_temperature)
    public TextView tvTemperature;

    @BindView(R.id.tv_location)
    public EllipsisTextView tvLocation;

    @BindView(R.id.iv_weather)
    public ImageView ivWeather;

    @BindView(R.id.tv_spotWeather)
    public TextView tvSpotWeather;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.rl_fabButton)
    public RelativeLayout rlFabButton;

    /**
     * Action bar height in pixels from the theme; it stays 0 if the attribute does not resolve,
     * which turns the centring margins below negative.
     */
    public int actionBarSize;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_spot_light;
    }

    @OnClick(R.id.rl_spotLight)
    public void dismissSpot() {
        dismiss();
    }

    @Override
    public void onCreateView(View view) {
        // Passes the sample city, 23 and type 1, and queues a layout listener that reads
        // actionBarSize later, after this method has set it below.
        onUpdateWeather(getString(R.string.sample_city), 23, 1);

        // The listener runs once, after the first layout pass, and sets margins from its
        // measurements; setting them on every pass would lay the screen out again without end.
        rlFab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlFab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivLineFab.getLayoutParams();
                // The line's bottom margin is minus half the measured button height, so a 160px
                // button gives -80.
                params.setMargins(0, 0, 0, -rlFab.getMeasuredHeight() / 2);
                ivLineFab.setLayoutParams(params);

                params = (RelativeLayout.LayoutParams) tvSpotFab.getLayoutParams();
                // Minus half the label's width moves its centre to where its left edge would have
                // been, so a 200px label gets -100.
                params.leftMargin = -tvSpotFab.getMeasuredWidth() / 2;
                tvSpotFab.setLayoutParams(params);
            }
        });

        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme lacks the attribute, leaving actionBarSize
        // at 0.
        if (getBaseActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // complexToDimensionPixelSize turns the theme dimension into pixels, so 56dp at
            // density 3 gives 168px.
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        Drawable setting = ContextCompat.getDrawable(getBaseActivity(), R.drawable.ic_setting);
        Drawable changeLayout = ContextCompat.getDrawable(getBaseActivity(), R.drawable.ic_change_layout);

        // Centre the toolbar icons vertically within the action bar height
        int topMargin = (actionBarSize - setting.getIntrinsicHeight()) / 2;
        // Both icons use the margin computed from the settings drawable's height, so a 168px bar
        // and a 72px icon give (168 - 72) / 2 = 48.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivSetting.getLayoutParams();
        params.topMargin = topMargin;
        ivSetting.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) ivChangeLayout.getLayoutParams();
        params.topMargin = topMargin;
        ivChangeLayout.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) ivLineLayout.getLayoutParams();
        // The line is inset by half the icon's intrinsic width, 36 for a 72px drawable, but its
        // label needs a measured width and so waits for layout.
        params.rightMargin = changeLayout.getIntrinsicWidth() / 2;
        ivLineLayout.setLayoutParams(params);
        ivLineLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the adjustment runs once, because
                // setLayoutParams below starts another layout pass.
                ivLineLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSpotLayout.getLayoutParams();
                params.leftMargin = -tvSpotLayout.getMeasuredWidth() / 2;
                tvSpotLayout.setLayoutParams(params);
            }
        });

        params = (RelativeLayout.LayoutParams) ivLineSetting.getLayoutParams();
        params.rightMargin = setting.getIntrinsicWidth() / 2;
        ivLineSetting.setLayoutParams(params);
        ivLineSetting.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This does the same one-shot label centring as the layout-icon listener, this
                // time for the settings label.
                ivLineSetting.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSpotSetting.getLayoutParams();
                params.leftMargin = -tvSpotSetting.getMeasuredWidth() / 2;
                tvSpotSetting.setLayoutParams(params);
            }
        });

        tvTitle.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.colorRed));

        // Builds the oval background in code with the same red that the title text gets above.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(ContextCompat.getColor(getBaseActivity(), R.color.colorRed));
        rlFabButton.setBackground(shape);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs on every destroy and stores false under the spot-light preference key, whatever the
        // dialog showed.
        PreferencesHelper.getInstance(getBaseActivity()).putBoolean("PREF_SPOT_LIGHT_SHOWED", false);
    }

    @Override
    public boolean isScaleFont() {
        return false;
    }

    public void onUpdateWeather(String location, int temperature, int type) {
        // Tablets wrap the formatted temperature in title_space_both and phones in
        // title_space_right, and both wrap the temper string built from the value.
        if (RalvobexApplication.getAppContext().isTablet()) {
            tvTemperature.setText(getString(R.string.title_space_both, getString(R.string.temper, temperature)));
        } else {
            tvTemperature.setText(getString(R.string.title_space_right, getString(R.string.temper, temperature)));
        }
        tvLocation.setText(location);

        // Each call adds a listener that runs once, on the next layout pass.
        rlAdditionalInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlAdditionalInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Centres the info block within the action bar height, so a 168px bar and a 100px
                // block give (168 - 100) / 2 = 34.
                int topMargin = (actionBarSize - rlAdditionalInfo.getMeasuredHeight()) / 2;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAdditionalInfo.getLayoutParams();
                params.topMargin = topMargin;
                rlAdditionalInfo.setLayoutParams(params);

                params = (RelativeLayout.LayoutParams) ivLineWeather.getLayoutParams();
                // On tablets the line is inset by half the icon width, and on phones the margin is
                // the gap from the icon's centre to the screen's right edge.
                if (RalvobexApplication.getAppContext().isTablet()) {
                    params.rightMargin = ivWeather.getMeasuredWidth() / 2;
                } else {
                    int[] location = new int[2];
                    ivWeather.getLocationInWindow(location);

                    // With a 1080px screen and an 80px icon at window x 900, the margin is 1080 -
                    // 900 - 40 = 140.
                    params.rightMargin = Screen.getScreenWidth() - location[0] - ivWeather.getMeasuredWidth() / 2;
                }
                ivLineWeather.setLayoutParams(params);

                params = (RelativeLayout.LayoutParams) tvSpotWeather.getLayoutParams();
                // The label is centred on the line only if half its width fits left of the line,
                // so a 300px label needs the line's left at 150 or more.
                if (ivLineWeather.getLeft() >= tvSpotWeather.getMeasuredWidth() / 2) {
                    params.leftMargin = -tvSpotWeather.getMeasuredWidth() / 2;
                } else {
                    // Otherwise -1, which is RelativeLayout.TRUE, pins the label to the parent's
                    // left edge with no margin so a negative offset cannot push it past that edge.
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    params.leftMargin = 0;
                }
                tvSpotWeather.setLayoutParams(params);
            }
        });
    }
}
