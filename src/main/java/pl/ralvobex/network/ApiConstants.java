/*
 * Holds navigation-path constants and builds mobile API URLs.
 */
package pl.ralvobex.network;

/**
 * Constants for api requests.
 */
public class ApiConstants {
    public static final String CAT_PATH = "/rpc/navigation/";
    public static final String DEFAULT_TODAY_ID = "58";

    /**
     * Appends catId straight onto the host with no separator, so the argument must carry its own
     * leading slash, as CAT_PATH does; the joined string then goes through ServerSetting.url.
     */
    public static String getUrl(String catId) {
        return ServerSetting.url("https://mobile-api.example" + catId);
    }
}
