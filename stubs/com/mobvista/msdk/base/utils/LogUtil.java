package com.mobvista.msdk.base.utils;

import android.util.Log;

/**
 * Stand-in for the video SDK's logger.
 */
public class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
