package io.presage.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the ad SDK's permission helper: asks the context.
 */
public final class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
