/*
 * Presents the splash screen as the view of a SplashPresenter, which is created in the constructor
 * and driven from onCreateView. After the date is shown and the phone-state permission check
 * passes, the presenter reloads configuration. It then calls back into the show* methods, which
 * fill the shared title, subtitle, icon and background views with weather, an air-quality index or
 * name days. goToMainScreen(SessionResponse) schedules a delayed hand-off to SplashActivity on
 * navigateHandler, and cancelNavigate drops it. Most callbacks check isAdded first, because they
 * can arrive after the fragment has detached.
 */
package pl.ralvobex.fragment;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import pl.ralvobex.activity.SplashActivity;
import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.air.SensorIndexResponse;
import pl.ralvobex.data.device.DeviceInfoResponse;
import pl.ralvobex.data.eventBus.NoConnectionEvent;
import pl.ralvobex.data.local.Cityv2;
import pl.ralvobex.data.local.Sensor;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.weather.Forecast;
import pl.ralvobex.data.weather.WeatherResponse;
import pl.ralvobex.mvpview.SplashMVPView;
import pl.ralvobex.presenter.SplashPresenter;
import pl.ralvobex.utils.GlideUtils;
import pl.ralvobex.utils.PermissionUtils;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SplashFragment extends BaseFragment implements SplashMVPView {

    @BindView(R.id.tv_today)
    public TextView tvToday;
    @BindView(R.id.tv_location)
    public TextView tvLocation;
    @BindView(R.id.tv_splashTemperature)
    public TextView tvTemperature;
    @BindView(R.id.tv_splashTitle)
    public TextView tvTitle;
    @BindView(R.id.tv_splashSubTitle)
    public TextView tvSubTitle;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.iv_background)
    public ImageView ivBackground;

    public SplashPresenter presenter;
    /**
     * Created only once the permission check passes, so goToMainScreen and cancelNavigate depend
     * on onCreateView having got that far.
     */
    public Handler navigateHandler;
    /**
     * Reused across showNameDay calls and cleared at the start of each one.
     */
    public StringBuilder nameDayBuilder;

    public SplashFragment() {
        presenter = new SplashPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onCreateView(View view) {

        tvToday.setText(Utility.getCurrentDate("dd MMMM yyyy"));

        // The permission counts as granted outright whenever Utility.isAndroidO() is true.
        boolean permissionPhoneState = Utility.isAndroidO() || PermissionUtils.isGranted(getBaseActivity(), Manifest.permission.READ_PHONE_STATE);

        // Without the permission, the user sees a toast built from the permission title with every
        // colon removed and is sent to the settings screen, and the activity finishes. The early
        // return leaves the handler and builder unset and the presenter idle.
        if (!permissionPhoneState) {
            ToastUtils.showShortToast(getBaseActivity(), getString(R.string.permission_title).replace(":", ""));
            Utility.goToPermissionSetting(getBaseActivity());
            getBaseActivity().finish();
            return;
        }

        navigateHandler = new Handler();
        nameDayBuilder = new StringBuilder();
        presenter.reloadConfig(getBaseActivity());
    }

    @Override
    public void retryNetWork() {
        presenter.reloadConfig(getBaseActivity());
    }

    @Override
    public void onServerError(String message) {
        showNoData();
    }

    @Override
    public void onUnknownError() {
        showNoData();
    }

    public final void showNoData() {

        // getString needs an attached fragment, so a detached fragment shows nothing.
        if (!isAdded()){
            return;
        }

        ivIcon.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.no_data));

    }

    public void cancelNavigate() {
        // A null token removes every pending callback and message, including the delayed
        // navigation posted by goToMainScreen.
        navigateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showLoading(boolean bShow) {

    }

    @Override
    public void showLocation(String location) {
        // A null or empty location hides the label instead of showing a blank one.
        if (!TextUtils.isEmpty(location)) {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(location);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWeather(WeatherResponse response, boolean isCache) {

        if (!isAdded()){
            return;
        }

        showLocation(response.getCity().getName());

        // Only the first forecast is shown.
        Forecast forecast = response.getForecasts().get(0);
        if (forecast != null) {
            // isDay decides whether the day or the night fields supply the description, the
            // temperature and the icon.
            boolean isDay = Utility.isForecastDay(forecast);
            
            tvTitle.setText(isDay ? forecast.getSignDesc() : forecast.getSignNightDesc());
            tvTemperature.setVisibility(View.VISIBLE);
            tvTemperature.setText(getString(R.string.temper, isDay ? forecast.getTemp() : forecast.getTempNight()).toUpperCase());
            presenter.getWeatherIcon(isDay ? forecast.getSign() : forecast.getSignNight(), ivIcon);
        }
    }

    @Override
    public void showSensorIndex(SensorIndexResponse response, boolean isCache) {

        if (!isAdded()){
            return;
        }

        // The location comes from the station's commune, and only when the station has a city.
        if (response.getStationResponse().getCity() != null) {
            showLocation(response.getStationResponse().getCity().getCommune().getCommuneName());
        }
        // With no index level, the subtitle and icon keep whatever they showed before.
        if (response.getStIndexLevel() == null) {
            return;
        }

        String levelName = response.getStIndexLevel().getIndexLevelName();
        int level = -1;
        // Maps the level name onto 0 to 5; any other name leaves level at -1.
        switch (levelName) {
            case "Bardzo dobry":
                level = 0;
                break;
            case "Dobry":
                level = 1;
                break;
            case "Umiarkowany":
                level = 2;
                break;
            case "Dostateczny":
                level = 3;
                break;
            case "Z\u0142y":
                level = 4;
                break;
            case "Bardzo z\u0142y":
                level = 5;
                break;
        }
        String textLevel = "";
        // The level-1 icon is the default, so both level 0 and an unrecognised level (-1) use it;
        // -1 also keeps textLevel empty.
        int resIcon = R.drawable.ic_aqi_level1;
        // For example, "Dobry" gives level 1, which selects aqi_level2 and ic_aqi_level2.
        switch (level) {
            case 0:
                textLevel = getString(R.string.aqi_level1);
                break;
            case 1:
                textLevel = getString(R.string.aqi_level2);
                resIcon = R.drawable.ic_aqi_level2;
                break;
            case 2:
                textLevel = getString(R.string.aqi_level3);
                resIcon = R.drawable.ic_aqi_level3;
                break;
            case 3:
                textLevel = getString(R.string.aqi_level4);
                resIcon = R.drawable.ic_aqi_level4;
                break;
            case 4:
                textLevel = getString(R.string.aqi_level5);
                resIcon = R.drawable.ic_aqi_level5;
                break;
            case 5:
                textLevel = getString(R.string.aqi_level6);
                resIcon = R.drawable.ic_aqi_level6;
                break;
        }

        tvSubTitle.setVisibility(View.VISIBLE);
        tvSubTitle.setText(textLevel);
        GlideUtils.load(getBaseActivity(), resIcon, ivIcon);
    }

    @Override
    public void onNoConnection() {

    }

    @Override
    public void showNameDay(String names) {

        // An empty name list leaves the splash unchanged.
        if (TextUtils.isEmpty(names) || !isAdded()) {
            return;
        }
        tvTitle.setText(getString(R.string.day_title).toUpperCase());
        GlideUtils.load(getBaseActivity(), R.drawable.ic_day_calendar, ivIcon);
        ivBackground.setVisibility(View.VISIBLE);
        GlideUtils.load(getBaseActivity(), R.drawable.bg_splash_today, ivBackground);

        // Names arrive separated by ';' and are shown comma-separated
        String[] nArr = names.split(";");
        nameDayBuilder.setLength(0);

        // A separator follows every name except the last, so "Anna;Jan" becomes "Anna, Jan"; split
        // drops trailing empty strings, so "Anna;Jan;" gives the same result.
        for (int i = 0; i < nArr.length; i++) {
            String tmp = nArr[i];
            nameDayBuilder.append(tmp).append(i < (nArr.length - 1) ? ", " : "");
        }

        tvSubTitle.setText(nameDayBuilder.toString());
        tvSubTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCachedWeather(WeatherResponse response) {

        // showNoData repeats the isAdded check, so a detached fragment still changes nothing.
        if (response == null || !isAdded()){
            showNoData();
            return;
        }

        ivBackground.setVisibility(View.VISIBLE);
        GlideUtils.load(getBaseActivity(), R.drawable.bg_splash_weather, ivBackground);

        showWeather(response, true);
    }

    @Override
    public void showCachedSensorIndex(SensorIndexResponse response) {

        if (response == null || !isAdded()){
            showNoData();
            return;
        }

        // showSensorIndex never sets the title, so this one stays.
        tvTitle.setText(R.string.aqi_title);
        GlideUtils.load(getBaseActivity(), R.drawable.bg_splash_sensor, ivBackground);
        ivBackground.setVisibility(View.VISIBLE);

        showSensorIndex(response, true);
    }

    public void goToMainScreen(DeviceInfoResponse response) {

    }

    @Override
    public void showAirQuality(ArrayList<Sensor> sensors) {

    }

    @Override
    public void goToMainScreen(SessionResponse response) {

        // The hand-off happens 2500 ms after the session arrives, and cancelNavigate can remove it
        // before then.
        navigateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The fragment may have detached during the delay.
                if (getBaseActivity() == null) {
                    return;
                }
                // Connectivity is checked when the delay ends, not when the hand-off is scheduled.
                if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
                    getBaseActivity().onNoConnectionEvent(new NoConnectionEvent(SplashFragment.this, true));
                } else {
                    ((SplashActivity) getBaseActivity()).checkSessionValid(response);
                }
            }
        }, 2500);
    }

    @Override
    public void onCitiesLoaded(List<Cityv2> response) {

    }
}
