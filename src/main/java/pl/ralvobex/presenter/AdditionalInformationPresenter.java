/*
 * Works out where the user is and loads either weather or air quality for that place into the
 * attached view. The position comes from the device's last known location, from a stored position,
 * or from an IP geolocation lookup. It is shared through PreferencesHelper keys (last latitude and
 * longitude, lookup time and last city JSON), which the location methods write and later calls
 * read. Air-quality calls pick the nearest measuring station from a station list kept in the local
 * database and downloaded again after a day. Each result is cached as JSON with a time stamp
 * before it reaches the view, which the constructor attaches and every callback reads through
 * getMvpView().
 */
package pl.ralvobex.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Preconditions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ralvobex.cyfrowy.pl.ralvobex.R;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.constants.ESplash;
import pl.ralvobex.data.air.SensorDataResponse;
import pl.ralvobex.data.air.SensorIndexResponse;
import pl.ralvobex.data.air.SensorResponse;
import pl.ralvobex.data.air.StationResponse;
import pl.ralvobex.data.geoIp.AddressComponent;
import pl.ralvobex.data.geoIp.GeoCoding;
import pl.ralvobex.data.geoIp.GeoLocationResponse;
import pl.ralvobex.data.geoIp.Result;
import pl.ralvobex.data.local.Cityv2;
import pl.ralvobex.data.local.NameDay;
import pl.ralvobex.data.local.Sensor;
import pl.ralvobex.data.local.Sign;
import pl.ralvobex.data.weather.WeatherResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.AdditionalInfoMVPView;
import pl.ralvobex.network.AirQualityService;
import pl.ralvobex.network.CallbackSingleWrapper;
import pl.ralvobex.network.CallbackWrapper;
import pl.ralvobex.network.GeoLocationService;
import pl.ralvobex.network.MapApiService;
import pl.ralvobex.network.RetrofitAirQualityAdapter;
import pl.ralvobex.network.RetrofitGeoLocationAdapter;
import pl.ralvobex.network.RetrofitGoogleMapAdapter;
import pl.ralvobex.network.WeatherService;
import pl.ralvobex.network.rx.RxSchedulers;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.GlideUtils;
import pl.ralvobex.utils.PermissionUtils;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.SensorUtils;
import pl.ralvobex.utils.Utility;

public class AdditionalInformationPresenter extends BasePresenter<AdditionalInfoMVPView> implements Serializable {
    /**
     * Only loadWeather uses this container: it clears it before adding, so a new weather request
     * disposes the one still pending. The other subscriptions in this class are not tracked here.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Taken from the SchedulerProvider singleton and used only by getNameDay; the other streams
     * get their threading from RxSchedulers.applyObservableAsync.
     */
    @NonNull
    public final BaseSchedulerProvider schedulerProvider;

    public GeoLocationService geoLocationService;

    public WeatherService weatherService;

    public AirQualityService airQualityService;

    public MapApiService mapApiService;

    /**
     * Serializes the weather and air responses cached in preferences; cacheLastCity and
     * getLastCity create their own Gson instances instead.
     */
    public Gson gson;

    /**
     * A null view is rejected by checkNotNull before anything is attached. Each presenter builds
     * its own service proxies from the three Retrofit adapters.
     */
    public AdditionalInformationPresenter(AdditionalInfoMVPView mvpView) {
        $Gson$Preconditions.checkNotNull(mvpView);
        attachView(mvpView);
        this.schedulerProvider = SchedulerProvider.getInstance();
        this.geoLocationService = RetrofitGeoLocationAdapter.build().create(GeoLocationService.class);
        // The weather service is created from the air-quality Retrofit adapter, so it uses that
        // adapter's base configuration and not a separate one.
        this.weatherService = RetrofitAirQualityAdapter.build().create(WeatherService.class);
        this.airQualityService = RetrofitAirQualityAdapter.build().create(AirQualityService.class);
        this.mapApiService = RetrofitGoogleMapAdapter.build().create(MapApiService.class);
        gson = new Gson();
    }

    /**
     * Uses the device location only when both coarse and fine permissions are granted and location
     * is enabled. Otherwise, or when the last-location task fails, it falls back to
     * loadWithCachedLocation. A null last location, which the fused client can return when it has
     * no fix, leads to the IP geolocation lookup instead.
     */
    @SuppressLint("MissingPermission")
    public void getInformationByLocation(Context context, ESplash eSplash) {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(context);

        if (PermissionUtils.isGranted(context, "android.permission.ACCESS_COARSE_LOCATION")
                && PermissionUtils.isGranted(context, "android.permission.ACCESS_FINE_LOCATION")
                && Utility.isLocationEnabled(context)) {
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location == null) {
                                fetchLocationFromGeoService(context, eSplash, preferencesHelper);
                            } else {
                                // Coordinates are stored as floats, so they lose precision beyond
                                // roughly seven significant digits.
                                preferencesHelper.putFloat("PREF_LAST_LOC_LAT", (float) location.getLatitude());
                                preferencesHelper.putFloat("PREF_LAST_LOC_LNG", (float) location.getLongitude());
                                // Blanking the stored city makes getLastCity return null, so
                                // loadWeather picks the database city nearest to this fix and does
                                // not reuse a city id from an older geolocation lookup.
                                preferencesHelper.putString("PREF_LAST_CITY", "");
                                loadBySplash(context, eSplash, location, false);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    loadWithCachedLocation(context, eSplash, preferencesHelper);
                }
            });
        } else {
            loadWithCachedLocation(context, eSplash, preferencesHelper);
        }
    }

    /**
     * Uses the given city's coordinates, or else the last stored position. When nothing has been
     * stored, both reads fall back to 0f, giving a location of 0,0.
     */
    public void getListSensor(Context context, @Nullable Cityv2 cityv2) {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(context);
        double lat = preferencesHelper.getFloat("PREF_LAST_LOC_LAT", 0f);
        double lng = preferencesHelper.getFloat("PREF_LAST_LOC_LNG", 0f);
        fetchAndShowAirQuality(preferencesHelper, cityv2 == null ?
                Utility.getLocation(lat, lng) : Utility.getLocation(cityv2.getLat(), cityv2.getLng()));
    }

    /**
     * Looks up the name-day entry for today's day and month in dd.MM form. The query runs on the
     * computation scheduler and the result is delivered on the UI scheduler.
     */
    public void getNameDay() {
        RalvobexApplication.getRalvobexDatabase()
                .nameDayDao()
                .getNameDay(Utility.getCurrentDate("dd.MM"))
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackSingleWrapper<NameDay>(getMvpView()) {
                    @Override
                    public void onLoadingSuccess(NameDay nameDay) {
                        getMvpView().showNameDay(nameDay.getContent());
                    }
                });
    }

    /**
     * Builds a drawable name by formatting R.string.icon_number with the sign's icon number, then
     * resolves it with getIdentifier, which returns 0 when no such drawable exists. Errors from
     * the lookup are ignored, so the ImageView is left as it was.
     */
    public void getWeatherIcon(String key, ImageView imageView) {
        RalvobexApplication.getRalvobexDatabase().signDao()
                .getSign(key).toObservable()
                .compose(RxSchedulers.<Sign>applyObservableAsync())
                .subscribe(new Consumer<Sign>() {
                    @Override
                    public void accept(Sign sign) {
                        Context appContext = RalvobexApplication.getAppContext();
                        int drawableRes = appContext.getResources().getIdentifier(appContext.getString(R.string.icon_number, sign.getIconNumber()), "drawable", appContext.getPackageName());
                        GlideUtils.load(appContext, drawableRes, imageView);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Passes the whole city list to the view. A failed query is ignored and the view gets no call.
     */
    public void loadCities() {
        RalvobexApplication.getCityDatabase().cityDao().getCities().toObservable()
                .compose(RxSchedulers.<List<Cityv2>>applyObservableAsync())
                .subscribe(new Consumer<List<Cityv2>>() {
                    @Override
                    public void accept(List<Cityv2> cityv2List) {
                        getMvpView().onCitiesLoaded(cityv2List);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Other ESplash values load nothing.
     */
    public final void loadBySplash(Context context, ESplash eSplash, Location location, boolean forceRefresh) {
        // forceRefresh is passed on unchanged. For WEATHER, true makes loadWeather ignore the
        // stored city and choose the nearest database city.
        switch (eSplash) {
            case AIR:
                loadAirQuality(context, location, forceRefresh);
                break;
            case WEATHER:
                loadWeather(context, location, forceRefresh);
                break;
        }
    }

    /**
     * With a city, its coordinates are loaded with forceRefresh true, so the weather comes from
     * the database city nearest that point and not from the last stored city.
     */
    public void getInformationByLocation(Context context, ESplash eSplash, Cityv2 city) {
        if (city == null) {
            getInformationByLocation(context, eSplash);
        } else {
            loadBySplash(context, eSplash, Utility.getLocation(city.getLat(), city.getLng()), true);
        }
    }

    /**
     * Chooses which city id to ask the weather service for. The stored city's extras id is used
     * only when it is present and above zero and no refresh is forced. Otherwise the database city
     * nearest to location is chosen. For example, a stored city whose extras id is 0 takes the
     * database path.
     */
    public final void loadWeather(final Context context, final Location location, final boolean forceRefresh) {
        PreferencesHelper helper = PreferencesHelper.getInstance(context);
        GeoLocationResponse lastCityResponse = getLastCity(helper);
        Observable<WeatherResponse> observable;
        if (forceRefresh || lastCityResponse == null || lastCityResponse.getExtras() == null || lastCityResponse.getExtras().getId() <= 0) {
            observable = RalvobexApplication.getCityDatabase()
                    .cityDao()
                    .getCities()
                    .flatMapObservable(new Function<List<Cityv2>, ObservableSource<WeatherResponse>>() {
                        @Override
                        public ObservableSource<WeatherResponse> apply(final List<Cityv2> cityv2List) {
                            // Sorts the loaded list in place in ascending order of distance from
                            // location, so element 0 is the nearest city.
                            Collections.sort(cityv2List, new Comparator<Cityv2>() {
                                @Override
                                public int compare(Cityv2 o1, Cityv2 o2) {
                                    Location location1 = Utility.getLocation(o1.getLat(), o1.getLng());
                                    Location location2 = Utility.getLocation(o2.getLat(), o2.getLng());
                                    return Float.compare(location.distanceTo(location1), location.distanceTo(location2));
                                }
                            });
                            final Cityv2 selectCity = cityv2List.get(0);
                            // When no refresh is forced, a failed request is tried once more:
                            // onErrorResumeNext switches to a second getWeather call for the same
                            // id. The flatMap only re-emits the response.
                            if (forceRefresh) {
                                return weatherService.getWeather(selectCity.getId());
                            } else {
                                return weatherService.getWeather(selectCity.getId())
                                        .flatMap(new Function<WeatherResponse, ObservableSource<WeatherResponse>>() {
                                            @Override
                                            public ObservableSource<WeatherResponse> apply(WeatherResponse weatherResponse) {
                                                return Observable.just(weatherResponse);
                                            }
                                        })
                                        .onErrorResumeNext(weatherService.getWeather(selectCity.getId()));
                            }
                        }
                    });
        } else {
            observable = weatherService.getWeather(lastCityResponse.getExtras().getId());
        }
        // Clearing disposes the previous weather subscription before the new one is added, so an
        // earlier request that is still pending gets no further callbacks.
        disposables.clear();
        disposables.add(observable.compose(RxSchedulers.<WeatherResponse>applyObservableAsync())
                .subscribeWith(new CallbackWrapper<WeatherResponse>(getMvpView()) {
                    @Override
                    public void onSuccess(WeatherResponse weatherResponse) {
                        // The response is saved as JSON together with the current time before the
                        // view is told.
                        PreferencesHelper.getInstance(context).putString("PREF_CACHE_WEATHER", gson.toJson(weatherResponse));
                        PreferencesHelper.getInstance(context).putLong("PREF_CACHE_WEATHER_TIME", System.currentTimeMillis());
                        Log.e("weather", gson.toJson(weatherResponse));
                        getMvpView().showWeather(weatherResponse, false);
                    }
                }));
    }

    /**
     * savedTime defaults to 0, so on the first run the difference is the whole epoch time, well
     * over a day, and all stations are downloaded. If the list was saved 10 hours ago, 36000000 is
     * below 86400000, so the database copy is used. The negated flag becomes isAllStation.
     */
    public final void loadAirQuality(Context context, Location location, boolean forceRefresh) {
        PreferencesHelper helper = PreferencesHelper.getInstance(context);
        long currentTime = System.currentTimeMillis();
        long savedTime = helper.getLong("PREF_LAST_GET_STATION", 0);
        // The station list is downloaded again once a day
        boolean isCorrectTime = (currentTime - savedTime) < 86400000L;
        fetchAirIndex(context, helper, location, forceRefresh, !isCorrectTime);
    }

    /**
     * Reads the station list that fetchAirIndex or StoreStationsFunction saved.
     */
    public final Single<List<StationResponse>> loadStations() {
        return RalvobexApplication.getRalvobexDatabase()
                .stationResponseDao()
                .getStations();
    }

    /**
     * Sorts the caller's list in place by distance from location and returns the entry of rank
     * index: 0 is the nearest, 1 the second nearest, and so on. A null or empty list gives null.
     */
    public final StationResponse findNearestStation(List<StationResponse> stationResponses, final Location location, int index) {
        if (stationResponses == null || stationResponses.isEmpty()) {
            return null;
        }
        Collections.sort(stationResponses, new Comparator<StationResponse>() {
            @Override
            public int compare(StationResponse o1, StationResponse o2) {
                Location location1 = Utility.getLocation(o1.getGegrLat(), o1.getGegrLon());
                Location location2 = Utility.getLocation(o2.getGegrLat(), o2.getGegrLon());
                return Float.compare(location.distanceTo(location1), location.distanceTo(location2));
            }
        });
        return stationResponses.get(index);
    }

    /**
     * Gathers PM readings by moving outward through stations. index is the distance rank of the
     * station to query, and composedResponse is one list that every recursive level appends to.
     * The station source follows the same one-day rule as loadAirQuality. For the chosen station
     * it fetches the sensor list, then the data for each sensor that is kept, and collects
     * everything into one list.
     */
    public final Observable<List<SensorDataResponse>> fetchSensorData(final PreferencesHelper preferencesHelper, final Location location, final int index,
                                                                 final List<SensorDataResponse> composedResponse) {
        return (System.currentTimeMillis() - preferencesHelper.getLong("PREF_LAST_GET_STATION", 0) < 86400000L ?
                loadStations().flatMapObservable(new CachedStationsFunction(this, location, index)) :
                airQualityService.getAllStation().flatMap(
                        new StoreStationsFunction(this, preferencesHelper, location, index)))
                .flatMap(new Function<StationResponse, ObservableSource<SensorDataResponse>>() {
                    @Override
                    public ObservableSource<SensorDataResponse> apply(final StationResponse stationResponse) {
                        return airQualityService.getSensors(stationResponse.getId())
                                .flatMap(new Function<ArrayList<SensorResponse>, ObservableSource<SensorDataResponse>>() {
                                    @Override
                                    public ObservableSource<SensorDataResponse> apply(ArrayList<SensorResponse> sensorResponses) {
                                        return Observable.fromIterable(sensorResponses)
                                                .filter(new Predicate<SensorResponse>() {
                                                    @Override
                                                    public boolean test(SensorResponse sensorResponse) {
                                                        // At the nearest station every sensor is queried. At
                                                        // later ranks only sensors whose parameter code is
                                                        // PM10 or PM2.5 (in any case) are queried.
                                                        return index == 0 || (index > 0 && (sensorResponse.getParam().getParamCode().equalsIgnoreCase("PM10") ||
                                                                sensorResponse.getParam().getParamCode().equalsIgnoreCase("PM2.5")));
                                                    }
                                                })
                                                .flatMap(new Function<SensorResponse, ObservableSource<SensorDataResponse>>() {
                                                    @Override
                                                    public ObservableSource<SensorDataResponse> apply(SensorResponse sensorResponse) {
                                                        return airQualityService.getSensorData(stationResponse.getId(), sensorResponse.getId());
                                                    }
                                                });
                                    }
                                });
                    }
                }).toList().toObservable()
                .flatMap(new Function<List<SensorDataResponse>, ObservableSource<List<SensorDataResponse>>>() {
                    @Override
                    public ObservableSource<List<SensorDataResponse>> apply(List<SensorDataResponse> sensorDataResponses) {
                        // Rank 5 ends the search. Its readings are fetched but not added, so at
                        // most six stations are requested and the readings of the first five are
                        // returned.
                        if (index == 5) {
                            return Observable.just(composedResponse);
                        }
                        List<SensorDataResponse> filter = new ArrayList<>();
                        for (SensorDataResponse dataResponse : sensorDataResponses) {
                            if (dataResponse.getKey().equalsIgnoreCase("PM10") || dataResponse.getKey().equalsIgnoreCase("PM2.5")) {
                                filter.add(dataResponse);
                            }
                        }
                        // Trace: suppose the nearest station has only NO2 data. filter is empty,
                        // so the NO2 reading is added below and rank 1 is tried. If rank 1 returns
                        // PM10, that reading is added and the list, now holding NO2 and PM10, is
                        // returned. When rank 0 does have PM data, all of its readings are kept.
                        if (!filter.isEmpty() && index == 0) {
                            composedResponse.addAll(sensorDataResponses);
                            return Observable.just(composedResponse);
                        }
                        if (!filter.isEmpty() && index > 0) {
                            composedResponse.addAll(filter);
                            return Observable.just(composedResponse);
                        }
                        composedResponse.addAll(sensorDataResponses);
                        // No PM readings yet: try the next nearest station
                        return fetchSensorData(preferencesHelper, location, index + 1, composedResponse);
                    }
                });
    }

    /**
     * Looks the position up through the IP geolocation service. A null response, or one without a
     * location, ends the call and nothing is loaded. Otherwise it stores latitude, longitude, the
     * whole response as the last city, and the lookup time. The time feeds the 12-hour check in
     * loadWithCachedLocation, and the city JSON gives loadWeather its reusable city id.
     */
    public final void fetchLocationFromGeoService(final Context context, final ESplash eSplash, final PreferencesHelper preferencesHelper) {
        geoLocationService.getGeoLocation()
                .compose(RxSchedulers.<GeoLocationResponse>applyObservableAsync())
                .subscribe(new CallbackWrapper<GeoLocationResponse>(getMvpView()) {
                    @Override
                    public void onSuccess(GeoLocationResponse geoLocationResponse) {
                        if (geoLocationResponse == null || geoLocationResponse.getLocation() == null) {
                            return;
                        }
                        preferencesHelper.putFloat("PREF_LAST_LOC_LAT", geoLocationResponse.getLocation().getLatitude());
                        preferencesHelper.putFloat("PREF_LAST_LOC_LNG", geoLocationResponse.getLocation().getLongitude());
                        cacheLastCity(preferencesHelper, geoLocationResponse);
                        preferencesHelper.putLong("PREF_LAST_LOC_TIME", System.currentTimeMillis());

                        loadBySplash(context, eSplash, Utility.getLocation(geoLocationResponse.getLocation().getLatitude()
                                , geoLocationResponse.getLocation().getLongitude()), false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * When isAllStation is true, the full station list is downloaded, saved to the database and
     * time-stamped, and the nearest station is taken from it. Otherwise the nearest station comes
     * from the database copy. The station's air-quality index is then fetched and the station is
     * attached to it. Then the place name is looked up by reverse geocoding.
     */
    public final void fetchAirIndex(final Context context, final PreferencesHelper preferencesHelper, final Location location, final boolean forceRefresh,
                               final boolean isAllStation) {
        (isAllStation ? airQualityService.getAllStation()
                .flatMap(new Function<List<StationResponse>, ObservableSource<SensorIndexResponse>>() {
                    @Override
                    public ObservableSource<SensorIndexResponse> apply(List<StationResponse> stationResponses) {
                        RalvobexApplication.getRalvobexDatabase().stationResponseDao().insetAll(stationResponses);
                        preferencesHelper.putLong("PREF_LAST_GET_STATION", System.currentTimeMillis());
                        final StationResponse nearestStation = findNearestStation(stationResponses, location, 0);
                        return airQualityService.getSensorIndex(nearestStation.getId())
                                .flatMap(new Function<SensorIndexResponse, ObservableSource<SensorIndexResponse>>() {
                                    @Override
                                    public ObservableSource<SensorIndexResponse> apply(SensorIndexResponse sensorIndexResponse) {
                                        sensorIndexResponse.setStationResponse(nearestStation);
                                        return Observable.just(sensorIndexResponse);
                                    }
                                });
                    }
                }) : loadStations().flatMapObservable(new Function<List<StationResponse>, ObservableSource<SensorIndexResponse>>() {
            @Override
            public ObservableSource<SensorIndexResponse> apply(List<StationResponse> stationResponses) {
                final StationResponse nearestStation = findNearestStation(stationResponses, location, 0);
                return airQualityService.getSensorIndex(nearestStation.getId())
                        .flatMap(new Function<SensorIndexResponse, ObservableSource<SensorIndexResponse>>() {
                            @Override
                            public ObservableSource<SensorIndexResponse> apply(SensorIndexResponse sensorIndexResponse) {
                                sensorIndexResponse.setStationResponse(nearestStation);
                                return Observable.just(sensorIndexResponse);
                            }
                        });
            }
        })).flatMap(new Function<SensorIndexResponse, ObservableSource<SensorIndexResponse>>() {
            @Override
            public ObservableSource<SensorIndexResponse> apply(final SensorIndexResponse sensorIndexResponse) {
                // The query is latitude and longitude joined by a comma; for example, 52.2 and
                // 21.0 give "52.2,21.0". If geocoding fails, onErrorResumeNext emits the index
                // response unchanged, so the air data is still shown.
                return mapApiService.getPlaceName(location.getLatitude() + "," + location.getLongitude(),
                        "YOUR_GOOGLE_MAPS_API_KEY")
                        .flatMap(new Function<GeoCoding, ObservableSource<SensorIndexResponse>>() {
                            @Override
                            public ObservableSource<SensorIndexResponse> apply(GeoCoding geoCoding) {
                                // Only the first result is read. Its first address component of
                                // type locality replaces the commune name of the station's city,
                                // and with no results the name stays as the station service gave
                                // it.
                                if (!geoCoding.getResults().isEmpty()) {
                                    Result result = geoCoding.getResults().get(0);
                                    for (AddressComponent addressComponent : result.getAddressComponents()) {
                                        if (addressComponent.getTypes().contains("locality")) {
                                            sensorIndexResponse.getStationResponse().getCity()
                                                    .getCommune().setCommuneName(addressComponent.getShortName());
                                            break;
                                        }
                                    }
                                }
                                return Observable.just(sensorIndexResponse);
                            }
                        })
                        .onErrorResumeNext(Observable.just(sensorIndexResponse));
            }
        })
                .compose(RxSchedulers.<SensorIndexResponse>applyObservableAsync())
                .subscribe(new CallbackWrapper<SensorIndexResponse>(getMvpView()) {
                    @Override
                    public void onSuccess(SensorIndexResponse results) {
                        // Cached as JSON with a time stamp under the PREF_CACHE_AIR keys before
                        // the view is updated.
                        PreferencesHelper.getInstance(context).putString("PREF_CACHE_AIR", gson.toJson(results));
                        PreferencesHelper.getInstance(context).putLong("PREF_CACHE_AIR_TIME", System.currentTimeMillis());
                        getMvpView().showSensorIndex(results, false);
                    }
                });
    }

    /**
     * Starts the station search at rank 0 with an empty list. Each reading is converted with
     * SensorUtils.convertValue, and readings it converts to null are left out of what the view
     * receives.
     */
    public final void fetchAndShowAirQuality(PreferencesHelper preferencesHelper, Location location) {
        fetchSensorData(preferencesHelper, location, 0, new ArrayList<SensorDataResponse>())
                .compose(RxSchedulers.<List<SensorDataResponse>>applyObservableAsync())
                .subscribe(new CallbackWrapper<List<SensorDataResponse>>(getMvpView()) {
                    @Override
                    public void onSuccess(List<SensorDataResponse> results) {
                        ArrayList<Sensor> sensors = new ArrayList<>();
                        for (SensorDataResponse sensorDataResponse : results) {
                            Sensor sensor = SensorUtils.convertValue(sensorDataResponse);
                            if (sensor == null) {
                                continue;
                            }
                            sensors.add(sensor);
                        }
                        getMvpView().showAirQuality(sensors);
                    }
                });
    }

    /**
     * A null response stores nothing. If serialization throws, the exception is printed and the
     * previous value stays.
     */
    public final void cacheLastCity(PreferencesHelper preferencesHelper, GeoLocationResponse geoLocationResponse) {
        if (geoLocationResponse == null) {
            return;
        }
        try {
            String json = new Gson().toJson(geoLocationResponse);
            if (json != null) {
                preferencesHelper.putString("PREF_LAST_CITY", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored, when the value is empty (as it is after a device fix),
     * or when the JSON cannot be parsed.
     */
    public final GeoLocationResponse getLastCity(PreferencesHelper preferencesHelper) {
        try {
            String json = preferencesHelper.getString("PREF_LAST_CITY", null);
            if (json == null || json.isEmpty()) {
                return null;
            } else {
                return new Gson().fromJson(json, GeoLocationResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A latitude or longitude of exactly 0, which is also the default, counts as no stored
     * position. Only fetchLocationFromGeoService writes the time stamp. A position stored 13 hours
     * ago gives 46800000, which is over 43200000, so a new geolocation lookup is made.
     */
    public final void loadWithCachedLocation(Context context, ESplash eSplash, PreferencesHelper preferencesHelper) {
        double lat = preferencesHelper.getFloat("PREF_LAST_LOC_LAT", 0f);
        double lng = preferencesHelper.getFloat("PREF_LAST_LOC_LNG", 0f);
        // A stored location is reused for up to 12 hours
        if (lat == 0 || lng == 0 ||
                System.currentTimeMillis() - preferencesHelper.getLong("PREF_LAST_LOC_TIME", 0) > 43200000L) {
            fetchLocationFromGeoService(context, eSplash, preferencesHelper);
        } else {
            loadBySplash(context, eSplash, Utility.getLocation(lat, lng), false);
        }
    }

}
