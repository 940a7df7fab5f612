package com.mobvista.msdk.base.common.image;

import android.graphics.Bitmap;

/**
 * Stand-in for the video SDK's image callbacks: onFailedLoad gets the reason, then the address.
 */
public interface ImageLoaderListener {
    void onSuccessLoad(Bitmap bitmap, String url);

    void onFailedLoad(String reason, String url);
}
