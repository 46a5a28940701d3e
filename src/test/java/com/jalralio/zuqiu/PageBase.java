/*
 * Before each test, starts MainActivity under Robolectric and takes the bridge object it
 * registered on its web view under the name xview. Subclasses call that bridge, then read back
 * what the page was sent through js() and which screen started through started(); both first run
 * the queued main-thread tasks.
 */
package com.jalralio.zuqiu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalralio.zuqiu.common.BaseWebActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The main screen opened, with the page's bridge object. */
@RunWith(RobolectricTestRunner.class)
public abstract class PageBase {
    MainActivity activity;
    MainActivity.AndroidJSInterface xview;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        xview = (MainActivity.AndroidJSInterface) web().getJavascriptInterface("xview");
    }

    ShadowWebView web() {
        // Reads the static BaseWebActivity.webView field, not a view held by activity.
        return shadowOf(BaseWebActivity.webView.getX5WebView());
    }

    /** The last URL or script loaded once the main thread is idle. */
    String js() {
        shadowOf(Looper.getMainLooper()).idle();
        // Answers to the page arrive as javascript: URLs passed to loadUrl, so this one string
        // shows both the callback name and its JSON; only the latest load is kept.
        return web().getLastLoadedUrl();
    }

    Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes the intent it returns, so a second call gives the next started screen
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }
}
