package com.mobvista.msdk.base.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video SDK's image loader: fetches and decodes a picture off the UI thread and
 * answers on it.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(String url, ImageLoaderListener listener) {
        executor.execute(() -> {
            Bitmap bitmap = null;
            String reason = "not a picture";
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                reason = e.toString();
            }
            Bitmap loaded = bitmap;
            String failure = reason;
            handler.post(() -> {
                if (loaded != null) {
                    listener.onSuccessLoad(loaded, url);
                } else {
                    listener.onFailedLoad(failure, url);
                }
            });
        });
    }
}
