package pl.ralvobex.network;

import retrofit2.Retrofit;

/**
 * This class is adapter for Retrofit object used to build {@link MapApiService} service interface instance.
 */
public class RetrofitGoogleMapAdapter {

    public static Retrofit build() {
        return AdsAdapter.build(ServerSetting.url("https://maps.googleapis.com/"));
    }
}
