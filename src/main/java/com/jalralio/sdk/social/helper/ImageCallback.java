/*
 * Resumes a share once its image has loaded. It keeps the request's parameters, activity, share
 * type, listener and SocialApi until ImageLoader calls back. On that call it builds content from
 * the title, text, url and media parameters plus the bitmap, and passes it to ShareHelper.doShare.
 */
package com.jalralio.sdk.social.helper;

import android.app.Activity;
import android.graphics.Bitmap;

import com.jalralio.sdk.sdkapi.SocialApi;
import com.jalralio.sdk.social.listener.ShareListener;

import java.util.Map;

public class ImageCallback {
    private final Map<String, String> params;
    private final Activity activity;
    private final int shareType;
    private final ShareListener listener;
    private final SocialApi socialApi;

    public ImageCallback(Map<String, String> params, Activity activity, int shareType,
                         ShareListener listener, SocialApi socialApi) {
        this.params = params;
        this.activity = activity;
        this.shareType = shareType;
        this.listener = listener;
        this.socialApi = socialApi;
    }

    /**
     * Runs on the main thread, and the bitmap is null when loading or decoding failed.
     */
    public void onLoaded(Bitmap bitmap) {
        ShareHelper.doShare(activity, shareType, ShareHelper.prepareContent(4, params.get("title"),
                params.get("text"), params.get("url"), bitmap, params.get("media")), listener, socialApi);
    }
}
