package com.mobvista.msdk.playercommon;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.function.Consumer;

/**
 * Stand-in for the video SDK's player, on android.media.MediaPlayer. It reports to the view's
 * listener and to the host's, on the UI thread.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoPlayerListener[] listeners = new VideoPlayerListener[2];
    private MediaPlayer mediaPlayer;
    private View loadingView;
    private SurfaceHolder display;
    private float volume = 1;
    private int startPosition;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition(), duration = mediaPlayer.getDuration();
            report(listener -> {
                listener.onPlayProgress(position / 1000, duration / 1000);
                listener.onPlayProgressMS(position, duration);
            });
            handler.postDelayed(this, 1000);
        }
    };

    public void setListener(VideoPlayerListener listener) {
        listeners[0] = listener;
    }

    public void initPlayer(String url, View loadingView, VideoPlayerListener listener) {
        this.loadingView = loadingView;
        listeners[1] = listener;
    }

    public void play(String url, int position) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            release();
            report(listener -> listener.onPlaySetDataSourceError(e.toString()));
            return;
        }
        mediaPlayer.setDisplay(display);
        mediaPlayer.setVolume(volume, volume);
        startPosition = position;
        onInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        mp.seekTo(startPosition);
        mp.start();
        report(listener -> listener.onPlayStarted(mp.getDuration() / 1000));
        handler.post(progress);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progress);
        report(VideoPlayerListener::onPlayCompleted);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progress);
        report(listener -> listener.onPlayError("what=" + what + " extra=" + extra));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean start = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
        if (!start && what != MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            return false;
        }
        if (loadingView != null) {
            loadingView.setVisibility(start ? View.VISIBLE : View.GONE);
        }
        report(listener -> {
            if (start) {
                listener.OnBufferingStart("buffering");
            } else {
                listener.OnBufferingEnd();
            }
        });
        return true;
    }

    private void report(Consumer<VideoPlayerListener> call) {
        for (VideoPlayerListener listener : listeners) {
            if (listener != null) {
                call.accept(listener);
            }
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void start() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    public void start(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
            start();
        }
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getCurPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void openSound() {
        setVolume(1);
    }

    public void closeSound() {
        setVolume(0);
    }

    private void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }
}
