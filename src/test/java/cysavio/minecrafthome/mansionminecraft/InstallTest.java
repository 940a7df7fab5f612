/*
 * Drives the map page's single button through its states (Unlock, Install, Play) against the mock
 * map server from AppHost.mapServer, which is started before each test and shut down after it.
 * Each test gets a fresh activity from AppHost.start with storage-write permission already
 * granted, so every install attempt starts from the same permission state. Map 0 is open and
 * installs; map 1 starts locked and its download ends in download_failed. Results are read from
 * the button text, the latest toast and dialog, and files under external storage.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import ads.AdNetwork;
import cysavio.minecrafthome.mansionminecraft.utils.Utils;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    /**
     * Package name used to register a launchable game activity, so that Play has something to
     * start.
     */
    private static final String GAME = "com.mojang.minecraftpe";
    private MockWebServer server;
    private ScrollingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppHost.mapServer();
        activity = AppHost.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Folder under external storage where a successful install leaves AppHost.WORLD_FILE.
     */
    private static File worlds() {
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
    }

    private Button button() {
        return activity.findViewById(R.id.button);
    }

    /**
     * Precondition for the tests that need an installed map: map 0 must first show Install, and
     * after the click the test waits until the button reads Play.
     */
    private void install() {
        AppHost.openMap(activity, 0);
        assertEquals("Install", button().getText().toString());
        button().performClick();
        AppHost.waitFor(() -> button().getText().toString().equals("Play"));
    }

    @Test
    public void installUnzipsTheMapIntoTheWorldsFolder() {
        install();
        assertTrue(new File(worlds(), AppHost.WORLD_FILE).isFile());
        // A finished download closes the progress dialog and ends with the download_complete
        // toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheServerDownTheDialogClosesWithAMessage() throws Exception {
        AppHost.openMap(activity, 0);
        // The server is shut down after the page has loaded but before the click, so only the
        // download fails and not the list.
        server.shutdown();
        button().performClick();
        String message = activity.getString(R.string.check_internet_connection);
        AppHost.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Install", button().getText().toString());
    }

    /**
     * Map 1 first shows Unlock, so the first click only unlocks it. The interstitial count is
     * taken after that, so the final assertion measures the failed download alone and expects it
     * to show no ad.
     */
    @Test
    public void aFailedDownloadSaysSoWithoutTheInstallAd() {
        AppHost.openMap(activity, 1);
        button().performClick();
        AppHost.waitFor(() -> button().getText().toString().equals("Install"));
        int ads = AdNetwork.interstitialsShown;
        button().performClick();
        String message = activity.getString(R.string.download_failed);
        AppHost.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Install", button().getText().toString());
        assertEquals(ads, AdNetwork.interstitialsShown);
    }

    /**
     * The three steps depend on one another's state. Without the game, Play gives the
     * install_minecraft toast. Once the game is registered, Play starts it. Once the world is
     * deleted, Play opens the no_world dialog.
     */
    @Test
    public void playLaunchesTheGameOrSaysWhatIsMissing() {
        install();
        button().performClick();
        assertEquals(activity.getString(R.string.install_minecraft), ShadowToast.getTextOfLatestToast());

        ComponentName game = new ComponentName(GAME, GAME + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // An activity plus a MAIN/LAUNCHER intent filter is what a launch-intent lookup by package
        // matches, so both registrations are made.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
        button().performClick();
        assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());

        File world = new File(worlds(), AppHost.WORLD_FILE);
        // The && means the parent is deleted only if the file went first, and File.delete fails on
        // a directory that is not empty.
        assertTrue(world.delete() && world.getParentFile().delete());
        button().performClick();
        MaterialDialog noWorld = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_world_title), noWorld.getTitleView().getText().toString());
    }

    /**
     * The unlock must outlast the activity. A second AppHost.start builds a new activity, and map
     * 1 there shows Install with no further click.
     */
    @Test
    public void lockedMapUnlocksForGood() {
        AppHost.openMap(activity, 1);
        assertEquals("Unlock", button().getText().toString());
        button().performClick();
        AppHost.waitFor(() -> button().getText().toString().equals("Install"));

        activity = AppHost.start();
        AppHost.openMap(activity, 1);
        assertEquals("Install", button().getText().toString());
    }

    @Test
    public void unzipOfABrokenStreamFails() {
        // A stream whose first read throws must make unzip return false rather than propagate the
        // IOException.
        assertFalse(Utils.unzip(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        }));
    }

    /**
     * The ViewModel is built directly from the first map's URL, and onPermissionGranted is called
     * before any progress is reported.
     */
    @Test
    public void progressAndFileSizeFollowTheirRules() {
        ViewModel viewModel = new ViewModel(activity.getModel().getUrls().get(0), activity);
        viewModel.onPermissionGranted();
        viewModel.update(512, 2048, false);
        // 512 of 2048 bytes gives 512 * 100 / 2048 = 25 as the dialog's progress.
        assertEquals(25, ViewModel.getDialog(viewModel).getCurrentProgress());
        // 1536 / 1024 = 1.5, shown with one decimal and the kB unit. Zero bytes gives a bare "0"
        // with no unit.
        assertEquals("1.5 kB", ViewModel.getReadableFileSize(1536));
        assertEquals("0", ViewModel.getReadableFileSize(0));
    }
}
