/*
 * Thin static wrappers over android.util.Log that write under the fixed tag "flexi" or under a tag
 * built from a class name.
 */
package pl.prinodex.commonutils;

import android.util.Log;

public class L {
    static private final String LOG_TAG = "flexi";

    static public void e(String message) {
        Log.e(LOG_TAG, message);
    }

    static public void e(String logTag, String message) {
        Log.e(logTag, message);
    }

    static public void i(String message) {
        Log.i(LOG_TAG, message);
    }

    /**
     * Unlike the other class overloads, the tag here is only the simple name, e.g. "Foo" rather
     * than "flexi Foo".
     */
    static public void e(Class<?> theClass ,String message) {
        Log.e(theClass.getSimpleName(), message);
    }

    static public void i(Class<?> theClass ,String message) {
        Log.i(LOG_TAG + " " + theClass.getSimpleName(), message);
    }

    static public void e(Class<?> theClass ,int number) {
        Log.e(LOG_TAG + " " + theClass.getSimpleName(), "number: " + number);
    }
}
