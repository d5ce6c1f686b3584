package pl.ralvobex.constants;

/**
 * Values shared across screens: links handed from one activity to the next and the forced-logout
 * state read by BaseActivity.
 */
public class Constants {
    public static final String DYNAMIC_LINK = "ralvobex.page.link";
    public static final String APPSTORE_ID = "";

    public static String DEEP_LINK = "";
    public static boolean NOTIFY_RECEIVED = false;
    public static boolean FORCE_LOG_OUT = false;
    public static int MSG_LOG_OUT = 0;
}
