/*
 * Returns def unless text is an optional minus followed by digits only, so "+5" gives def; digit
 * strings too long for an int still throw from parseInt.
 */
package pl.ralvobex.utils;

public class NumberUtils {

    public static int parseInt(String text, int def){
        return text.matches("-?\\d+") ? Integer.parseInt(text) : def;
    }
}
