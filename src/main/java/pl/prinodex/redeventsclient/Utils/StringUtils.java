/*
 * Removes every whitespace character, anywhere in the string, and passes null through unchanged.
 */
package pl.prinodex.redeventsclient.Utils;

public class StringUtils {

    /**
     * Null stays null.
     */
    public static String withoutSpaces(String text) {
        return text == null ? null : text.replaceAll("\\s", "");
    }
}
