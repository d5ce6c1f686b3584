/*
 * Callers still build their message strings before each call, because only the method bodies are
 * empty; nothing reaches the platform log.
 */
package pl.ralvobex.utils;

/**
 * Logging facade; all calls are no-ops.
 */
public class LogUtils {
    public static void v(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }
}
