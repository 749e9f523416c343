/* Stand-in for the StringUtils bundled in JMessage's jar (not served by any registry): null/empty/blank checks. */
package cn.jmessage.support.qiniu.android.utils;

public final class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
