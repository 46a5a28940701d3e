/*
 * Opens one chosen app's share screen and reports the outcome to a ShareListener. doShare builds
 * the intent, checks that the target can take it, and attaches any image as a PNG file. It stores
 * the listener and launches the intent for a result. Results come back only when the host activity
 * passes its onActivityResult calls to this object's method of that name.
 */
package com.jalralio.sdk.sdkapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralio.sdk.social.ShareTarget;
import com.jalralio.sdk.social.content.BitmapContent;
import com.jalralio.sdk.social.content.ShareContent;
import com.jalralio.sdk.social.content.WebContent;
import com.jalralio.sdk.social.listener.ShareListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 通过系统分享(ACTION_SEND)打开各应用的分享界面
 */
public class SocialApi {

    private static final int REQUEST_CODE = 0x5A1;
    /** ShareTarget顺序：包名，或 包名/界面 */
    private static final String[] APPS = {"com.tencent.mm/.ui.tools.ShareImgUI",
            "com.tencent.mm/.ui.tools.ShareToTimeLineUI", "com.tencent.mobileqq", "com.qzone", "com.sina.weibo"};
    private static SocialApi instance;
    private ShareListener listener;

    /**
     * Lazily creates one process-wide instance. The context is unused, so every caller shares the
     * same pending listener.
     */
    public static SocialApi get(Context context) {
        if (instance == null) {
            instance = new SocialApi();
        }
        return instance;
    }

    public void doShare(Activity activity, ShareTarget target, ShareContent content, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // APPS is indexed by ordinal, so it needs one entry per ShareTarget in declaration order.
        // An entry such as "pkg/.ui.tools.ShareImgUI" unflattens to class pkg.ui.tools.ShareImgUI
        // inside pkg. A bare package lets the system pick among that package's ACTION_SEND
        // activities.
        String app = APPS[target.ordinal()];
        if (app.contains("/")) {
            intent.setComponent(ComponentName.unflattenFromString(app));
        } else {
            intent.setPackage(app);
        }
        // Reports code 1 at once when nothing installed accepts the intent. The listener is not
        // stored in that case.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(1);
            return;
        }
        Bitmap bitmap = null;
        if (content instanceof WebContent) {
            WebContent web = (WebContent) content;
            // The text is title, body and URL on separate lines. A null field appears as the word
            // null through string concatenation.
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, web.getTitle() + "\n" + web.getText() + "\n" + web.getUrl());
            bitmap = web.getBitmap();
        } else if (content instanceof BitmapContent) {
            bitmap = ((BitmapContent) content).getBitmap();
        }
        // Any bitmap overwrites share.png in the external cache. The intent then switches to
        // image/png with that file as EXTRA_STREAM and keeps any text extras. A write failure
        // reports code 2.
        if (bitmap != null) {
            File file = new File(activity.getExternalCacheDir(), "share.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                listener.onError(2);
                return;
            }
            intent.setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        // Stored only once launching is certain, and it replaces any earlier pending listener.
        this.listener = listener;
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Answers only REQUEST_CODE results with a listener pending. RESULT_OK means success; any
     * other result code counts as cancel. The listener is then cleared, so a repeated result is
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onSuccess();
        } else {
            listener.onCancel();
        }
        listener = null;
    }
}
