package com.mobvista.msdk.playercommon;

/**
 * Stand-in for the video SDK's player callbacks; durations and positions of onPlayProgress and
 * onPlayStarted are in seconds, those of onPlayProgressMS in milliseconds.
 */
public interface VideoPlayerListener {
    void onPlayStarted(int allDuration);

    void onPlayProgressMS(int curPosition, int allDuration);

    void onPlayProgress(int curPosition, int allDuration);

    void onPlayCompleted();

    void onPlayError(String errorMsg);

    void OnBufferingStart(String message);

    void OnBufferingEnd();

    void onPlaySetDataSourceError(String setDataSourceError);
}
