/*
 * Checks the map list and a map's page against the mock server started before each test. The list
 * must show the server's map titles, and an unreachable server must leave a null model, no rows
 * and a toast. A row must open a page that replaces the list until back is pressed. The tests also
 * cover text chosen by locale, the interstitial on a picture swipe, and the app's own ad link. The
 * Russian test changes the JVM-wide default locale, so tearDown restores Locale.US before the next
 * test runs.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

import ads.AdNetwork;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapListTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.mapServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        Locale.setDefault(Locale.US);
    }

    @Test
    public void listShowsTheServersMaps() {
        // The titles must match in the order the list shows them.
        assertEquals(Arrays.asList("Mansion", "Castle"), AppHost.rows(AppHost.start()));
    }

    @Test
    public void unreachableServerLeavesTheListEmptyWithAMessage() throws Exception {
        // The server goes down before the activity starts, so the very first fetch fails.
        server.shutdown();
        ScrollingActivity activity = AppHost.start();
        assertNull(activity.getModel());
        assertTrue(AppHost.rows(activity).isEmpty());
        assertEquals(activity.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensItsMapPageAndBackReturnsToTheList() {
        ScrollingActivity activity = AppHost.start();
        TextView title = AppHost.openMap(activity, 0);
        assertEquals("Mansion", title.getText().toString());
        assertEquals("Big house", activity.<TextView>findViewById(R.id.description).getText().toString());
        // The page replaces the list rather than sitting on top of it, so the recycler is not
        // shown while the page is open.
        assertFalse(activity.findViewById(R.id.recycler_list).isShown());

        activity.onBackPressed();
        AppHost.waitFor(() -> activity.findViewById(R.id.recycler_list).isShown());
        // After back, the title view is gone from the hierarchy, so the page was removed and not
        // merely hidden.
        assertNull(activity.findViewById(R.id.title));
    }

    @Test
    public void russianLocaleShowsRussianTextWhereTheMapHasIt() {
        // Set before AppHost.start so the new activity is created under the Russian locale.
        Locale.setDefault(new Locale("ru"));
        ScrollingActivity activity = AppHost.start();
        AppHost.openMap(activity, 0);
        assertEquals("Особняк", activity.<TextView>findViewById(R.id.description).getText().toString());

        activity.onBackPressed();
        // Waiting until the first page is gone ensures that the description read next belongs to
        // map 1.
        AppHost.waitFor(() -> activity.findViewById(R.id.title) == null);
        AppHost.openMap(activity, 1);
        // Map 1 has no Russian text, so it keeps its English description even under the Russian
        // locale.
        assertEquals("Locked castle", activity.<TextView>findViewById(R.id.description).getText().toString());
    }

    @Test
    public void swipingThePicturesShowsAnInterstitial() {
        ScrollingActivity activity = AppHost.start();
        AppHost.openMap(activity, 0);
        // AdNetwork.interstitialsShown is a static counter that accumulates across tests in the
        // same JVM, so only the difference from this baseline is checked.
        int shown = AdNetwork.interstitialsShown;
        // Moving the pager to its second picture stands for a swipe and must add exactly one
        // interstitial.
        activity.<ViewPager>findViewById(R.id.pager).setCurrentItem(1);
        assertEquals(shown + 1, AdNetwork.interstitialsShown);
    }

    @Test
    public void tappingOurAdOpensItsLinkAndRecordsTheClick() {
        ScrollingActivity activity = AppHost.start();
        AppHost.openMap(activity, 0);
        activity.findViewById(R.id.ad_image).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url("/ad").toString(), opened.getDataString());
        assertTrue(PreferencesControl.getIsAdClicked(activity, "file:///ad.png"));
    }
}
