/*
 * Builds share content objects and routes them to a SocialApi target. getContent keeps one
 * reusable instance per kind code in a static cache, and prepareContent and share fill that shared
 * instance. doShare then turns a numeric share type into a ShareTarget. Because the cache is
 * static, values set by one call are still on the object that the next caller gets for the same
 * kind.
 */
package com.jalralio.sdk.social.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jalralio.sdk.sdkapi.SocialApi;
import com.jalralio.sdk.social.ShareTarget;
import com.jalralio.sdk.social.listener.ShareListener;
import com.jalralio.sdk.social.content.BitmapContent;
import com.jalralio.sdk.social.content.MusicContent;
import com.jalralio.sdk.social.content.ShareContent;
import com.jalralio.sdk.social.content.TextContent;
import com.jalralio.sdk.social.content.VideoContent;
import com.jalralio.sdk.social.content.WebContent;

import java.util.HashMap;
import java.util.Map;

public class ShareHelper {
    /**
     * Keyed by kind codes 0 to 4, and kept for as long as the class is loaded.
     */
    private static Map<Integer, ShareContent> contentCache = new HashMap<Integer, ShareContent>();
    private static ShareContent currentContent = null;

    /**
     * Codes map as 0 text, 1 bitmap, 2 video, 3 music and 4 web. Any other code returns null and
     * caches nothing, and a second call with the same code returns the same object.
     */
    public static ShareContent getContent(int placeHolder) {
        currentContent = contentCache.get(placeHolder);
        if (currentContent == null) {
            if (placeHolder == 0) {
                currentContent = new TextContent();
            } else if (placeHolder == 1) {
                currentContent = new BitmapContent();
            } else if (placeHolder == 2) {
                currentContent = new VideoContent();
            } else if (placeHolder == 3) {
                currentContent = new MusicContent();
            } else if (placeHolder == 4) {
                currentContent = new WebContent();
            }
            if (currentContent != null) {
                contentCache.put(placeHolder, currentContent);
            }
        }
        return currentContent;
    }

    /**
     * Only web and bitmap content receive the arguments. For codes 0, 2 and 3 the cached object
     * comes back unchanged; for example, code 0 ignores title and text.
     */
    public static ShareContent prepareContent(int placeHolder, String title,
                                              String text, String url, Bitmap bitmap, String media) {
        currentContent = getContent(placeHolder);
        if (currentContent instanceof WebContent) {
            ((WebContent) currentContent).setTitle(title);
            ((WebContent) currentContent).setText(text);
            ((WebContent) currentContent).setUrl(url);
            ((WebContent) currentContent).setBitmap(bitmap);
            ((WebContent) currentContent).setMedia(media);
        } else if (currentContent instanceof BitmapContent) {
            ((BitmapContent) currentContent).setBitmap(bitmap);
        }
        return currentContent;
    }

    public static void share(final Activity context, final int shareType,
                             Map<String, String> params, final ShareListener shareListener,
                             final SocialApi sdkApi) {
        // Any value other than "image", null included, takes the picture-loading branch.
        String shareParams = params.get("shareType");
        if ("image".equals(shareParams)) {
            ShareContent shareContent = getContent(1);
            if (shareContent instanceof BitmapContent) {
                // With an empty or absent imageUrl, nothing is shared and the listener is not
                // called.
                if (!TextUtils.isEmpty(params.get("imageUrl"))) {
                    Bitmap bitmap = BitmapFactory.decodeFile(params
                            .get("imageUrl"));
                    ((BitmapContent) shareContent).setBitmap(bitmap);
                    doShare(context, shareType, shareContent, shareListener, sdkApi);
                }
            }
        } else {
            // The picture address and the remaining arguments go to ImageLoader with an
            // ImageCallback, so sharing on this branch depends on that callback.
            ImageLoader.load(params
                    .get("picture"), new ImageCallback(params, context, shareType, shareListener, sdkApi));
        }
    }

    /**
     * Types 7 to 11 select WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA_WB in that order. Any other
     * type does nothing and the listener is not called.
     */
    static void doShare(Activity context, int shareType,
                        ShareContent shareContent, final ShareListener shareListener,
                        SocialApi sdkApi) {
        switch (shareType) {
            case 7: {
                sdkApi.doShare(context, ShareTarget.WEIXIN, shareContent,
                        shareListener);
            }
            break;
            case 8: {
                sdkApi.doShare(context, ShareTarget.WEIXIN_CIRCLE,
                        shareContent, shareListener);
            }
            break;
            case 9: {
                sdkApi.doShare(context, ShareTarget.QQ, shareContent,
                        shareListener);
            }
            break;
            case 10: {
                sdkApi.doShare(context, ShareTarget.QZONE, shareContent,
                        shareListener);
            }
            break;
            case 11: {
                sdkApi.doShare(context, ShareTarget.SINA_WB, shareContent,
                        shareListener);
            }
            break;
        }
    }

    /**
     * Writes sign into the caller's map under the key "code" before signing, so the map is changed
     * in place. A null map skips the put and is passed to SignUtil.sign as it is.
     */
    public static String buildParams(String sign, Map source) {
        if (source != null) {
            source.put("code", sign);
        }
        return SignUtil.sign(source);
    }
}
