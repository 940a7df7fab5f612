/*
 * Tests NetworkUtils against Robolectric's ConnectivityManager shadow. activeNetwork installs a
 * connected NetworkInfo of the given type, and the ACCESS_NETWORK_STATE permission decides whether
 * getNetworkInfo can see it. isConnected follows from that info, and isWifi reads only its type.
 */
package io.presage.common.util;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The arguments are: detailed state CONNECTED, the given type, subtype 0, available true, and
     * state CONNECTED.
     */
    private void activeNetwork(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void withoutThePermissionThereIsNoInfoAndNoConnection() {
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        // The network is connected, yet without the permission getNetworkInfo gives null and
        // isConnected is false.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertNull(NetworkUtils.getNetworkInfo(app));
        assertFalse(NetworkUtils.isConnected(app));
    }

    @Test
    public void aConnectedNetworkIsWifiOnlyWhenItsTypeSaysSo() {
        // With the permission granted, both network types count as connected, and only the type
        // decides isWifi.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(NetworkUtils.isConnected(app));
        assertTrue(NetworkUtils.isWifi(NetworkUtils.getNetworkInfo(app)));
        // Replacing the active network with a mobile one keeps isConnected true but turns isWifi
        // false.
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(NetworkUtils.isConnected(app));
        assertFalse(NetworkUtils.isWifi(NetworkUtils.getNetworkInfo(app)));
    }
}
