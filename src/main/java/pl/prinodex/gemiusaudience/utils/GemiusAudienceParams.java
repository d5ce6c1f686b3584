package pl.prinodex.gemiusaudience.utils;

public class GemiusAudienceParams {

    /**
     * Value of the "c" custom parameter: client and platform, e.g. "client|android".
     */
    public static String getClientData(String client, String platform) {
        return client + "|" + platform;
    }
}
