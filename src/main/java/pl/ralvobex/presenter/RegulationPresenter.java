/*
 * Drives the terms (regulation) screen. It fetches the rule list from the authorization service
 * and stores the rule ids, the first rule's version and its first source URL in preferences. It
 * then loads the regulation HTML into the view, either from the cached file regulation.html in app
 * storage or by downloading it. acceptRules reads the stored rule ids back from preferences, so it
 * only sends a request after loadRegulationFromConfig has saved them. sendPhoneNumber logs in
 * again with the stored phone number. Network and file work runs on a computation scheduler,
 * results arrive on the UI thread, and most callbacks return early when no view is attached.
 */
package pl.ralvobex.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.authorization.AuthorizationConstants;
import pl.ralvobex.data.authorization.SimpleAuthResponse;
import pl.ralvobex.data.common.BaseParamPost;
import pl.ralvobex.data.error.ErrorData;
import pl.ralvobex.data.regulation.AcceptRuleBody;
import pl.ralvobex.data.regulation.RegulationResponse;
import pl.ralvobex.data.regulation.RegulationSource;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.data.video.items.ParamPost;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.RegulationMVPView;
import pl.ralvobex.network.AuthorizationService;
import pl.ralvobex.network.CallbackWrapper;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RegulationPresenter extends BasePresenter<RegulationMVPView> {


    /**
     * Supplies the computation and UI schedulers used by cacheReg and sendPhoneNumber; acceptRules
     * and loadRegulationFromConfig take their schedulers straight from RxJava and RxAndroid
     * instead.
     */
    public BaseSchedulerProvider schedulerProvider;
    /**
     * Retrofit-backed client built in the constructor and used for the acceptRules, login and
     * getAllRules requests.
     */
    public AuthorizationService authorizationService;
    /**
     * Preference store shared by every method here: phone number, client id, rule ids, regulation
     * URL and version, and the acceptance flag.
     */
    public PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());
    public RegulationPresenter(RegulationMVPView view) {
        authorizationService = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);
        attachView(view);
        schedulerProvider = SchedulerProvider.getInstance();
    }

    /**
     * Send accept rule to server
     *
     */
    public void acceptRules(final Context context) {
        String phone = preferencesHelper.getString("PREF_PHONE_NUMBER", "");
        // Holds a JSON array string written by loadRegulationFromConfig, such as "[3,7]"; the null
        // default means the rules have not been fetched yet.
        String ruleIds = preferencesHelper.getString("PREF_REGULATION_RULE_IDS", null);
        // Missing ids mean there is nothing to accept, so no request is sent and the view is told
        // that loading the rules failed.
        if (TextUtils.isEmpty(ruleIds)) {
            Log.e("RegulationPresenter", "Rule ids is empty");
            getMvpView().onGetRulesFailed();
        } else {
            if (getMvpView() != null) {
                getMvpView().showLoading(true);
            }

            AcceptRuleBody acceptRuleBody = new AcceptRuleBody();
            // Parses the stored JSON back into integers, so "[3,7]" becomes [3, 7], and these are
            // the rule ids sent as accepted.
            List<Integer> ruleIdList = new Gson().fromJson(
                    ruleIds, new TypeToken<List<Integer>>() {}.getType());
            // Identifies the user by the app name, the stored phone number (empty if none was
            // saved) and the device id data.
            AuthData authData = new AuthData("ralvobex", phone, Utility.getDeviceIdData(context));
            AcceptRuleBody.ParamPost param = new AcceptRuleBody.ParamPost(authData, ruleIdList);
            acceptRuleBody.setParams(param);
            param.setUserAgentString(Utility.getCachedUA(context));
            param.setClientId(preferencesHelper.getString("PREF_CLIENT_ID", ""));
            // The request is subscribed on the computation scheduler and its response is handled
            // on the Android main thread.
            authorizationService.acceptRules(acceptRuleBody)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<SimpleAuthResponse>>() {
                    @Override
                    public void accept(BaseResponse<SimpleAuthResponse> response) {
                        // The view may have detached while the request was in flight, in which
                        // case there is nothing to update.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showLoading(false);
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Only status code 0 counts as acceptance: it stores the accepted
                                // flag as true and notifies the view. Any other code stores false
                                // and shows a generic error.
                                if (response.getResult().getStatusCode() == 0) {
                                    RegulationPresenter.this.preferencesHelper.putBoolean("PREF_DEVICE_CONFIG_ACCEPT_REGULATION", true);
                                    getMvpView().onAcceptRules();
                                } else {
                                    RegulationPresenter.this.preferencesHelper.putBoolean("PREF_DEVICE_CONFIG_ACCEPT_REGULATION", false);
                                    getMvpView().showToast(R.string.unexpected_error);
                                }
                            } else {
                                response.getError();
                                // Prefers the user-facing message from the error's data payload
                                // and falls back to the top-level error message when there is no
                                // payload.
                                ErrorData errorData = response.getError().getData();
                                if (errorData != null) {
                                    getMvpView().showToast(errorData.getUserMessage());
                                } else {
                                    getMvpView().showToast(response.getError().getMessage());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Transport or parsing failures are logged, and the user sees only the generic
                    // unexpected-error text.
                    @Override public void accept(Throwable throwable) {
                        Log.e("RegulationPresenter", "Error in AcceptRules", throwable);
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showLoading(false);
                        getMvpView().showToast(R.string.unexpected_error);
                    }
                });
        }
    }

    /**
     * Shows the regulation text from regulation.html in the app files directory. A missing file is
     * created empty and then downloaded. An existing file with forceCache true is read from the
     * cache unless it is zero bytes long, in which case it is downloaded again. With forceCache
     * false it is always downloaded again. Success passes the text to the view with false; any
     * error passes the URL itself with true.
     */
    public void cacheReg(final Context context, final String url, boolean forceCache) {
        Log.d("RegulationPresenter", "cacheReg: " + url);
        Observable.just(new File(context.getFilesDir(), "regulation.html")).flatMap(new Function<File, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(File file) throws IOException {
                if (!file.exists()) {
                    // The file is created empty before downloading, so if the download fails it
                    // stays at length 0, and the next forced call downloads again instead of
                    // showing an empty cache.
                    file.createNewFile();
                    return downloadRegulation(file, url);
                } else {
                    Log.d("RegulationPresenter", "file cache reg: " + file.length());
                    if (forceCache) {
                        if (file.length() == 0L) {
                            return downloadRegulation(file, url);
                        }
                        return readCachedRegulation(context);
                    } else {
                        return downloadRegulation(file, url);
                    }
                }     

            }
        }).subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String regulation) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showRegulation(regulation, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // Used for any failure, such as a network error, a missing file or a
                        // malformed URL; the second argument separates this case from the success
                        // path, which passes false.
                        getMvpView().showRegulation(url, true);
                    }
                });
    }

    /**
     * If either the cached URL or the rule ids are missing, the rules are fetched again; otherwise
     * the cached URL is used.
     */
    public void loadRegulation(Context context) {
        String regulationUrl = preferencesHelper.getString("PREF_DEVICE_CONFIG_REGULATION_URL", null);
        String ruleIds = preferencesHelper.getString("PREF_REGULATION_RULE_IDS", null);

        loadRegulationFromConfig(context, regulationUrl, ruleIds);
    }

    /**
     * Returns without showing loading if no phone number is stored. A valid session is saved with
     * its derived token and the view moves on; a missing or invalid session only hides the loading
     * indicator.
     */
    public void sendPhoneNumber(final Context context) {
        String phoneNumber = preferencesHelper.getString("PREF_PHONE_NUMBER", "");
        if(TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        String clientId = preferencesHelper.getString("PREF_CLIENT_ID", "");
        AuthData authData = new AuthData("ralvobex", phoneNumber, Utility.getDeviceIdData(context));
        // Request envelope with version "2.0", the LOGIN method constant and id 1, carrying the
        // client id, auth data and cached user agent.
        ItemPostBody itemPostBody = new ItemPostBody("2.0", AuthorizationConstants.LOGIN, 1,
            new ParamPost(clientId, authData, Utility.getCachedUA(context)));

        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }
        authorizationService.login(itemPostBody)
            .subscribeOn(schedulerProvider.computation())
            .observeOn(schedulerProvider.ui())
            .subscribe(new CallbackWrapper<BaseResponse<SessionResponse>>(getMvpView()) {
                @Override
                public void onSuccess(BaseResponse<SessionResponse> sessionResponse) {
                    if (getMvpView() == null) {
                        return;
                    }
                    getMvpView().showLoading(false);
                    SessionResponse responseData = sessionResponse.getResult();

                    if (responseData != null && responseData.isSessionValid()) {
                        Utility.saveSession(responseData);
                        // The token is built from the session value and stored separately from the
                        // full session saved on the line before.
                        Utility.saveSessionToken(Utility.createSessionToken(responseData.getSession()));
                        getMvpView().goToAuthorizationSuccess();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    if (getMvpView() == null) {
                        return;
                    }
                    getMvpView().showLoading(false);
                    throwable.printStackTrace();
                }
            });
    }

    public final void loadRegulationFromConfig(final Context context, final String regulationUrl, String ruleIds) {
        Log.d("RegulationPresenter", "loadRegulation: " + regulationUrl + " -- " + ruleIds);
        // Both the URL and the ids must be present to skip the network; if either is empty, the
        // whole rule set is fetched and all three preferences are rewritten.
        if (TextUtils.isEmpty(regulationUrl) || TextUtils.isEmpty(ruleIds)) {
            ItemPostBody itemPostBody = new ItemPostBody("2.0", AuthorizationConstants.GET_ALL_RULES, 1,
                new ParamPost(Utility.getCachedUA(context), preferencesHelper.getString("PREF_CLIENT_ID", "")));
            authorizationService.getAllRules(itemPostBody)
                .flatMap(new Function<BaseResponse<List<RegulationResponse>>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final BaseResponse<List<RegulationResponse>> response) {
                        // The preference writes are deferred into a callable chained after the
                        // response, so they run only when a response actually arrives.
                        return Observable.fromCallable(new Callable<String>() {
                            @Override
                            public String call() {
                                if (response != null) {
                                    List<RegulationResponse> regulationList = response.getResult();
                                    // For rules with ids 3 and 7, this stores "[3,7]", the first
                                    // rule's version and the first rule's first source URL; other
                                    // rules contribute only their ids.
                                    if(regulationList != null && regulationList.size() > 0) {
                                        List<Integer> ruleIdList = new ArrayList<>();
                                        for (int j = 0; j < regulationList.size(); j++) {
                                            ruleIdList.add(regulationList.get(j).getId());
                                        }
                                        RegulationResponse rule = regulationList.get(0);

                                        RegulationPresenter.this.preferencesHelper.putString("PREF_REGULATION_RULE_IDS", new Gson().toJson(ruleIdList));
                                        // The cast narrows the version returned by the rule to the
                                        // int stored in preferences.
                                        RegulationPresenter.this.preferencesHelper.putInt("PREF_DEVICE_CONFIG_REGULATION_VER_NUM", (int) rule.getVersion());
                                        List<RegulationSource> regulationSourceList = regulationList.get(0).getSources();
                                        if (regulationSourceList != null && regulationSourceList.size() > 0) {
                                            String url = regulationSourceList.get(0).getUrl();
                                            RegulationPresenter.this.preferencesHelper.putString("PREF_DEVICE_CONFIG_REGULATION_URL", url);
                                            return url;
                                        }
                                    }
                                }
                                // Reached when the response is null, the list is empty or the
                                // first rule has no sources; in the last case the ids and version
                                // are already saved. cacheReg then gets "": a non-empty cached
                                // file is still read, while downloading fails in new URL("") and
                                // the view receives "" with true.
                                return "";
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        cacheReg(context, s, true);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any failure clears all three cached values, so the next loadRegulation
                        // call fetches the rules again, and then the view is told the load failed.
                        RegulationPresenter.this.preferencesHelper.remove("PREF_REGULATION_RULE_IDS");
                        RegulationPresenter.this.preferencesHelper.remove("PREF_DEVICE_CONFIG_REGULATION_VER_NUM");
                        RegulationPresenter.this.preferencesHelper.remove("PREF_DEVICE_CONFIG_REGULATION_URL");
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().onGetRulesFailed();
                    }
                });
        } else {
            cacheReg(context, regulationUrl, true);
        }
    }

    /**
     * Nothing happens until subscription. The body is read line by line and joined without line
     * separators, the whole text overwrites the file, and the text is returned. If connecting or
     * reading throws, the stream and connection are still closed, the write is skipped and the
     * exception reaches the subscriber's error consumer.
     */
    public final Observable<String> downloadRegulation(final File file, final String url) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                URL url1 = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
                InputStream in = null;
                StringBuilder buf = new StringBuilder();
                try {
                    urlConnection.connect();

                    in = urlConnection.getInputStream();
                    // Without an explicit charset, the reader decodes with the platform default,
                    // which is UTF-8 on Android.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    urlConnection.disconnect();
                }
                String data = buf.toString();
                // FileWriter without the append flag truncates the file, so the cache holds only
                // the latest download.
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.append(data);
                fileWriter.flush();
                fileWriter.close();

                return data;
            }
        });
    }

    /**
     * Reads the same regulation.html that cacheReg builds from getFilesDir, joining lines without
     * separators; a missing file throws FileNotFoundException to the subscriber.
     */
    public final Observable<String> readCachedRegulation(final Context context) {
        return  Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                InputStream in = context.openFileInput("regulation.html");
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                String line = bufferedReader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = bufferedReader.readLine();
                }
                in.close();
                return sb.toString();
            }
        });
    }
}
