/*
 * Downloads and decodes one image on a new background thread, then hands the result to an
 * ImageCallback on the main thread.
 */
package com.jalralio.sdk.social.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 子线程读取图片，主线程回调（失败为null）
 */
public class ImageLoader {

    public static void load(final String url, final ImageCallback callback) {
        // The handler is bound to the main looper, so the callback lands there whichever thread
        // calls load.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A malformed or unreachable URL is caught as IOException, and an undecodable
                // stream also leaves null. The callback still runs in both cases.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(result);
                    }
                });
            }
        }.start();
    }
}
