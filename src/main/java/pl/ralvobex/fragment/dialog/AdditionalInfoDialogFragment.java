/*
 * Shows weather, air quality and name days for a chosen city, or for the default location when no
 * city is chosen, inside a dialog fragment. When the view is created it restores the stored city
 * from PREF_CITY, builds the three lists and first fills them from memory or from cached JSON in
 * preferences. onResume and each city choice call refreshData, which asks the presenter for fresh
 * data. The presenter answers through showWeather, showSensorIndex, showAirQuality, showNameDay or
 * the error callbacks, which all share selectedCity and the last fresh responses. The final
 * selection goes to citySelectedListener on detach.
 */
package pl.ralvobex.fragment.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.prinodex.flexigui.utils.Screen;
import pl.ralvobex.adapter.CityAdapter;
import pl.ralvobex.adapter.SensorAdapter;
import pl.ralvobex.adapter.WeatherAdapter;
import pl.ralvobex.base.BaseFragmentDialogRefreshVideo;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.ESplash;
import pl.ralvobex.data.air.SensorIndexResponse;
import pl.ralvobex.data.local.Cityv2;
import pl.ralvobex.data.local.Sensor;
import pl.ralvobex.data.weather.Forecast;
import pl.ralvobex.data.weather.WeatherResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.AdditionalInfoMVPView;
import pl.ralvobex.presenter.AdditionalInformationPresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.widget.CustomImageView;
import pl.ralvobex.view.widget.LocationImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Acts both as the MVP view that receives presenter results and as the listener for taps in its
 * own city suggestion list.
 */
public class AdditionalInfoDialogFragment extends BaseFragmentDialogRefreshVideo implements AdditionalInfoMVPView, CityAdapter.ICitySelected {

    @BindView(R.id.et_location)
    public EditText etLocation;
    @BindView(R.id.iv_menuRight)
    public CustomImageView ivClose;
    @BindView(R.id.iv_location)
    public LocationImageView ivLocation;
    @BindView(R.id.iv_weather)
    public ImageView ivWeather;
    @BindView(R.id.ll_apply)
    public LinearLayout llApplyCity;
    @BindView(R.id.ll_location)
    public LinearLayout llLocation;
    @BindView(R.id.ll_mainAdditional)
    public LinearLayout llMainAdditional;
    @BindView(R.id.rl_mainAdditional)
    public RelativeLayout rlMainAdditional;
    @BindView(R.id.rl_toolBar)
    public RelativeLayout rlToolBar;
    @BindView(R.id.rv_air)
    public RecyclerView rvAir;
    @BindView(R.id.rv_city)
    public RecyclerView rvCity;
    @BindView(R.id.rv_weather)
    public RecyclerView rvWeather;
    @BindView(R.id.skv_loading)
    public SpinKitView skvLoading;
    @BindView(R.id.tv_airLevel)
    public TextView tvAirLevel;
    @BindView(R.id.tv_nameDay)
    public TextView tvNameDay;
    @BindView(R.id.tv_noPopulation)
    public TextView tvNoPopulation;
    @BindView(R.id.tv_source)
    public TextView tvSource;
    @BindView(R.id.tv_temperature)
    public TextView tvTemp;
    @BindView(R.id.tv_today)
    public TextView tvToday;
    @BindView(R.id.tv_weather)
    public TextView tvWeather;
    @BindView(R.id.v_separate)
    public View vSeparate;
    /**
     * Created in onCreateView; every setup method and refreshData call it, so they must run after
     * that.
     */
    public AdditionalInformationPresenter presenter;
    /**
     * Can be supplied by setWeatherResponse before the view exists. After that, only non-cache
     * results from showWeather replace it.
     */
    public WeatherResponse weatherResponse;
    public WeatherAdapter weatherAdapter;
    public CityAdapter.ICitySelected citySelectedListener;
    /**
     * Created by setupNameDay before the name-day request, so showNameDay can clear and refill it
     * each time.
     */
    public StringBuilder nameDayBuilder;
    public Gson gson;
    public SensorAdapter airAdapter;
    public CityAdapter cityAdapter;
    public SensorIndexResponse sensorIndexResponse;
    /**
     * Null means the requests use the location variants. It is set by a city choice, restored from
     * PREF_CITY, or taken from a weather response whose country id is not 1.
     */
    public Cityv2 selectedCity;
    public boolean contrastEnabled;
    /**
     * Created in onCreateView and used by refreshData, so refreshData must not run before the view
     * is created.
     */
    public Handler handler;

    /**
     * Takes no arguments; callers pass state afterwards through setWeatherResponse and
     * setmICitySelected.
     */
    public static AdditionalInfoDialogFragment getInstance() {
        return new AdditionalInfoDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_additional_info;
    }

    /**
     * Closes the suggestion list and clears the selected look of the location row. INVISIBLE keeps
     * the list's layout space. Called after choosing, applying or tapping the separator.
     */
    public final void resetLocationInput() {
        Utility.hideKeyboardFrom(getBaseActivity(), etLocation);
        rvCity.setVisibility(View.INVISIBLE);
        ivLocation.setSelected(false);
        etLocation.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.white_default));
        llLocation.setSelected(false);
    }

    /**
     * Posts the work 200 ms later on the fragment's handler, so the UI changes and requests run
     * later on that handler's thread. For a city whose country id is not 1, weather and air index
     * are still requested, but the sensor list is not; the no-population message is shown instead.
     * Without a city, the requests without a city are used and the sensor list is asked for with
     * null.
     */
    public final synchronized void refreshData() {
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                rvAir.setVisibility(View.GONE);
                tvNoPopulation.setVisibility(View.GONE);
                skvLoading.setVisibility(View.VISIBLE);
                if (selectedCity != null) {
                    presenter.getInformationByLocation(getBaseActivity(), ESplash.WEATHER, selectedCity);
                    presenter.getInformationByLocation(getBaseActivity(), ESplash.AIR, selectedCity);
                    if (selectedCity != null && selectedCity.getCountry_id() != 1) {
                        showNoPopulation();
                    } else {
                        presenter.getListSensor(getBaseActivity(), selectedCity);
                    }
                } else {
                    presenter.getInformationByLocation(getBaseActivity(), ESplash.WEATHER);
                    presenter.getInformationByLocation(getBaseActivity(), ESplash.AIR);
                    presenter.getListSensor(getBaseActivity(), null);
                }
            }
        }, 200);
    }

    /**
     * Shows any known air index first, so the label is filled before the network answers. The
     * adapter is created only once. On later calls it already holds sensors, so the list is made
     * visible again. The flexbox manager lays the sensor tiles out in centred rows.
     */
    public final void setupAirQuality() {
        loadCachedSensorIndex();
        tvSource.setText(getString(R.string.api_web));
        if (airAdapter == null) {
            airAdapter = new SensorAdapter(getBaseActivity());
        } else {
            rvAir.setVisibility(View.VISIBLE);
        }
        rvAir.setNestedScrollingEnabled(false);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        rvAir.setLayoutManager(flexboxLayoutManager);
        rvAir.setAdapter(airAdapter);
    }

    public final void setupNameDay() {
        nameDayBuilder = new StringBuilder();
        presenter.getNameDay();
    }

    /**
     * Uses a three-column grid for upcoming forecasts and a vertical list for city suggestions.
     * The forecast adapter starts empty and is filled by showWeather. A supplied response is
     * reused only when its city name matches the selected city ignoring case; for example, "Abc"
     * matches "ABC". Otherwise the stored city is handled like a new choice, which starts a
     * refresh. With no supplied response or no city, cached weather JSON is shown if it decodes to
     * an object.
     */
    public final void setupWeatherViews() {
        rvWeather.setNestedScrollingEnabled(false);
        rvCity.setNestedScrollingEnabled(true);
        rvWeather.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3));
        rvCity.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        cityAdapter = new CityAdapter(getBaseActivity());
        cityAdapter.setmICitySelected(this);
        presenter.loadCities();
        ArrayList<Forecast> forecasts = new ArrayList<>();
        weatherAdapter = new WeatherAdapter(getBaseActivity(), forecasts, presenter);
        rvWeather.setAdapter(weatherAdapter);
        rvCity.setAdapter(cityAdapter);
        if (weatherResponse != null && selectedCity != null) {
            if (weatherResponse.getCity() != null && selectedCity.getName().equalsIgnoreCase(weatherResponse.getCity().getName())) {
                showWeather(weatherResponse, true);
            } else onCitySelected(selectedCity);
        } else {
            WeatherResponse cachedWeatherResponse = gson.fromJson(PreferencesHelper.getInstance(getContext()).getString("PREF_CACHE_WEATHER", ""), WeatherResponse.class);
            if (cachedWeatherResponse != null) {
                showWeather(cachedWeatherResponse, true);
            }
        }
    }

    /**
     * Used for the no-connection, server and unknown error callbacks. It shows the message view
     * with the text it already has, and turns the apply button back on. The isAdded check drops
     * results that arrive after the fragment has left its activity.
     */
    public final void showLoadError() {
        if (!isAdded()) return;
        tvNoPopulation.setVisibility(View.VISIBLE);
        rvAir.setVisibility(View.GONE);
        skvLoading.setVisibility(View.GONE);
        llApplyCity.setEnabled(true);
    }

    /**
     * Posting to a new Handler on the current thread defers the change until the current message
     * has finished. So when it is called from refreshData's runnable, it still lands after that
     * runnable has shown the spinner.
     */
    public final void showNoPopulation() {
        if (!isAdded()) return;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tvNoPopulation.setVisibility(View.VISIBLE);
                tvNoPopulation.setText(R.string.no_polution);
                rvAir.setVisibility(View.GONE);
                skvLoading.setVisibility(View.GONE);
                llApplyCity.setEnabled(true);
            }
        });
    }

    /**
     * Prefers the index held in memory from the last fresh load, then the PREF_CACHE_AIR JSON.
     * Both pass fromCache=true, so showSensorIndex never stores them as fresh.
     */
    public final void loadCachedSensorIndex() {
        if (sensorIndexResponse != null) {
            showSensorIndex(sensorIndexResponse, true);
        } else {
            SensorIndexResponse cachedAirQuality = gson.fromJson(PreferencesHelper.getInstance(getContext()).getString("PREF_CACHE_AIR", ""), SensorIndexResponse.class);
            if (cachedAirQuality != null) {
                showSensorIndex(cachedAirQuality, true);
            }
        }
    }

    /**
     * Goes back to location-based data. The empty string written to PREF_CITY is read as "no city"
     * by onCreateView next time.
     */
    @OnClick(R.id.ll_apply) public void applyCity() {
        selectedCity = null;
        PreferencesHelper.getInstance(getActivity()).putString("PREF_CITY", "");
        resetLocationInput();
        refreshData();
    }

    /**
     * The separator is only visible in contrast mode; tapping it closes the suggestions without
     * choosing a city.
     */
    @OnClick(R.id.v_separate) public void hideListCity() {
        resetLocationInput();
    }

    /**
     * cityAdapter exists here because setupWeatherViews creates it before calling
     * presenter.loadCities.
     */
    @Override public void onCitiesLoaded(List<Cityv2> citiesv2) {
        cityAdapter.addCities(citiesv2);
    }

    /**
     * The apply button stays disabled until a sensor result, the no-pollution message or a load
     * error re-enables it.
     */
    @Override public void onCitySelected(Cityv2 cityv2) {
        llApplyCity.setEnabled(false);
        etLocation.setText(cityv2.getName());
        selectedCity = cityv2;
        // Stored as JSON so that onCreateView restores the same city the next time the view is
        // created.
        PreferencesHelper.getInstance(getActivity()).putString("PREF_CITY", new Gson().toJson(selectedCity));
        resetLocationInput();
        refreshData();
    }

    /**
     * Only landscape and portrait rebuild the view. The old children are removed and a newly
     * created view is added to the same root. The spinner and no-population message are hidden
     * afterwards, and the next presenter result sets them again.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
                ViewGroup parent = (ViewGroup) getView();
                if (parent != null) {
                    parent.removeAllViewsInLayout();
                    View newView = onCreateView(getBaseActivity().getLayoutInflater(), parent, null);
                    parent.addView(newView);
                    tvNoPopulation.setVisibility(View.GONE);
                    skvLoading.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onCreateView(View view) {
        // Read once per view creation. showSensorIndex and the separator visibility use it.
        contrastEnabled = PreferencesHelper.getInstance(getContext()).getBoolean("PREF_CONTRAST_ENABLED", false);
        PreferencesHelper.getInstance(getContext()).getBoolean("PREF_DARK_MODE_ENABLED", true);
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Interfejs/Lista/Pogoda");
        // On tablets in landscape, the main content is given the real screen height minus the
        // toolbar height. For example, 1600 − 120 = 1480 pixels.
        if (RalvobexApplication.getAppContext().isTablet() && Utility.getScreenOrientation(getBaseActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
            int[] screenSize = Screen.getRealScreenSize(getBaseActivity());
            llMainAdditional.getLayoutParams().height = screenSize[1] - rlToolBar.getLayoutParams().height;
            llMainAdditional.requestLayout();
        }
        ivClose.setBackgroundBaseOnMode(R.drawable.ic_close_24dp, ColorUtils.getColor(getBaseActivity(), R.color.white_default));
        // These three must exist before the setup calls below and before onResume triggers
        // refreshData.
        gson = new Gson();
        handler = new Handler();
        presenter = new AdditionalInformationPresenter(this);
        // performClick fires the et_location click handler showListCity. So gaining focus by any
        // means opens the suggestion list.
        etLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etLocation.performClick();
                }
            }
        });
        tvToday.setText(getString(R.string.today_with_date, Utility.getCurrentDate("dd MMMM yyyy")));
        // This runs before the setup calls below, so setupWeatherViews sees the stored city. An
        // empty string, as written by applyCity, counts as no city.
        final String json = PreferencesHelper.getInstance(getActivity()).getString("PREF_CITY", null);
        if (json != null && json.length() > 0) {
            selectedCity = new Gson().fromJson(json, Cityv2.class);
        }
        // Air setup reads gson, and weather setup needs the restored selectedCity. Both are ready
        // at this point.
        setupNameDay();
        setupAirQuality();
        setupWeatherViews();
        vSeparate.setVisibility(contrastEnabled ? View.VISIBLE : View.INVISIBLE);
        etLocation.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The Done key picks the first entry of the adapter's city list. If the list is empty it
        // returns false, so the keyboard's default handling still runs.
        etLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (cityAdapter.getCities().size() > 0) {
                        onCitySelected(cityAdapter.getCities().get(0));
                        handled = true;
                    }
                }
                return handled;
            }
        });
        etLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cleared text sends an empty query. Other text is lowercased before filtering, so
                // "ABC" and "abc" filter the same way.
                if (TextUtils.isEmpty(s)) {
                    cityAdapter.getFilter().filter("");
                } else {
                    cityAdapter.getFilter().filter(s.toString().toLowerCase());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void retryNetWork() {

    }

    /**
     * Hands the final selection to the listener, which may be null if no city was chosen or the
     * choice was cleared.
     */
    @Override public void onDetach() {
        super.onDetach();
        if (citySelectedListener != null) {
            citySelectedListener.onCitySelected(selectedCity);
        }
    }

    @Override public void onNoConnection() {
        showLoadError();
    }

    /**
     * Runs on the first display as well as on each return to the foreground, so fresh data is
     * always requested after the cache has been shown.
     */
    @Override public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override public void onServerError(String errorMsg) {
        showLoadError();
    }

    @Override public void onUnknownError() {
        showLoadError();
    }

    /**
     * Only changes what is shown if called before the view is created, because setupWeatherViews
     * reads it there.
     */
    public void setWeatherResponse(WeatherResponse weatherResponse) {
        this.weatherResponse = weatherResponse;
    }

    public void setmICitySelected(CityAdapter.ICitySelected mICitySelected) {
        this.citySelectedListener = mICitySelected;
    }

    /**
     * For a country id other than 1, the no-population path is taken instead. Otherwise the
     * spinner and message are hidden and the sensors are passed to the adapter. The list is made
     * visible here only when a city is selected; without a city, showWeather makes it visible. The
     * apply button is turned back on.
     */
    @Override public void showAirQuality(ArrayList<Sensor> sensor) {
        if (!isAdded()) return;
        if (selectedCity != null && selectedCity.getCountry_id() != 1) {
            showNoPopulation();
        } else {
            skvLoading.setVisibility(View.GONE);
            tvNoPopulation.setVisibility(View.GONE);
            if (selectedCity != null) rvAir.setVisibility(View.VISIBLE);
            airAdapter.updateSensors(sensor);
            llApplyCity.setEnabled(true);
        }
    }

    @OnClick(R.id.et_location)
    public void showListCity() {
        rvCity.setVisibility(View.VISIBLE);
        ivLocation.setSelected(true);
        llLocation.setSelected(true);
    }

    /**
     * Turns the semicolon-separated list into a comma-separated one. For example, "a;b;c" becomes
     * "a, b, c", and a single entry gets no comma.
     */
    @Override public void showNameDay(String join) {
        if (!isAdded()) return;
        String[] nameDays = join.split(";");
        nameDayBuilder.setLength(0);
        for (int i = 0; i < nameDays.length; i++) {
            String nameDay = nameDays[i];
            nameDayBuilder.append(nameDay).append(i < nameDays.length - 1 ? ", " : "");
        }
        tvNameDay.setText(nameDayBuilder.toString());
    }

    /**
     * Does nothing when the response has no index level. Only non-cache results are kept for
     * loadCachedSensorIndex. Six fixed level names map to localized titles and level colours; any
     * other name is shown as received with the neutral colour. Contrast mode replaces the colour
     * with the contrast colour.
     */
    @Override public void showSensorIndex(SensorIndexResponse sensorIndexResponse, boolean fromCache) {
        if (!isAdded()) return;
        if (sensorIndexResponse.getStIndexLevel() != null) {
            if (!fromCache) {
                this.sensorIndexResponse = sensorIndexResponse;
            }
            String title;
            int color;
            switch (sensorIndexResponse.getStIndexLevel().getIndexLevelName()) {
                case "Bardzo dobry":
                    title = getString(R.string.aqi_level1);
                    color = R.color.colorLevel1;
                    break;
                case "Dobry":
                    title = getString(R.string.aqi_level2);
                    color = R.color.colorLevel2;
                    break;
                case "Umiarkowany":
                    title = getString(R.string.aqi_level3);
                    color = R.color.colorLevel3;
                    break;
                case "Dostateczny":
                    title = getString(R.string.aqi_level4);
                    color = R.color.colorLevel4;
                    break;
                case "Z\u0142y":
                    title = getString(R.string.aqi_level5);
                    color = R.color.colorLevel5;
                    break;
                case "Bardzo z\u0142y":
                    title = getString(R.string.aqi_level6);
                    color = R.color.colorLevel6;
                    break;
                default:
                    title = sensorIndexResponse.getStIndexLevel().getIndexLevelName();
                    color = R.color.colorIconBar;
                    break;
            }
            tvAirLevel.setText(title);
            tvAirLevel.setTextColor(contrastEnabled ? ContextCompat.getColor(getBaseActivity(), R.color.colorContrast) : ContextCompat.getColor(getBaseActivity(), color));
        }
    }

    /**
     * Utility chooses the current forecast and whether it is daytime. That choice picks the day or
     * night description, temperature and icon. The description is lowercased and then its first
     * character is uppercased, so "CLEAR SKY" becomes "Clear sky".
     */
    @Override public void showWeather(WeatherResponse weatherResponse, boolean fromCache) {
        if (!isAdded()) return;
        if (!fromCache) {
            this.weatherResponse = weatherResponse;
        }
        Forecast foreCast = Utility.getForeCast(weatherResponse.getForecasts());
        final boolean isWeatherDay = Utility.isForecastDay(foreCast);
        Log.e("forecast", isWeatherDay + " json " + new Gson().toJson(foreCast));
        if (isWeatherDay) {
            StringBuilder signDesc = new StringBuilder(foreCast.getSignDesc().toLowerCase());
            signDesc.setCharAt(0, Character.toUpperCase(signDesc.charAt(0)));
            tvWeather.setText(signDesc.toString());
            tvTemp.setText(getString(R.string.temper, foreCast.getTemp()).toUpperCase());
        } else {
            StringBuilder signDesc = new StringBuilder(foreCast.getSignNightDesc().toLowerCase());
            signDesc.setCharAt(0, Character.toUpperCase(signDesc.charAt(0)));
            tvWeather.setText(signDesc.toString());
            tvTemp.setText(getString(R.string.temper, foreCast.getTempNight()).toUpperCase());
        }
        presenter.getWeatherIcon(isWeatherDay ? foreCast.getSign() : foreCast.getSignNight(), ivWeather);
        // The copy lets the current forecast be removed, so the grid shows only the others,
        // without changing the response's own list.
        ArrayList<Forecast> forecasts = new ArrayList<>(weatherResponse.getForecasts());
        forecasts.remove(foreCast);
        weatherAdapter.setForecasts(forecasts);
        // Shows the response's city name and puts the cursor at the end of the text.
        if (weatherResponse.getCity() != null) {
            etLocation.setText(weatherResponse.getCity().getName());
            etLocation.setSelection(weatherResponse.getCity().getName().length());
        }
        // For a country id other than 1, the response's city becomes selectedCity, so later
        // refreshes and onDetach use it. The result is then posted on EventBus's default bus for
        // any subscribers.
        if (weatherResponse.getCity() != null && weatherResponse.getCity().getCountry_id() != 1) {
            showNoPopulation();
            selectedCity = weatherResponse.getCity();
        } else rvAir.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(weatherResponse);
    }

    /**
     * Opens the air-quality data source page in whichever app handles a VIEW intent for it.
     */
    @OnClick(R.id.tv_source) public void showSource() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://powietrze.gios.gov.pl/pjp/home"));
        startActivity(intent);
    }
}
