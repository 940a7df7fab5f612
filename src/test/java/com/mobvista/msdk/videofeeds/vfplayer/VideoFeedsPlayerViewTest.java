/*
 * Robolectric tests of VideoFeedsPlayerView. They cover refusal of bad data, the progress and
 * duration text, the end view and replay, the full-screen progress bar timeout, the sound toggle,
 * and the report written when the end-card picture fails. Playback runs on ShadowMediaPlayer with
 * the clip registered in setUp, and time moves by idling the main looper. The one test that waits
 * in real time uses runUiUntil.
 */
package com.mobvista.msdk.videofeeds.vfplayer;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.db.DatabaseHelper;
import com.mobvista.msdk.base.entity.CampaignEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import cysavio.minecrafthome.mansionminecraft.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedsPlayerViewTest {
    /**
     * Never fetched, because the shadow player serves it from the media info registered in setUp.
     */
    private static final String VIDEO = "http://video.invalid/clip.mp4";
    private final CampaignEx campaign = new CampaignEx();
    /**
     * Captured before any test runs, so tearDown can restore the JVM-wide default that one test
     * changes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private VideoFeedsPlayerView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkController.getInstance().setContext(activity);
        view = new VideoFeedsPlayerView(activity);
        activity.setContentView(view);
        campaign.setVideoUrlEncode(VIDEO);
        // A 75,000 ms clip that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(75_000, 0));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void runUiUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 5 seconds of real time and returns quietly on timeout, leaving the
        // failure to the assertion that follows each call.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // Runs the due main-looper tasks, and the sleep gives work on other threads time to
            // finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private int visibility(int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void refusesAnEmptyUrlOrNoCampaignAndThenDoesNotPlay() {
        assertFalse(view.initVFPData("", campaign, null, "unit"));
        assertFalse(view.initVFPData(VIDEO, null, null, "unit"));
        // Playing after both refusals must do nothing, even after two seconds of looper time.
        view.playVideo(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(view.isPlaying());
    }

    @Test
    public void showsProgressAndDurationThenTheEndViewAndReplays() {
        // Half an hour off UTC: a time of day would show the minutes shifted.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertTrue(view.initVFPData(VIDEO, campaign, null, "unit"));
        view.playVideo(0);
        // At 60.5 s in, the position shows 01:00 and the 75 s total shows 01:15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60_500));
        assertTrue(view.isPlaying());
        assertEquals("01:00", view.<TextView>findViewById(R.id.mobvista_feeds_tv_cur_pos).getText().toString());
        assertEquals("01:15", view.<TextView>findViewById(R.id.mobvista_feeds_tv_alldur).getText().toString());

        // Fifteen more seconds pass the 75 s end, so the end view replaces the playing view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, visibility(R.id.mobvista_feeds_rl_playend));
        assertEquals(View.INVISIBLE, visibility(R.id.mobvista_feeds_rl_playroot));

        view.findViewById(R.id.mobvista_feeds_iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isPlaying());
        assertEquals(View.VISIBLE, visibility(R.id.mobvista_feeds_rl_playroot));
    }

    @Test
    public void fullScreenTapShowsTheProgressBarForThreeSecondsAndSoundToggles() throws Exception {
        view.setFullScreen();
        long tapped = System.currentTimeMillis();
        view.findViewById(R.id.mobvista_feeds_rl_playroot).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.mobvista_feeds_ll_pro_dur));
        runUiUntil(() -> visibility(R.id.mobvista_feeds_ll_pro_dur) == View.GONE);
        assertEquals(View.GONE, visibility(R.id.mobvista_feeds_ll_pro_dur));
        // The timeout is counted in real milliseconds and must stay under the 5 s of runUiUntil,
        // or the GONE assertion fails first.
        assertTrue(System.currentTimeMillis() - tapped >= VideoFeedsPlayerView.INTERVAL_TIME_GONE_DUR_VIEW);

        ImageView sound = view.findViewById(R.id.mobvista_feeds_iv_sound);
        // Each tap flips soundOn and swaps the icon, which is checked by the drawable resource the
        // icon was made from.
        sound.performClick();
        assertFalse(view.soundOn);
        assertEquals(R.drawable.mobvista_feeds_sound_close, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(view.soundOn);
        assertEquals(R.drawable.mobvista_feeds_sound_open, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedEndCardPictureIsReported() throws Exception {
        // A file URL that does not exist, so the picture load fails without any network.
        campaign.setImageUrl("file:///missing/end-card.png");
        assertTrue(view.initVFPData(VIDEO, campaign, null, "unit"));
        DatabaseHelper db = DatabaseHelper.getInstance(view.getContext());
        runUiUntil(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), DatabaseHelper.REPORTS) > 0);
        // Exactly one row, so one failure is reported once.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), DatabaseHelper.REPORTS));
    }
}
