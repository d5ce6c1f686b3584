/*
 * Builds Retrofit instances for hosts that are called without the app's User-Agent header. build()
 * targets the ads host, and build(String) takes any base URL, as RetrofitGoogleMapAdapter does for
 * the Google Maps host. Both shown callers pass their URL through ServerSetting.url, so setting
 * the ralvobex.server property sends their requests to that server instead. Responses are parsed
 * with Gson and returned as RxJava 2 types.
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
import pl.ralvobex.utils.Utility;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class is adapter for Retrofit object used to build {@link AdsService} service interface instance.
 */
public class AdsAdapter {

    public static Retrofit build() {
        return build(ServerSetting.url("https://ads-api.example/"));
    }

    /**
     * The client of the app's plain JSON hosts (ads, Google geocoding): no User-Agent of the app's.
     */
    static Retrofit build(String baseUrl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
        });

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // The connection is checked before any network I/O. With no connection the call
                // fails at once with an IOException, which the Rx subscriber receives as an error,
                // instead of the call waiting out the timeouts.
                if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
                    throw new IOException();
                }
                return chain.proceed(original);
            }
        });
        // Connecting and reading each give up after 20 seconds.
        httpClient.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        httpClient.readTimeout(20000L, TimeUnit.MILLISECONDS);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .build();
    }
}
