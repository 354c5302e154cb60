/*
 * Forwards info, debug and error messages to android.util.Log, with a fixed tag for the
 * one-argument form and every message turned into a string first.
 */
package com.bradavan.lock.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void i(String msg) {
        // String.valueOf passes a null message on as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
