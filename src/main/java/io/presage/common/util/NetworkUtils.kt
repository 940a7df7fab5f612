/*
 * Reads the active network behind a permission check, so callers get null or false instead of a
 * permission failure; isConnected builds on getNetworkInfo, while isWifi inspects info the caller
 * already holds.
 */
package io.presage.common.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkUtils {

    // Returns null when ACCESS_NETWORK_STATE is not granted
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getNetworkInfo(context: Context): NetworkInfo? {
        if (PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        }
        return null
    }

    @JvmStatic
    fun isWifi(networkInfo: NetworkInfo): Boolean {
        return networkInfo.isConnected
            && networkInfo.type == ConnectivityManager.TYPE_WIFI
    }

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        // A null info, from a missing permission or no active network, is not equal to true, so
        // this returns false.
        return getNetworkInfo(context)?.isConnected == true
    }
}
