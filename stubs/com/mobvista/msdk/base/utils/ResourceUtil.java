package com.mobvista.msdk.base.utils;

import android.content.Context;

/**
 * Stand-in for the video SDK's resource lookup: by name, in the app's own resources.
 */
public class ResourceUtil {
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
