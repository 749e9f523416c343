/*
 * Static wrappers around android.util.Log for five levels, each returning early when LOG_ENABLE is
 * false; with the constant set to true, every call passes straight through.
 */
package com.vellavex.app.jpush;

import android.util.Log;

public class Logger {

    /**
     * Setting this to false silences all five methods at once.
     */
    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String s) {
        if (!LOG_ENABLE) return;
        Log.i(tag, s);
    }

    public static void v(String tag, String s) {
        if (!LOG_ENABLE) return;
        Log.v(tag, s);
    }

    public static void d(String tag, String s) {
        if (!LOG_ENABLE) return;
        Log.d(tag, s);
    }

    public static void w(String tag, String s) {
        if (!LOG_ENABLE) return;
        Log.w(tag, s);
    }

    public static void e(String tag, String s) {
        if (!LOG_ENABLE) return;
        Log.e(tag, s);
    }
}
