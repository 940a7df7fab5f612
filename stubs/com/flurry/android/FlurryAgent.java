package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics SDK, whose served release has no init(Context, String): it
 * only logs the start, nothing is sent.
 */
public final class FlurryAgent {
    public static void init(Context context, String apiKey) {
        Log.i("FlurryAgent", "init for " + context.getPackageName());
    }
}
