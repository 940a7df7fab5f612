/*
 * Displays a video ad in a feed. It inflates a layout looked up by resource name, places a
 * SurfaceView for a VideoPlayer inside it, and switches between a playing layer and a play-end
 * layer that shows the campaign's end-card image. initVFPData must succeed before playVideo will
 * play; it stores the URL and campaign, starts loading the end-card image, and initializes the
 * player. The view registers itself as the player's listener, so progress callbacks fill in the
 * progress bar and time texts, while completion and errors switch to the end layer. Surface
 * callbacks keep the firstCreateHolder and surfaceDestroyed flags, which pause playback when the
 * surface goes away and resume it when the surface returns.
 */
package com.mobvista.msdk.videofeeds.vfplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobvista.msdk.base.common.image.ImageLoader;
import com.mobvista.msdk.base.common.image.ImageLoaderListener;
import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.db.DatabaseHelper;
import com.mobvista.msdk.base.db.ReportDao;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.entity.ReportData;
import com.mobvista.msdk.base.utils.CommonUtil;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.base.utils.ResourceUtil;
import com.mobvista.msdk.playercommon.VideoPlayer;
import com.mobvista.msdk.playercommon.VideoPlayerListener;
import com.mobvista.msdk.videocommon.view.MyImageView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VideoFeedsPlayerView extends LinearLayout implements VideoPlayerListener {
    public static final String TAG = "VideoFeedsPlayerView";
    /**
     * Delay in milliseconds before the duration bar hides itself; both countdowns in setFullScreen
     * use it.
     */
    public static final long INTERVAL_TIME_GONE_DUR_VIEW = 3000;
    private LinearLayout loadingContainer;
    private LinearLayout surfaceContainer;
    private RelativeLayout playRoot;
    private ImageView playButton;
    private ProgressBar progressBar;
    private ProgressBar trackProgressBar;
    private TextView currentPositionText;
    private TextView totalDurationText;
    private RelativeLayout playEndLayout;
    MyImageView playEndImage;
    CampaignEx campaign;
    private String playUrl;
    LinearLayout durationContainer;
    /**
     * Only a successful initVFPData sets this; playVideo does nothing while it is false.
     */
    private boolean initialized = false;
    boolean soundOn = true;// 默认播放声音
    /**
     * Mirrors the visibility of durationContainer; the tap handler and the hide countdown set it
     * together with the view.
     */
    boolean durationVisible = false;
    ImageView soundIcon;

    /**
     * Only setFullScreen sets this, and nothing here sets it back; it decides the sound choice in
     * playVideo and the auto-resume in surfaceCreated.
     */
    private boolean fullScreen = false;
    /**
     * Stays true until the first surfaceCreated, so neither onResume nor surfaceCreated resumes
     * playback before a surface has ever existed.
     */
    private boolean firstCreateHolder = true;
    /**
     * Set when the surface is torn down and cleared in surfaceChanged; onResume and the surface
     * callbacks read it to decide whether to resume.
     */
    private boolean surfaceDestroyed = false;
    /**
     * Set on completion and cleared by the play button, so surfaceChanged does not restart a video
     * that has already finished.
     */
    boolean playCompleted = false;

    /**
     * Main-looper handler; the timer tasks post through it because java.util.Timer runs them on
     * its own thread.
     */
    Handler handler = null;

    VideoPlayer player;
    private SurfaceHolder surfaceHolder;

    /**
     * A cancelled java.util.Timer cannot schedule again, so each countdown creates a new Timer
     * after cancelling the old one.
     */
    Timer hideTimer;

    public VideoFeedsPlayerView(final Context context) {
        super(context);
        initViews();
    }

    public VideoFeedsPlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        try {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public final void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                }
            };
            // The layout and every child id are looked up by name through ResourceUtil rather than
            // through R constants; if the inflated view is null, nothing is added and all view
            // fields stay null.
            final int layoutId = ResourceUtil.getResId(getContext(), "mobvista_feeds_player_view", "layout");
            final View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
            if (view != null) {

                playRoot = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_rl_playroot", "id"));

                surfaceContainer = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_ll_sur_container", "id"));

                loadingContainer = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_ll_loading", "id"));

                durationContainer = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_ll_pro_dur", "id"));

                currentPositionText = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_tv_cur_pos", "id"));

                progressBar = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_progress", "id"));

                totalDurationText = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_tv_alldur", "id"));

                soundIcon = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_iv_sound", "id"));

                trackProgressBar = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_probar", "id"));

                playEndLayout = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_rl_playend", "id"));

                playEndImage = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_iv_playend_pic", "id"));

                playButton = view.findViewById(ResourceUtil.getResId(getContext(), "mobvista_feeds_iv_play", "id"));
                // Shows the playing layer first so the end card disappears. If the player reports
                // that it is playing, start() resumes it; otherwise playVideo(0) plays from the
                // beginning. It then clears playCompleted so surfaceChanged can resume again
                // later.
                playButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        try {
                            showPlayingView();
                            if (isPlaying()) {
                                start();
                            } else {
                                LogUtil.debug("VideoFeedsPlayerView", "点击播放");
                                playVideo(0);
                            }
                            playCompleted = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                addSurfaceView();
                addView(view, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            }

            // The player is created even when inflation fails, and it reports back to this view.
            player = new VideoPlayer();
            player.setListener(this);// 设置监听

        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call creates a new SurfaceView with its own callback; the callback, not this method,
     * binds the surface to the player once the surface exists.
     */
    public void addSurfaceView() {
        try {
            LogUtil.debug(TAG, "addSurfaceView");
            final SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Keeps the display awake while this surface is shown.
            surfaceHolder.setKeepScreenOn(true);
            surfaceHolder.addCallback(new SurfaceCallback());
            surfaceContainer.addView(surfaceView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the SurfaceView; once its surface is torn down, surfaceDestroyed runs, pausing the
     * player and showing the end layer.
     */
    public void removeSurface() {
        try {
            LogUtil.debug(TAG, "removeSurface");
            surfaceContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the view as full screen and installs two click handlers, one on the play root that
     * shows and hides the duration bar, and one on the sound icon.
     */
    public void setFullScreen() {
        fullScreen = true;
        playRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap while the bar is visible hides it and cancels the countdown. A tap while
                // it is hidden shows it and schedules a hide after 3000 ms.
                if (durationVisible) {
                    durationVisible = false;
                    durationContainer.setVisibility(GONE);
                    cancelTimer();
                } else {
                    durationVisible = true;
                    durationContainer.setVisibility(VISIBLE);
                    try {
                        // Cancelling first ensures that only the latest tap's countdown hides the
                        // bar.
                        cancelTimer();
                        hideTimer = new Timer();
                        TimerTask hideTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // the timer runs on a background thread, views are changed on the main thread
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        durationContainer.setVisibility(GONE);
                                        durationVisible = false;
                                    }
                                });
                            }
                        };
                        hideTimer.schedule(hideTimerTask, INTERVAL_TIME_GONE_DUR_VIEW);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Flips soundOn, swaps the icon drawable and tells the player. soundOn is also what
        // playVideo reads the next time playback starts.
        soundIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (soundOn) {
                    soundOn = false;
                    soundIcon.setImageResource(ResourceUtil.getResId(getContext(), "mobvista_feeds_sound_close", "drawable"));
                    if (player != null) {
                        player.closeSound();
                    }
                } else {
                    soundOn = true;
                    soundIcon.setImageResource(ResourceUtil.getResId(getContext(), "mobvista_feeds_sound_open", "drawable"));
                    if (player != null) {
                        player.openSound();
                    }
                }
                // Restarts the 3000 ms countdown, so a bar shown by a tap stays visible for 3 s
                // after the last sound toggle.
                try {
                    cancelTimer();
                    hideTimer = new Timer();
                    TimerTask hideTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // the timer runs on a background thread, views are changed on the main thread
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    durationContainer.setVisibility(GONE);
                                    durationVisible = false;
                                }
                            });
                        }
                    };
                    hideTimer.schedule(hideTimerTask, INTERVAL_TIME_GONE_DUR_VIEW);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Timer.cancel may be called repeatedly with no further effect. The field keeps the cancelled
     * Timer, so callers always create a new one before scheduling.
     */
    final void cancelTimer() {
        try {
            if (hideTimer != null) {
                hideTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when playUrl is non-empty and campaign is non-null. For example, an empty
     * URL logs the problem and returns false without touching any state, so a flag set by an
     * earlier successful call stays true.
     */
    public boolean initVFPData(final String playUrl, final CampaignEx campaign, final VideoPlayerListener playerListener, final String unitId) {
        boolean flag = false;
        if (TextUtils.isEmpty(playUrl)) {
            LogUtil.debug(TAG, "playUrl==null");
        } else if (campaign == null) {
            LogUtil.debug(TAG, "campaign==null");
        } else {
            this.playUrl = playUrl;
            this.campaign = campaign;
            // Problems while loading the image are caught as Throwable, so they never stop the
            // player from being initialized below.
            try {
                if (this.campaign != null) {
                    String endCardUrl = this.campaign.getImageUrl();
                    if (!TextUtils.isEmpty(endCardUrl) && getContext() != null) {
                        // On success the bitmap goes into the end-card image. On failure a report
                        // row is written with the campaign id, image URL, request id, the given
                        // unitId, the network type and the loader's reason.
                        ImageLoader.getInstance(getContext()).load(endCardUrl, new ImageLoaderListener() {
                            @Override
                            public void onSuccessLoad(Bitmap bitmap, String url) {
                                if (playEndImage != null && bitmap != null) {
                                    playEndImage.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onFailedLoad(String reason, String url) {
                                try {
                                    ReportDao reportManager = ReportDao.getInstance(DatabaseHelper.getInstance(SdkController.getInstance().getContext()));
                                    // Reads the field at failure time, so the report uses
                                    // whichever campaign was set most recently, not necessarily
                                    // the one whose image failed.
                                    if (VideoFeedsPlayerView.this.campaign == null) {
                                        LogUtil.error(TAG, "campaign is null");
                                    } else {
                                        ReportData reportData = new ReportData();
                                        reportData.setKey("2000044");
                                        reportData.setNetworkType(CommonUtil.getNetworkType(SdkController.getInstance().getContext()));
                                        reportData.setCampaignId(VideoFeedsPlayerView.this.campaign.getId());
                                        reportData.setImageUrl(VideoFeedsPlayerView.this.campaign.getImageUrl());
                                        reportData.setRequestId(VideoFeedsPlayerView.this.campaign.getRequestIdNotice());
                                        reportData.setUnitId(unitId);
                                        reportData.setReason(reason);
                                        reportManager.insert(reportData);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }
            } catch(Throwable t) {
                t.printStackTrace();
            }


            // The player is initialized with the campaign's encoded video URL and the loading
            // container, while playVideo later passes the stored playUrl to play().
            player.initPlayer(campaign.getVideoUrlEncode(), loadingContainer, playerListener);
            initialized = true;
            flag = true;
        }
        return flag;
    }

    /**
     * Returns without effect when there is no player or initVFPData has not succeeded.
     */
    public void playVideo(final int playPosition) {
        if (player == null) {
            LogUtil.debug(TAG, "player init error 播放失败");
            return;
        }

        if (!initialized) {
            LogUtil.debug(TAG, "vfp init failed 播放失败");
            return;
        } else {
            // Full screen plays with sound unless the user muted it, inline plays muted.
            if (fullScreen && soundOn) {
                player.openSound();
            } else {
                player.closeSound();
            }

            // The play button passes 0 here, which starts playback from the beginning.
            player.play(playUrl, playPosition);
            return;
        }
    }

    /**
     * This wrapper and the ones below it forward to the player when it exists and log any
     * exception instead of throwing.
     */
    public void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(int curPosition) {
        try {
            if (player != null) {
                player.start(curPosition);// 播放
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes only when a surface has been created at least once, is not currently destroyed, and
     * the playing layer is visible. For example, after completion the play root is INVISIBLE, so
     * nothing restarts.
     */
    public void onResume() {
        try {
            LogUtil.debug(TAG, "mRlPlayRoot.isShown():" + (playRoot.getVisibility() == VISIBLE) + " mIsSurfaceHolderDestoryed:" + surfaceDestroyed + " mIsFirstCreateHolder:" + (firstCreateHolder));
            if (player != null) {
                if (!firstCreateHolder && !surfaceDestroyed && (playRoot.getVisibility() == VISIBLE)) {
                    player.start();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player and then stops any pending hide countdown; the player field itself is
     * kept.
     */
    public void release() {
        try {
            if (player != null) {
                player.release();
            }
            cancelTimer();
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no player or the call throws.
     */
    public int getCurPosition() {
        int position = 0;
        try {
            if (player != null) {
                position = player.getCurPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    public void openSound() {
        try {
            if (player != null) {
                player.openSound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeSound() {
        try {
            if (player != null) {
                player.closeSound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes milliseconds and prints minutes and seconds, each taken modulo 60, so hours are
     * dropped. For example, 125000 gives "02:05", and 3725000 (1 h 2 min 5 s) also gives "02:05".
     * Locale.US keeps the digits ASCII.
     */
    private static String formatTime(final int time) {
        String text = "";
        try {
            text = String.format(Locale.US, "%02d:%02d",
                    time / 60000 % 60, time / 1000 % 60);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    @Override
    public void onPlayStarted(int allDuration) {
        LogUtil.debug(TAG, "onPlayStarted allDuration:" + allDuration);
        showPlayingView();
    }

    @Override
    public void onPlayProgressMS(int curPosition, int allDuration) {
        LogUtil.debug(TAG, "onPlayProgressMS");
    }

    /**
     * The positions are treated as seconds and multiplied by 1000 for formatTime. For example,
     * curPosition 65 and allDuration 200 show "01:05" and "03:20", and the bar's max becomes 200
     * in the same units.
     */
    @Override
    public void onPlayProgress(int curPosition, int allDuration) {
        LogUtil.debug(TAG, "onPlayProgresscur PlayPosition:" + curPosition + " allDuration:" + allDuration);
        // Every tick shows the playing layer again, undoing an end view shown earlier.
        showPlayingView();
        if (curPosition >= 0) {
            progressBar.setProgress(curPosition);
            String curPosStr = formatTime(curPosition * 1000);
            if (!TextUtils.isEmpty(curPosStr)) {
                currentPositionText.setText(curPosStr);
            }
        }
        if (allDuration > 0) {
            progressBar.setMax(allDuration);
            String durationStr = formatTime(allDuration * 1000);
            if (!TextUtils.isEmpty(durationStr)) {
                totalDurationText.setText(durationStr);
            }
        }
    }

    /**
     * Sets playCompleted before showing the end layer, so a later surfaceChanged will not resume
     * the finished video.
     */
    @Override
    public void onPlayCompleted() {
        try {
            LogUtil.debug(TAG, "=========onPlayCompleted");
            playCompleted = true;
            showPlayEndView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two layers are mutually exclusive. INVISIBLE keeps their layout space, and onResume and
     * surfaceCreated read the play root's visibility to decide whether playback is active.
     */
    public void showPlayEndView() {
        playRoot.setVisibility(INVISIBLE);
        playEndLayout.setVisibility(VISIBLE);
    }

    final void showPlayingView() {
        playRoot.setVisibility(VISIBLE);
        playEndLayout.setVisibility(INVISIBLE);
    }

    /**
     * Errors show the end layer just as completion does, but leave playCompleted unchanged.
     */
    @Override
    public void onPlayError(String errorMsg) {
        try {
            showPlayEndView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buffering callbacks are ignored here; the loading container goes to the player through
     * initPlayer instead.
     */
    @Override
    public void OnBufferingStart(String message) {
    }

    @Override
    public void OnBufferingEnd() {
    }

    /**
     * A bad data source ends in the same end layer as a playback error.
     */
    @Override
    public void onPlaySetDataSourceError(String setDataSourceError) {
        try {
            showPlayEndView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false when there is no player or the query throws.
     */
    final boolean isPlaying() {
        boolean isPlaying = false;
        try {
            if (player != null) {
                isPlaying = player.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPlaying;
    }

    /**
     * Only outside callers toggle this bar. GONE, unlike INVISIBLE, also frees its layout space.
     */
    public void showTrackProgress() {
        try {
            trackProgressBar.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTrackProgress() {
        try {
            trackProgressBar.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the surface lifecycle so playback follows the surface: pause on destroy, rebind and
     * possibly resume on create and change.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            try {
                LogUtil.debug(TAG, "surfaceCreated");
                // Each new surface is rebound to the player and stored, since a recreated
                // SurfaceView hands out a new holder.
                if (player != null && holder != null) {
                    surfaceHolder = holder;
                    player.setDisplay(holder);
                }

                // surfaceDestroyed then surfaceCreate
                if (fullScreen && !firstCreateHolder && surfaceDestroyed && playRoot.getVisibility() == VISIBLE) {
                    start();
                }

                // Cleared after the check, so the very first creation never counts as a
                // re-creation.
                firstCreateHolder = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            try {
                LogUtil.debug(TAG, "surfaceDestroyed ");
                // The flag is set before pausing, so surfaceChanged can tell a recreated surface
                // from a first one.
                surfaceDestroyed = true;
                player.pause();
                showPlayEndView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format,
                                         int width, int height) {
            try {
                LogUtil.debug(TAG, "surfaceChanged");
                // Android calls surfaceChanged at least once after surfaceCreated, so a recreated
                // surface reaches this check with the flag still set and resumes unless the video
                // had completed. Clearing the flag afterward makes later size changes skip the
                // resume.
                if (surfaceDestroyed && !playCompleted) {
                    start();
                }
                surfaceDestroyed = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
