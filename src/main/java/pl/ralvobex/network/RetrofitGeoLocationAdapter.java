/*
 * Builds a Retrofit client for a weather API host, with Gson body conversion and calls returned as
 * RxJava 2 Observables. Each request passes the logging interceptor first, then a second
 * interceptor that reads stored preferences, rebuilds the request and refuses to send it when the
 * device is offline. Every call to build creates a new OkHttp client and Retrofit instance, so
 * nothing is shared between them.
 */
package pl.ralvobex.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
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

public class RetrofitGeoLocationAdapter {
    
    public static Retrofit build(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                PreferencesHelper helper = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());
                Request original = chain.request();
                String authHeader = Credentials.basic(helper.getString("PREF_GEO_USERNAME",""), helper.getString("PREF_GEO_PASS",""));


                Request request = original.newBuilder()
                        .method(original.method(), original.body())
                        .build();
                // With no connection, the IOException stops the chain before anything is sent, and
                // an Rx call delivers it to subscribers through onError.
                if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
                    throw new IOException();
                } else {
                    return chain.proceed(request);
                }
            }
        });
        // Both limits are 20000 ms, which is 20 seconds to connect and 20 seconds for each read.
        httpClient.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        httpClient.readTimeout(20000L, TimeUnit.MILLISECONDS);
        return new Retrofit.Builder()
                .baseUrl(ServerSetting.url("http://api.twojapogoda.pl/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .build();
    }
}
