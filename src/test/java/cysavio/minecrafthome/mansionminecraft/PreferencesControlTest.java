/*
 * Round-trips each PreferencesControl value. The test first reads the defaults: false for liked,
 * ad-clicked and the named flag, and 1 for the download count. It then writes each value and reads
 * it back. Robolectric gives every test a fresh application, so the defaults hold at the start.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferencesControlTest {
    @Test
    public void storesAndReadsBackWithItsDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PreferencesControl.getIsLiked(context, "a.png"));
        assertFalse(PreferencesControl.getIsAdClicked(context, "a.png"));
        // The download count defaults to 1, not 0.
        assertEquals(1, PreferencesControl.getDownloadNum(context));
        assertFalse(PreferencesControl.getBoolean(context, "map"));

        PreferencesControl.setIsLiked(context, "a.png", true);
        // Liking a.png does not mark its ad as clicked, because the two flags are kept apart per
        // image.
        assertFalse(PreferencesControl.getIsAdClicked(context, "a.png"));
        PreferencesControl.setAdClicked(context, "a.png", true);
        PreferencesControl.putDownloadNum(context, 5);
        PreferencesControl.putBoolean(context, "map", true);
        assertTrue(PreferencesControl.getIsLiked(context, "a.png"));
        // Values are keyed by file name, so b.png keeps the default.
        assertFalse(PreferencesControl.getIsLiked(context, "b.png"));
        assertTrue(PreferencesControl.getIsAdClicked(context, "a.png"));
        assertEquals(5, PreferencesControl.getDownloadNum(context));
        assertTrue(PreferencesControl.getBoolean(context, "map"));
    }
}
