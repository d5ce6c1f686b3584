/*
 * Builds a Retrofit client for the configuration backend, with Gson conversion and RxJava 2 call
 * adapters. Requests first pass a logging interceptor whose logger drops every message. They then
 * pass an interceptor that picks a header from the URL and blocks the call when the device is
 * offline. Push-device registration calls carry a stored token as Authorization, and all other
 * calls carry the cached User-Agent.
 */
package pl.ralvobex.network.config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.network.ServerSetting;
import pl.ralvobex.utils.Utility;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConfigAdapter {

    public static Retrofit build(){
        // This logger is added before the header interceptor, so it sees requests before their
        // headers are set.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor((HttpLoggingInterceptor.Logger) message -> {

        });

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder builder = original.newBuilder().method(original.method(), original.body());
                // The match is a substring test on the full URL, so any URL containing this path,
                // including query strings, takes the token branch.
                if (original.url().toString().contains("/push-notification/v1/devices")){
                    // header() replaces any Authorization value already on the request rather than
                    // adding a second one.
                    builder.header("Authorization","Token " + PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getString("PREF_TOKEN_PW",""));
                }
                else {
                    builder.header("User-Agent", Utility.getCachedUA(RalvobexApplication.getAppContext()));
                }
                Request request = builder.build();
                // Offline, the IOException aborts the call before it is sent and reaches Rx
                // subscribers through onError.
                if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
                    throw new IOException();
                } else {
                    return chain.proceed(request);
                }

            }
        });
        // 20000 ms gives 20 seconds to connect and 20 seconds for each read.
        httpClient.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        httpClient.readTimeout(20000L, TimeUnit.MILLISECONDS);
        return new Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://b2c.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .build();
    }

}
