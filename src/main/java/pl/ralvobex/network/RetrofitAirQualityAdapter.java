/*
 * Builds the Retrofit client for air-quality calls, backed by a disk HTTP cache. An application
 * interceptor forces cache-only reads when there is no connection. A network interceptor replaces
 * the caching headers of each fetched response, so OkHttp's cache follows the app's own lifetimes
 * rather than the server's. Each call to build creates a new client and a new Cache on the same
 * directory.
 */
package pl.ralvobex.network;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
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
 * This class is adapter for Retrofit object used to build {@link AirQualityService} service interface instance.
 */
@SuppressWarnings("checkstyle:HideUtilityClassConstructor")
public class RetrofitAirQualityAdapter {

    public static Retrofit build() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Request Cache Settings
        File httpCacheDirectory = new File(RalvobexApplication.getAppContext().getCacheDir(), "responses");
        int cacheSize = 10485760; // 10 MiB
        Cache cache = new Cache(httpCacheDirectory, cacheSize);
        // Freshness in seconds: a stored response counts as fresh for 60 s after it was fetched.
        final int cacheAge = 60;
        // Staleness limit in seconds: 60 × 60 × 24 × 28 = 2,419,200.
        final int cacheStale = 60 * 60 * 24 * 28;
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // The logging interceptor is left at OkHttp's default level, NONE.
        httpClientBuilder.addInterceptor(httpLoggingInterceptor);
        // Offline, the request asks for only-if-cached with a 28-day max-stale; the Cache-Control
        // header of the network response is rewritten to max-age 60 s before it is cached.
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Connectivity is checked per request. With only-if-cached set, OkHttp answers
                // from the cache without touching the network, and returns a 504 response when
                // nothing usable is stored.
                if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
                    request = request.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + cacheStale)
                            .build();
                }
                return chain.proceed(request);
            }
        });
        // Network interceptors run only when a request actually reaches the network, so this
        // rewrite shapes what gets stored in the cache and never touches cache hits.
        httpClientBuilder.addNetworkInterceptor(new Interceptor() {
            @Override public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                // The header written here overrides whatever Cache-Control the server sent; for
                // example, a server no-cache becomes max-age=60, so the response is stored anyway.
                if (Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, max-age=" + cacheAge)
                            .build();
                } else {
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + cacheStale)
                            .build();
                }
            }
        });
        // Without this cache, only-if-cached requests could never be satisfied and the max-age
        // rewrite would change nothing.
        httpClientBuilder.cache(cache);
        // Request time out settings
        httpClientBuilder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        // Connect and read timeouts are 20 s each. Exceeding either raises SocketTimeoutException,
        // which CallbackWrapperUtils reports with a timeout toast when the observer is one of the
        // callback wrappers.
        httpClientBuilder.readTimeout(20000L, TimeUnit.MILLISECONDS);
        // Retrofit Configure builder
        return new Retrofit.Builder()
                .baseUrl(ServerSetting.url("http://api.twojapogoda.pl/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .build();
    }
}
