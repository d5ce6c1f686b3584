package pl.prinodex.commonutils;

/**
 * Tagged logging for the player core; hands on to android.util.Log like L does.
 */
public class Log {

    static public void d(String logTag, String message) {
        android.util.Log.d(logTag, message);
    }

    static public void e(String logTag, String message) {
        android.util.Log.e(logTag, message);
    }

    static public void e(String logTag, String message, Throwable throwable) {
        android.util.Log.e(logTag, message, throwable);
    }

    static public void wtf(String logTag, String message) {
        android.util.Log.wtf(logTag, message);
    }
}
