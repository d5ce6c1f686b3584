/*
 * Builds the home screen: a toolbar with weather, location and a settings panel for font size and
 * contrast, a floating menu for preferences, notifications, theme, policy and logout, and a child
 * container that hosts MainFragment. Weather arrives through showWeather, either as an MVP
 * callback or as a WeatherResponse posted on EventBus. showWeather passes a chosen forecast to
 * HomePresenter.setHomeWeatherIcon, and showWeatherIcon draws the text and icon. Theme, contrast,
 * font size and layout are kept in PreferencesHelper keys that several methods read and write.
 * Theme changes always end in applyTheme, which recolours the views. onCreateView must set
 * preferences and presenter before initFabButtons and initWeatherView, because bindViews reads
 * preferences.
 */
package pl.ralvobex.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.leo.font.lib.binder.FontBinding;
import com.vn.fa.font.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.ralvobex.activity.SplashActivity;
import pl.ralvobex.adapter.CityAdapter;
import pl.ralvobex.adapter.VideoAdapter;
import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.base.BaseFragmentDialogRefreshVideo;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.constants.ESplash;
import pl.ralvobex.data.air.SensorIndexResponse;
import pl.ralvobex.data.eventBus.ChangeLayoutEvent;
import pl.ralvobex.data.eventBus.ChangeThemeEvent;
import pl.ralvobex.data.eventBus.NoConnectionEvent;
import pl.ralvobex.data.eventBus.ShowPrefsEvent;
import pl.ralvobex.data.eventBus.ToggleMainTabLayoutEvent;
import pl.ralvobex.data.local.Cityv2;
import pl.ralvobex.data.local.Sensor;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;
import pl.ralvobex.data.video.VideoObject;
import pl.ralvobex.data.weather.Forecast;
import pl.ralvobex.data.weather.WeatherResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.font.FontChangeEvent;
import pl.ralvobex.font.FontHelper;
import pl.ralvobex.fragment.dialog.AdditionalInfoDialogFragment;
import pl.ralvobex.fragment.dialog.DislikeFragment;
import pl.ralvobex.fragment.dialog.NotificationDialogFragment;
import pl.ralvobex.fragment.dialog.PolicyDialogFragment;
import pl.ralvobex.fragment.dialog.PrefDialogFragmentRight;
import pl.ralvobex.fragment.dialog.PrefsDialogFragment;
import pl.ralvobex.fragment.dialog.PrefsNotiFyDialogFragment;
import pl.ralvobex.fragment.dialog.RatingDialogFragment;
import pl.ralvobex.fragment.dialog.SpotLightFragment;
import pl.ralvobex.fragment.dialog.ThemeDialogFragment;
import pl.ralvobex.home.MainFragment;
import pl.ralvobex.interfaces.IVideoCallback;
import pl.ralvobex.mvpview.HomeMVPView;
import pl.ralvobex.presenter.AdditionalInformationPresenter;
import pl.ralvobex.presenter.HomePresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.RateAppUtils;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.widget.CustomImageView;
import pl.ralvobex.view.widget.EllipsisTextView;
import pl.ralvobex.view.widget.ToolbarImageView;
import pl.ralvobex.view.widget.WeatherIcon;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Acts as the view for HomePresenter and AdditionalInformationPresenter, and as the click, theme,
 * city, refresh and video callback target for its dialogs and child fragments.
 */
public class HomeFragment extends BaseFragment implements HomeMVPView, VideoAdapter.VideoClickListener,
        View.OnClickListener, ThemeDialogFragment.IThemeApply, CityAdapter.ICitySelected, BaseFragmentDialogRefreshVideo.IRefreshListener, IVideoCallback {

    @BindView(R.id.fab_pref)
    public FloatingActionButton fabPref;
    @BindView(R.id.fab_notification)
    public FloatingActionButton fabNotification;
    @BindView(R.id.fab_regulation)
    public FloatingActionButton fabRegulation;
    @BindView(R.id.fab_logout)
    public FloatingActionButton fabLogout;
    @BindView(R.id.fab_menu)
    public FloatingActionMenu fabMenu;
    @BindView(R.id.fab_them)
    public FloatingActionButton fabTheme;
    @BindView(R.id.iv_weather)
    public WeatherIcon ivWeather;
    @BindView(R.id.imv_home_logo)
    public ImageView imvLogo;
    @BindView(R.id.ll_setting)
    public LinearLayout llSetting;
    @BindView(R.id.iv_changeLayout)
    public ToolbarImageView ivChangeLayout;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    @BindView(R.id.iv_setting)
    public ToolbarImageView ivSetting;
    @BindView(R.id.rl_toolBarHome)
    public RelativeLayout rlToolBarHome;
    @BindView(R.id.tv_temperature)
    public TextView tvTemperature;
    @BindView(R.id.tv_location)
    public EllipsisTextView tvLocation;
    @BindView(R.id.rl_options)
    public RelativeLayout rlOptions;
    @BindView(R.id.rl_logo)
    public RelativeLayout rlLogo;
    /**
     * Rebuilt by createLogoutDialog on every applyTheme, so it is created again after each theme
     * switch instead of being reused.
     */
    public AlertDialog logoutDialog;
    public ImageView closeButton;
    public CustomImageView minusButton, plusButton;
    public View separator;
    public TextView fontPercentage, fontSample, fontSizeText;
    public AppCompatCheckBox contrastCheckBox;
    /**
     * Font scale in percent: it starts at 100, is capped at 150 when read, and moves in steps of 5
     * between the 50 and 150 guards.
     */
    public int fontSize;
    public PreferencesHelper preferences;
    public HomePresenter presenter;
    public WeatherResponse weatherResponse;
    public ArrayList<StaffRecommendItemResponse> recommendedVideos = new ArrayList<>();
    public VideoFragment videoFragment;
    public Cityv2 city;
    /**
     * Mirrors PREF_CONTRAST_ENABLED. It is read in onCreateView and changed by the contrast
     * checkbox listener.
     */
    public boolean contrastEnabled = false;
    public Handler themeHandler = new Handler();
    /**
     * Posted through handler with a 300 ms delay by changeLayout. Removing pending callbacks first
     * means rapid taps post only one ChangeLayoutEvent.
     */
    public Runnable layoutChangeRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new ChangeLayoutEvent());
        }
    };
    /**
     * Debounced contrast change. The isAdded check matters because the 300 ms delay can outlive
     * the fragment's attachment, and applyTheme needs its views and context.
     */
    public Runnable themeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                applyTheme();
                EventBus.getDefault().post(new ChangeThemeEvent(contrastEnabled));
            }
        }
    };
    public AdditionalInfoDialogFragment additionalInfoDialog;
    public ThemeDialogFragment themeDialog;
    public SpotLightFragment spotLightDialog;
    /**
     * Handed to VideoFragment together with recommendedVideos each time a video player is built.
     */
    public boolean canLoadMoreVideos = true;
    public PolicyDialogFragment policyDialog;
    public PrefsNotiFyDialogFragment prefsNotifyDialog;
    public NotificationDialogFragment notificationDialog;
    public RatingDialogFragment ratingDialog;
    public Handler handler = new Handler();
    public AdditionalInformationPresenter additionalInfoPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreateView(View rootView) {
        // The logo depends on two flags. With contrast on it is the tinted ic_logo. Otherwise the
        // tint is cleared, and dark mode (true by default) picks ic_logo_dark, while light mode
        // picks ic_logo.
        contrastEnabled = PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_CONTRAST_ENABLED", false);
        if (contrastEnabled) {
            imvLogo.setImageResource(R.drawable.ic_logo);
            imvLogo.setColorFilter(ColorUtils.getLogoColor(getContext()));
        } else {
            imvLogo.clearColorFilter();
            imvLogo.setBackgroundTintList(null);
            if (PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_DARK_MODE_ENABLED", true)) {
                imvLogo.setImageResource(R.drawable.ic_logo_dark);
            } else {
                imvLogo.setImageResource(R.drawable.ic_logo);
            }
        }
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Interfejs/Lista");
        // preferences must be assigned before initFabButtons and initWeatherView below, since
        // bindViews reads font size and contrast from it.
        preferences = PreferencesHelper.getInstance(getBaseActivity());
        presenter = new HomePresenter(this);
        additionalInfoPresenter = new AdditionalInformationPresenter(this);
        initFabButtons();
        initWeatherView();
        createLogoutDialog();
        // A missing or empty PREF_CITY leaves city null, which selects the location-based weather
        // lookup below instead of the stored city.
        String str = PreferencesHelper.getInstance(getActivity()).getString("PREF_CITY", null);
        if (str != null && str.length() > 0) {
            city = new Gson().fromJson(str, Cityv2.class);
        }
        if (city == null) {
            additionalInfoPresenter.getInformationByLocation(getBaseActivity(), ESplash.WEATHER);
        } else {
            additionalInfoPresenter.getInformationByLocation(getBaseActivity(), ESplash.WEATHER, city);
        }

        if (!RalvobexApplication.getAppContext().isTablet()) {
            // This is a one-shot listener on phones only. After the first global layout it
            // invalidates rlOptions and unregisters itself, so later layouts do not run it again.
            rlLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rlOptions.invalidate();
                    rlLogo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        // Runs after initWeatherView has filled fontPercentage, fontSample and fontSizeText, so
        // the font binding sees them set.
        FontBinding.bind(this);
        // MainFragment replaces the content of fr_main_content, with no slide animation and no
        // back-stack entry.
        pushFragment(R.id.fr_main_content, new MainFragment(), false, false);
        // Ask for notification preferences once the app has been opened five times
        int openCount = PreferencesHelper.getInstance(getActivity()).getInt("OPEN_COUNT", 1);
        if (openCount < 5) {
            PreferencesHelper.getInstance(getActivity()).putInt("OPEN_COUNT", (openCount + 1));
        }
        if (openCount >= 5 && !PreferencesHelper.getInstance(getActivity()).getBoolean("IS_OPEN_PREF", false)) {
            navigatePrefsNotify();
        }
    }

    /**
     * Flips PREF_DARK_MODE_ENABLED, stores the matching style in PREF_THEME and applies it. The
     * button label is set to the mode a further tap would switch to: turning dark off shows the
     * dark-mode label.
     */
    public final void toggleDarkMode() {
        boolean isDarkEnabled = true;
        int newTheme = 0;
        if (PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_DARK_MODE_ENABLED", true)) {
            // Disable dark mode
            isDarkEnabled = false;
            newTheme = R.style.AppLightTheme;
            fabTheme.setLabelText(getBaseActivity().getString(R.string.menu_dark_mode));
        } else {
            // Enable dark mode
            isDarkEnabled = true;
            newTheme = R.style.AppDarkTheme;
            fabTheme.setLabelText(getBaseActivity().getString(R.string.menu_bright_mode));
        }
        PreferencesHelper.getInstance(getBaseActivity()).putBoolean("PREF_DARK_MODE_ENABLED", isDarkEnabled);
        preferences.putInt("PREF_THEME", newTheme);
        // onApplyTheme also unchecks the contrast box, so a theme switch always leaves contrast
        // off.
        onApplyTheme(newTheme);
    }

    /**
     * The positive button logs out through the presenter. The negative handler is null.
     */
    public final void createLogoutDialog() {
        logoutDialog = Utility.createAlertWithHandler(
                getBaseActivity(), getString(R.string.logout_title),
                (dialogInterface, i) -> presenter.logOut(getBaseActivity()),
                null,
                false);
    }

    /**
     * Shrinks the menu icon to 20% in 50 ms, then grows it back over 150 ms with an overshoot. The
     * icon is swapped when the grow-back starts, while the icon is at its smallest, and isOpened
     * is read at that moment to choose between the close and menu drawables.
     */
    public final void setupMenuIconAnimation() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                fabMenu.getMenuIconView().setImageDrawable(ColorUtils.getDrawableByTheme(getBaseActivity(),
                        fabMenu.isOpened() ? R.drawable.ic_close_normal_24dp : R.drawable.ic_menu_24dp));
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        // after(scaleOutX) makes the scale-in wait for the scale-out. The Y animators are tied to
        // the X ones with with().
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        fabMenu.setIconToggleAnimatorSet(set);
    }

    /**
     * Looks up the settings-panel views from the root, wires their clicks to onClick, and loads
     * the saved font size and contrast state. Only the upper bound of 150 is enforced here, so a
     * stored 200 becomes 150.
     */
    public final void bindViews(View root) {
        closeButton = root.findViewById(R.id.iv_close);
        minusButton = root.findViewById(R.id.iv_minus);
        plusButton = root.findViewById(R.id.iv_plus);
        separator = root.findViewById(R.id.v_separate);
        fontPercentage = root.findViewById(R.id.tv_percentage);
        fontSample = root.findViewById(R.id.tv_sample);
        fontSizeText = root.findViewById(R.id.tv_fontSize);
        contrastCheckBox = root.findViewById(R.id.cb_contrast);
        LinearLayout llOutLine = root.findViewById(R.id.ll_outline);
        minusButton.setImageResource(R.drawable.ic_remove_circle_24dp1);
        plusButton.setImageResource(R.drawable.ic_add_circle_24dp1);
        fontSize = preferences.getInt("PREF_FONT_SIZE", 100);
        if (fontSize > 150) fontSize = 150;
        closeButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        llOutLine.setOnClickListener(this);
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not trigger a theme change.
        contrastCheckBox.setChecked(preferences.getBoolean("PREF_CONTRAST_ENABLED", false));
        // The preference and activity theme change at once, but the visible recolouring waits 300
        // ms in themeRunnable. Toggling twice within that time runs applyTheme only once, with the
        // last value.
        contrastCheckBox.setOnCheckedChangeListener((compoundButton, enable) -> {
            contrastEnabled = enable;
            preferences.putBoolean("PREF_CONTRAST_ENABLED", enable);
            // With contrast off, the theme falls back to PREF_THEME, and to the dark style if none
            // was stored.
            getBaseActivity().setTheme(contrastEnabled ? R.style.AppContrastTheme :
                    preferences.getInt("PREF_THEME", R.style.AppDarkTheme));
            GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Lista/Ustawienia/Kontrast");
            themeHandler.removeCallbacks(themeRunnable);
            themeHandler.postDelayed(themeRunnable, 300);
        });
        updateFontSizeLabels();
    }

    public final void hideSettings() {
        ivSetting.setSelected(false);
        llSetting.setVisibility(View.GONE);
    }

    /**
     * Example: at 100, one tap stores 95, the label shows 95, and FontHelper rescales to 95. At
     * exactly 50 the tap does nothing.
     */
    public final void decreaseFontSize() {
        if (fontSize == 50) return;
        fontSize -= 5;
        preferences.putInt("PREF_FONT_SIZE", fontSize);
        updateFontSizeLabels();
        applyFontSize();
    }

    /**
     * Reads the size back from preferences instead of the field. Both decrease and increase write
     * the field's value there just before calling this.
     */
    public final void applyFontSize() {
        int fontSize = PreferencesHelper.getInstance(getActivity()).getInt("PREF_FONT_SIZE", 100);
        FontHelper.changeFontSize(getActivity(), fontSize);
    }

    /**
     * Mirrors decreaseFontSize: each tap adds 5, and the method stops when the value is exactly
     * 150.
     */
    public final void increaseFontSize() {
        if (fontSize == 150) return;
        fontSize += 5;
        preferences.putInt("PREF_FONT_SIZE", fontSize);
        updateFontSizeLabels();
        applyFontSize();
    }

    /**
     * Calls that arrive after the fragment has detached are dropped instead of toasting with no
     * context.
     */
    public final void showErrorToast(String message) {
        if (isAdded() && getActivity() != null) {
            ToastUtils.showShortToast(getContext(), message);
        }
    }

    /**
     * On phones, width 0 with weight 1 lets the location take the remaining row space and
     * ellipsize. Removing the listener before adding it keeps repeated weather updates from
     * registering it twice.
     */
    public final void setupLocationEllipsis() {
        if (!RalvobexApplication.getAppContext().isTablet()) {
            tvLocation.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tvLocation.removeEllipsesListener(locationEllipsisListener);
            tvLocation.addEllipsesListener(locationEllipsisListener);
        }
    }

    /**
     * When the location fits without ellipsis while still weighted, it switches to wrap_content
     * and adds leading space to the temperature text. It then removes itself, so the space is
     * added once per setupLocationEllipsis.
     */
    private final EllipsisTextView.EllipsisListener locationEllipsisListener = new EllipsisTextView.EllipsisListener() {
        @Override
        public void ellipsisStateChanged(boolean ellipsized) {
            if (!ellipsized && tvLocation.getLayoutParams().width == 0) {
                tvLocation.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tvTemperature.setText(getString(R.string.title_space_left, tvTemperature.getText()));
                tvLocation.removeEllipsesListener(this);
            }
        }
    };

    /**
     * Reloads every menu icon so it picks up the current theme. Only the star goes through
     * ColorUtils.getDrawableByTheme. The others use ContextCompat.
     */
    public final void updateFabIcons() {
        fabMenu.getMenuIconView().setImageResource(fabMenu.isOpened() ? R.drawable.ic_close_normal_24dp : R.drawable.ic_menu_24dp);
        fabPref.setImageDrawable(ColorUtils.getDrawableByTheme(getBaseActivity(), R.drawable.star));
        fabNotification.setImageDrawable(ContextCompat.getDrawable(getBaseActivity(), R.drawable.ic_notifications_24dp));
        fabTheme.setImageDrawable(ContextCompat.getDrawable(getBaseActivity(), R.drawable.ic_color_lens_24dp));
        fabRegulation.setImageDrawable(ContextCompat.getDrawable(getBaseActivity(), R.drawable.ic_description_24dp));
        fabLogout.setImageDrawable(ContextCompat.getDrawable(getBaseActivity(), R.drawable.ic_exit_to_app_24dp));
    }

    public final void updateFontSizeLabels() {
        fontPercentage.setText(getString(R.string.font_size_percentage, fontSize));
        fontSample.setText(getString(R.string.font_size_sample));
    }

    /**
     * Tablets take label colours from theme attributes, and phones take them from ColorUtils
     * helpers. The same background colour is passed for all three label states of each button.
     */
    public final void updateFabLabelColors() {
        int color;
        int textColor;
        if (RalvobexApplication.getAppContext().isTablet()) {
            color = ColorUtils.getColor(getBaseActivity(), R.attr.tab_fabLabelBg);
            textColor = ColorUtils.getColor(getBaseActivity(), R.attr.tab_fabLabelText);
        } else {
            color = ColorUtils.getFabLabelBgColor(getContext());
            textColor = ColorUtils.getFabLabelTextColor(getContext());
        }
        fabPref.setLabelColors(color, color, color);
        fabNotification.setLabelColors(color, color, color);
        fabTheme.setLabelColors(color, color, color);
        fabRegulation.setLabelColors(color, color, color);
        fabLogout.setLabelColors(color, color, color);

        fabPref.setLabelTextColor(textColor);
        fabNotification.setLabelTextColor(textColor);
        fabTheme.setLabelTextColor(textColor);
        fabRegulation.setLabelTextColor(textColor);
        fabLogout.setLabelTextColor(textColor);
    }


    /**
     * Sets up the floating menu once per view creation and creates the policy, theme,
     * notify-preferences and notification dialogs. The navigate methods later reuse these
     * instances and check getIsShowing to avoid showing them twice.
     */
    public final void initFabButtons() {
        boolean isDarkModeEnabled = PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_DARK_MODE_ENABLED", true);
        // Dark mode on shows the bright-mode label, because the label names the mode a tap would
        // switch to.
        fabTheme.setLabelText(isDarkModeEnabled ? getBaseActivity().getString(R.string.menu_bright_mode)
                : getBaseActivity().getString(R.string.menu_dark_mode));
        updateFabIcons();
        updateFabLabelColors();
        setupMenuIconAnimation();
        fabMenu.setClosedOnTouchOutside(true);
        fabMenu.setOnMenuToggleListener(opened ->
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Interfejs/Menu"));
        policyDialog = new PolicyDialogFragment();
        policyDialog.setRefreshListener(this);
        themeDialog = new ThemeDialogFragment();
        themeDialog.setRefreshListener(this);
        themeDialog.setIThemeApply(this);
        prefsNotifyDialog = new PrefsNotiFyDialogFragment();
        notificationDialog = new NotificationDialogFragment();
        notificationDialog.setRefreshListener(this);
    }

    /**
     * bindViews must come first, since updateSeparatorVisibility and updateFontSizeLabels use the
     * views it finds.
     */
    public final void initWeatherView() {
        bindViews(rootView);
        updateSeparatorVisibility();
        updateFontSizeLabels();
        // Show the cached weather until fresh data arrives
        if (weatherResponse == null) {
            // Reuses the last saved WeatherResponse JSON from PREF_CACHE_WEATHER, unless a
            // response is already held. If deserialisation yields null, nothing is shown.
            weatherResponse = new Gson().fromJson(preferences.getString("PREF_CACHE_WEATHER", ""), WeatherResponse.class);
        }
        if (weatherResponse != null) {
            // A cached forecast for another city is not displayed. It is shown only if no city is
            // chosen or the ids match, for example stored city 5 and cached city 5.
            if (city == null || city.getId() == weatherResponse.getCity().getId()) {
                showWeather(weatherResponse, true);
            }
        }
    }

    /**
     * The separator is visible only in contrast mode.
     */
    public final void updateSeparatorVisibility() {
        separator.setVisibility(contrastEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Recolours every themed view from the activity's current theme, so getBaseActivity().setTheme
     * must be called before it. The logo branch repeats the one in onCreateView.
     */
    public final void applyTheme() {
        updateSeparatorVisibility();
        createLogoutDialog();
        if (contrastEnabled) {
            imvLogo.setImageResource(R.drawable.ic_logo);
            imvLogo.setColorFilter(ColorUtils.getLogoColor(getContext()));
        } else {
            imvLogo.clearColorFilter();
            imvLogo.setBackgroundTintList(null);
            if (PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_DARK_MODE_ENABLED", true)) {
                imvLogo.setImageResource(R.drawable.ic_logo_dark);
            } else {
                imvLogo.setImageResource(R.drawable.ic_logo);
            }
        }
        minusButton.refreshView();
        plusButton.refreshView();
        llContent.setBackgroundColor(ColorUtils.getMainColor(getContext()));
        fontPercentage.setTextColor(ColorUtils.getColor(getBaseActivity(), R.attr.weatherTextContrast));
        fontSizeText.setTextColor(ColorUtils.getColor(getBaseActivity(), R.attr.weatherTextContrast));
        rlToolBarHome.setBackgroundColor(ColorUtils.getToolBarColor(getContext()));
        ivChangeLayout.refresh(true);
        ivSetting.refresh(true);
        ColorUtils.updateStatusBarColor(getBaseActivity(), ColorUtils.getPrimaryDarkColor(getBaseActivity()));
        fabMenu.setMenuButtonColorNormal(ColorUtils.getFabBackgroundColor(getContext()));
        fabMenu.setMenuButtonColorPressed(ColorUtils.getPressedColor(getContext()));
        updateFabIcons();
        updateFabLabelColors();
        fabLogout.setColorNormal(ColorUtils.getFabBackgroundColor(getContext()));
        fabLogout.setColorPressed(ColorUtils.getPressedColor(getContext()));
        fabRegulation.setColorNormal(ColorUtils.getFabBackgroundColor(getContext()));
        fabRegulation.setColorPressed(ColorUtils.getPressedColor(getContext()));
        fabTheme.setColorNormal(ColorUtils.getFabBackgroundColor(getContext()));
        fabTheme.setColorPressed(ColorUtils.getPressedColor(getContext()));
        fabPref.setColorNormal(ColorUtils.getFabBackgroundColor(getContext()));
        fabPref.setColorPressed(ColorUtils.getPressedColor(getContext()));
        fabNotification.setColorNormal(ColorUtils.getFabBackgroundColor(getContext()));
        fabNotification.setColorPressed(ColorUtils.getPressedColor(getContext()));
        tvTemperature.setTextColor(ColorUtils.getColorStateList(getBaseActivity()));
        tvLocation.setTextColor(ColorUtils.getColorStateList(getBaseActivity()));
        ivWeather.refreshIcon();
    }

    /**
     * Theme chosen from ThemeDialogFragment or toggleDarkMode. If contrast was on, unchecking the
     * box also fires the checkbox listener, which clears the contrast preference and schedules
     * themeRunnable.
     */
    @Override
    public void onApplyTheme(int newTheme) {
        getBaseActivity().setTheme(newTheme);
        applyTheme();
        contrastCheckBox.setChecked(false);
        EventBus.getDefault().post(new ChangeThemeEvent(false));
    }

    /**
     * Shown when switching day/night while contrast is on. Confirming clears the contrast
     * preference and toggles dark mode. Cancelling does nothing, and setCancelable(false) forces
     * one of the two buttons.
     */
    public final void showContrastDialog() {
        Dialog contrastDialog = Utility.createAlertWithHandler(
                getContext(),
                getString(R.string.msg_change_theme),
                (dialogInterface, i) -> {
                    preferences.putBoolean("PREF_CONTRAST_ENABLED", false);
                    toggleDarkMode();
                },
                (dialogInterface, i) -> {
                },
                true);
        contrastDialog.setCancelable(false);
        contrastDialog.show();
        DialogUtil.scaleUp(contrastDialog);
    }

    /**
     * These view and listener callbacks are intentionally empty for this screen.
     */
    @Override
    public void onCitiesLoaded(List<Cityv2> cities) {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onShow() {
    }

    /**
     * Has a side effect: if the settings panel is open, it closes it and returns true. Otherwise
     * it returns false and changes nothing.
     */
    public boolean isSettingShowing() {
        boolean isShow = llSetting.getVisibility() == View.VISIBLE;
        if (isShow) {
            hideSettings();
        }
        return isShow;
    }

    /**
     * The stored layout flag and its icon flip immediately, while ChangeLayoutEvent is debounced
     * by 300 ms through handler.
     */
    @OnClick(R.id.iv_changeLayout)
    public void changeLayout() {
        boolean isNormal = PreferencesHelper.getInstance(getContext()).getBoolean("PREF_NORMAL_LAYOUT", true);
        PreferencesHelper.getInstance(getBaseActivity()).putBoolean("PREF_NORMAL_LAYOUT", !isNormal);
        ivChangeLayout.refresh(true);
        handler.removeCallbacks(layoutChangeRunnable);
        handler.postDelayed(layoutChangeRunnable, 300);
    }

    @Override
    public void showLogoutConfirm() {
        // The null and isShowing checks keep repeated logout taps from stacking dialogs.
        if (logoutDialog != null && !logoutDialog.isShowing()) {
            logoutDialog.show();
            DialogUtil.scaleUp(logoutDialog);
        }
    }

    @Override
    public void onServerError(String message) {
        showErrorToast(message);
    }

    @Override
    public void onUnknownError() {
        showErrorToast(getString(R.string.unknown_error_msg));
    }

    @Override
    public void showNameDay(String nameDay) {
    }

    @Override
    public void showListVideo(StaffRecommendItemsResponse staffRecommendItemsResponse, boolean hasMorePages, boolean replaceList) {
    }

    @Override
    public void showCachedListVideo(List<StaffRecommendItemResponse> items, boolean fromCache, boolean replaceList) {
    }

    @Override
    public void showSensorIndex(SensorIndexResponse response, boolean isCache) {
    }

    @Override
    public void showAirQuality(ArrayList<Sensor> data) {
    }

    @Override
    public void showLoading(boolean isShow) {
    }

    /**
     * Starts SplashActivity and finishes the current activity.
     */
    @Override
    public void goToWelcomeScreen() {
        getBaseActivity().onStartNewActivity(SplashActivity.class);
        getBaseActivity().finish();
    }

    @Override
    public void navigateChangeTheme() {
        if (themeDialog.getIsShowing()) {
            return;
        }
        themeDialog.show(getChildFragmentManager(), ThemeDialogFragment.class.getCanonicalName());
    }

    /**
     * Contrast mode needs confirmation before a day/night switch. Otherwise the switch is
     * immediate.
     */
    @Override
    public void dayNightMode() {
        if (PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_CONTRAST_ENABLED", false)) {
            showContrastDialog();
        } else {
            toggleDarkMode();
        }
    }

    @Override
    public void navigatePolicy() {
        if (policyDialog.getIsShowing()) return;
        policyDialog.show(getChildFragmentManager(), PolicyDialogFragment.class.getCanonicalName());
    }

    @Override
    public void navigateNotifications() {
        if (notificationDialog.getIsShowing()) return;
        notificationDialog.show(getChildFragmentManager(), NotificationDialogFragment.class.getCanonicalName());
    }

    /**
     * Unlike the other navigate methods, a new dialog is created on every call, with no showing
     * check.
     */
    public void navigatePrefs() {
        PrefDialogFragmentRight prefsDialogFragment = new PrefDialogFragmentRight();
        prefsDialogFragment.show(getChildFragmentManager(), PrefDialogFragmentRight.class.getCanonicalName());
    }

    public void navigatePrefsNotify() {
        if (prefsNotifyDialog.getIsShowing()) return;
        prefsNotifyDialog.show(getChildFragmentManager(), PrefsNotiFyDialogFragment.class.getCanonicalName());
    }

    /**
     * Opens PrefsDialogFragment when a ShowPrefsEvent is delivered through EventBus.
     */
    @Subscribe
    public void navigatePrefsFromDialog(ShowPrefsEvent event) {
        PrefsDialogFragment prefsDialogFragment = new PrefsDialogFragment();
        prefsDialogFragment.show(getChildFragmentManager(), PrefsDialogFragment.class.getCanonicalName());
    }

    @Override
    public void onClick(View view) {
        // Close and outline taps both dismiss the panel. Minus and plus report the event before
        // resizing the font.
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.ll_outline:
                hideSettings();
                break;
            case R.id.iv_minus:
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Lista/Ustawienia/Czcionka");
                decreaseFontSize();
                break;
            case R.id.iv_plus:
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Lista/Ustawienia/Czcionka");
                increaseFontSize();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_setting)
    public void showSetting() {
        // The selected state is set from the visibility before the toggle. A hidden panel makes
        // the icon selected and then becomes visible, and a visible one does the reverse.
        ivSetting.setSelected(llSetting.getVisibility() != View.VISIBLE);
        llSetting.setVisibility(llSetting.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.fab_regulation)
    public void showRegulation() {
        navigatePolicy();
    }

    @OnClick(R.id.fab_logout)
    public void logOut() {
        showLogoutConfirm();
    }

    @OnClick(R.id.fab_notification)
    public void showNotifications() {
        navigateNotifications();
    }

    @OnClick(R.id.fab_pref)
    public void showPrefs() {
        navigatePrefs();
    }

    @OnClick(R.id.fab_them)
    public void showTheme() {
        dayNightMode();
    }

    /**
     * The parameter shadows the field. Only live data (isCache false) replaces
     * this.weatherResponse, which showAdditionalInfo later passes to its dialog.
     */
    @Override
    public void showWeather(WeatherResponse weatherResponse, boolean isCache) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (!isCache) {
            this.weatherResponse = weatherResponse;
        }
        // A null response or an empty forecast list leaves the current display untouched.
        if (weatherResponse != null && weatherResponse.getForecasts() != null
                && !weatherResponse.getForecasts().isEmpty()) {
            tvTemperature.setTextColor(ColorUtils.getColorStateList(getBaseActivity()));
            tvLocation.setTextColor(ColorUtils.getColorStateList(getBaseActivity()));
            // isDay selects the values: daytime uses getTemp and getSign, and night uses
            // getTempNight and getSignNight. The city name falls back to "" when the response has
            // no city.
            Forecast foreCast = Utility.getForeCast(weatherResponse.getForecasts());
            boolean isDay = Utility.isForecastDay(foreCast);
            Log.e("forecast", isDay + " json " + new Gson().toJson(foreCast));
            presenter.setHomeWeatherIcon(weatherResponse.getCity() != null ? weatherResponse.getCity().getName() : "",
                    isDay ? foreCast.getTemp() : foreCast.getTempNight(),
                    isDay ? foreCast.getSign() : foreCast.getSignNight());
        }
    }

    @Override
    public void showWeatherIcon(String cityName, int temperature, int iconNumber) {
        if (getActivity() == null) return;

        // Re-arms the ellipsis listener before the new city name is set, so the width check runs
        // against the new text.
        setupLocationEllipsis();

        if (RalvobexApplication.getAppContext().isTablet()) {
            tvTemperature.setText(getString(R.string.title_space_both, getString(R.string.temper, temperature)));
        } else {
            tvTemperature.setText(getString(R.string.title_space_right, getString(R.string.temper, temperature)));
        }
        tvLocation.setText(cityName);
        ivWeather.setWeatherIcon(iconNumber, false);

        if (spotLightDialog != null && spotLightDialog.getIsShowing()) {
            spotLightDialog.onUpdateWeather(cityName, temperature, iconNumber);
        }
    }

    /**
     * A null city falls back to the location-based lookup, as in onCreateView.
     */
    @Override
    public void onCitySelected(Cityv2 city) {
        HomeFragment.this.city = city;

        if (HomeFragment.this.city == null) {
            additionalInfoPresenter.getInformationByLocation(getBaseActivity(), ESplash.WEATHER);
        } else {
            additionalInfoPresenter.getInformationByLocation(getBaseActivity(), ESplash.WEATHER, city);
        }
    }

    /**
     * The dialog and its listeners are created once. Each show passes the current weather, and the
     * isAdded check prevents adding the same instance twice.
     */
    @OnClick(R.id.iv_weather)
    public void showAdditionalInfo() {
        if (additionalInfoDialog == null) {
            additionalInfoDialog = AdditionalInfoDialogFragment.getInstance();
            additionalInfoDialog.setmICitySelected(this);
            additionalInfoDialog.setRefreshListener(this);
        }
        if (!additionalInfoDialog.isAdded()) {
            additionalInfoDialog.setWeatherResponse(weatherResponse);
            additionalInfoDialog.show(getChildFragmentManager(), AdditionalInfoDialogFragment.class.getCanonicalName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns early when detached, because getChildFragmentManager requires an attached fragment.
     * commitAllowingStateLoss avoids the exception a plain commit throws after state is saved. The
     * four animations are for enter, exit, pop-enter and pop-exit.
     */
    public synchronized void pushFragment(int container, Fragment fragment, boolean isSliding, boolean isAddToBackStack) {
        if (!isAdded()) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (isSliding)
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(container, fragment);
        if (isAddToBackStack)
            ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void showVideoPlayer(StaffRecommendItemResponse item, boolean autoPlay) {

        // Only items of media type "vod" with an object are reported, and the report label
        // includes the video id.
        VideoObject videoObject = item.getObject();

        if (videoObject != null) {
            if (videoObject.getMediaType() != null && videoObject.getMediaType().equalsIgnoreCase("vod")) {
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),
                        "Interfejs/Lista/Wideo/" + videoObject.getId());
            }
        }

        // The fragment is built before the network check, so retryNetWork can push this same
        // instance once a connection returns.
        videoFragment = VideoFragment.newInstance(item, autoPlay);
        videoFragment.setIVideoCallback(this);
        videoFragment.addMoreVideo(recommendedVideos, canLoadMoreVideos);

        // Without a connection, a NoConnectionEvent is posted and nothing is pushed.
        if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
            EventBus.getDefault().post(new NoConnectionEvent(this, true));
            return;
        }
        getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);
    }

    /**
     * A non-null update is shown as live data, so it also replaces the stored weatherResponse.
     */
    @Subscribe
    public void onWeatherUpdate(WeatherResponse weatherResponse) {
        Log.e("data", new Gson().toJson(weatherResponse));
        if (weatherResponse != null) {
            showWeather(weatherResponse, false);
        }
    }

    @Override
    public void retryNetWork() {
        // Does nothing unless a connection exists and showVideoPlayer has already built a video
        // fragment.
        if (Utility.hasNetworkConnection(RalvobexApplication.getAppContext()) && videoFragment != null) {
            getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);
        }
    }

    @Override
    public void onVideoClickListener(StaffRecommendItemResponse item) {
        showVideoPlayer(item, false);
    }

    @Override
    public void onFavoriteClick(StaffRecommendItemResponse item) {

    }

    /**
     * If the floating menu is open, it is closed with animation and true is returned. Otherwise
     * the method returns false.
     */
    public boolean isMenuShowing() {
        boolean shouldDismiss = fabMenu.isOpened();
        if (shouldDismiss) {
            fabMenu.toggle(true);
        }
        return shouldDismiss;
    }

    /**
     * Delivered on the main thread because it changes view visibility. The toolbar and menu are
     * shown or hidden together, and a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void toggleMenu(ToggleMainTabLayoutEvent event) {
        if (event != null) {
            rlToolBarHome.setVisibility(event.isShowMenu() ? View.VISIBLE : View.GONE);
            fabMenu.setVisibility(event.isShowMenu() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rating dialog is created once. Its not-rating callback opens a new DislikeFragment
        // each time.
        if (RateAppUtils.shouldShowRateAppDialog()) {
            if (ratingDialog == null) {
                ratingDialog = new RatingDialogFragment();
                ratingDialog.setiNotRatingListener(() -> (new DislikeFragment()).show(getChildFragmentManager(), DislikeFragment.class.getCanonicalName()));
            }
            if (!ratingDialog.getIsShowing()) {
                ratingDialog.show(getChildFragmentManager(), RatingDialogFragment.class.getCanonicalName());
            }
        }

        // The flag is cleared after opening the notifications, so a received notification triggers
        // this only once.
        if (Constants.NOTIFY_RECEIVED) {
            navigateNotifications();
            Constants.NOTIFY_RECEIVED = false;
        }

        // Defaults to true, so the spotlight dialog shows until the stored flag is false. Both
        // checks are needed so it is never shown twice.
        if (preferences.getBoolean("PREF_SPOT_LIGHT_SHOWED", true)) {
            if (spotLightDialog == null) {
                spotLightDialog = new SpotLightFragment();
            }
            if (!spotLightDialog.getIsShowing() && !spotLightDialog.isAdded()) {
                spotLightDialog.show(getChildFragmentManager(), SpotLightFragment.class.getCanonicalName());
            }
        }

        // Applied on every resume: tablets follow the user's rotation, and phones are locked to
        // portrait.
        if (RalvobexApplication.getAppContext().isTablet()) {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean isScaleFont() {
        return false;
    }

    @Override
    public void onNoConnection() {
        if (isAdded()) {
            showErrorToast(getString(R.string.no_connection_title));
        }
    }

    @Override
    public void onLoadMoreFromPlayer() {
        presenter.getRecommendations(getBaseActivity(), true);
    }

    /**
     * Applies the font binding again after a font change.
     */
    @Subscribe
    public void onChangeFont(FontChangeEvent evt) {
        FontBinding.bind(this);
    }
}
