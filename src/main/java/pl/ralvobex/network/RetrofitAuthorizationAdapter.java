/*
 * Builds the Retrofit client for the mobile API host with Gson conversion and RxJava2 call
 * adapters. One interceptor stamps each request with either a stored token or a User-Agent, and
 * stops the request before it is sent when there is no connection. Each call to build creates a
 * new client.
 */
package pl.ralvobex.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.Utility;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class is adapter for Retrofit object used to build {@link AuthorizationService} service interface instance.
 */
@SuppressWarnings("checkstyle:HideUtilityClassConstructor")
public class RetrofitAuthorizationAdapter {

    public static Retrofit build() {

        // The custom logger ignores every message it receives, so nothing is written out whatever
        // the level.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });

        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        httpClientBuilder.addInterceptor(httpLoggingInterceptor);
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // The request is rebuilt with its original method and body, so only its headers
                // change.
                Request.Builder requestBuilder = original.newBuilder().method(original.method(), original.body());
                // A URL containing the device-registration path that PushWooshService posts to
                // gets Authorization set to "Token " plus the value stored under PREF_TOKEN_PW.
                // Every other request gets the cached User-Agent instead; no request gets both.
                if (original.url().toString().contains("/push-notification/v1/devices")) {
                    requestBuilder.header("Authorization", "Token " + PreferencesHelper.getInstance(RalvobexApplication.getAppContext())
                            .getString("PREF_TOKEN_PW", ""));
                } else {
                    requestBuilder.header("User-Agent", Utility.getCachedUA(RalvobexApplication.getAppContext()));
                }
                // The offline check throws before chain.proceed, so nothing is sent. When the
                // observer is a callback wrapper, this plain IOException reaches the no-connection
                // branch of CallbackWrapperUtils, with its toast and NoConnectionEvent.
                if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
                    throw new IOException();
                }
                return chain.proceed(requestBuilder.build());
            }
        });
        // Connect and read timeouts of 20 s each, the same as in the air-quality client.
        httpClientBuilder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(20000L, TimeUnit.MILLISECONDS);

        // Retrofit Configure builder
        return new Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://mobile-api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .build();
    }
}
