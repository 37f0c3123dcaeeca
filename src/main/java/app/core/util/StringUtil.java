/*
 * Null and the empty string count as empty; a blank string such as " " does not.
 */
package app.core.util;

public class StringUtil {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
