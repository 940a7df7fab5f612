package com.mobvista.msdk.base.controller;

import android.content.Context;

/**
 * Stand-in for the video SDK's controller: holds the context that the host gives it.
 */
public class SdkController {
    private static final SdkController instance = new SdkController();
    private Context context;

    public static SdkController getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
