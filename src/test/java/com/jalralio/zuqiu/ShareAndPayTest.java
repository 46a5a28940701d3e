/*
 * Tests the bridge's share, screenshot-share and WeChat pay calls against the activity PageBase
 * opens. Share targets are faked as activities in Robolectric's package manager, and WeChat as the
 * com.tencent.mm package that WXAPIFactory looks up. Each test checks the answer the page gets as
 * a javascript: call to the callback named in the request. The last test pins the digest from
 * ShareHelper.buildParams.
 */
package com.jalralio.zuqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralio.sdk.social.helper.ShareHelper;
import com.jalralio.zuqiu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

public class ShareAndPayTest extends PageBase {

    /**
     * Short ComponentName forms, indexed by share type minus 7: type 7 picks the first entry, type
     * 11 the last.
     */
    private static final String[] APPS = {"com.tencent.mm/.ui.tools.ShareImgUI", "com.tencent.mm/.ui.tools.ShareToTimeLineUI",
            "com.tencent.mobileqq/.Share", "com.qzone/.Share", "com.sina.weibo/.Share"};

    private void install(String app) throws Exception {
        ComponentName component = ComponentName.unflattenFromString(app);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(component);
        // A SEND filter on any MIME type with the default category lets package-manager queries
        // for a share intent resolve to this component.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "*/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
    }

    /**
     * The page's answer when the target app is missing; share() stops polling as soon as it sees
     * it.
     */
    private static final String NOT_INSTALLED = "javascript:shared('{\"code\":1}')";

    /** Shares through the bridge; waits for the picture to load off the main thread, then the share screen or an error. */
    private ShadowActivity.IntentForResult share(String data, int type) throws Exception {
        xview.xviewPhoneWithAppDataWithCallbackMethodWithType(data, "shared", String.valueOf(type));
        // Polls up to 500 times, 10 ms apart (about 5 s), because the picture loads off the main
        // thread. Each pass idles the main looper through js() before looking for a started
        // screen. Returns null on the not-installed answer or on timeout.
        for (int i = 0; i < 500 && !NOT_INSTALLED.equals(js()); i++) {
            ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
            if (screen != null) {
                return screen;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void webPageWithPictureSharedToEachTarget() throws Exception {
        File picture = new File(activity.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String page = "{\"title\":\"T\",\"text\":\"X\",\"url\":\"http://u\",\"picture\":\"" + Uri.fromFile(picture) + "\"}";
        // Each type installs its own target first; installs accumulate, so by type 11 all five are
        // present.
        for (int type = 7; type <= 11; type++) {
            install(APPS[type - 7]);
            Intent screen = share(page, type).intent;
            // An explicit intent names a component, otherwise only the package may be set; both
            // are cut to the package part before comparing.
            String target = screen.getComponent() != null ? screen.getComponent().flattenToShortString() : screen.getPackage();
            assertEquals(APPS[type - 7].split("/")[0], target.split("/")[0]);
            // Title, text and url from the page are joined with newlines into the share text.
            assertEquals("T\nX\nhttp://u", screen.getStringExtra(Intent.EXTRA_TEXT));
            assertNotNull(screen.getParcelableExtra(Intent.EXTRA_STREAM));
            // Type 11 is answered as cancelled and must give code -2; types 7 to 10 are answered
            // OK and give code 0.
            shadowOf(activity).receiveResult(screen, type == 11 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
            assertEquals(type == 11 ? "javascript:shared('{\"code\":-2}')" : "javascript:shared('{\"code\":0}')", js());
        }
    }

    @Test
    public void targetAppNotInstalledAnswersCode1() throws Exception {
        // Type 9 targets APPS[2], which this test never installs, so the page is expected to get
        // code 1.
        share("{\"title\":\"T\",\"picture\":\"file:///missing.png\"}", 9);
        assertEquals(NOT_INSTALLED, js());
    }

    @Test
    public void screenshotSharedAsImage() throws Exception {
        install(APPS[0]);
        // Type 7 targets the WeChat share screen installed above. The intent is read at once,
        // without share()'s polling.
        xview.imgShareWxQqAndZone("{\"shareType\":\"image\"}", "shot", "7");
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void weChatPayAnswersPage() throws Exception {
        String order = "{\"wxappid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
        // com.tencent.mm is not installed yet, so the page is expected to get code 1.
        assertEquals("javascript:paid('{\"code\":1}')", pay(order));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WXAPIFactory's getWXAppSupportAPI returns this versionCode once the package is
        // installed.
        weChat.versionCode = 570425345;
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // The replace hits only the sign value, the one field equal to s. An empty sign is
        // expected to give code 2.
        assertEquals("javascript:paid('{\"code\":2}')", pay(order.replace("\"s\"", "\"\"")));
        // Without a setAnswer call, WXAPIFactory answers -2, so a full order gets code -2.
        assertEquals("javascript:paid('{\"code\":-2}')", pay(order));
        WXAPIFactory.setAnswer(0);
        try {
            assertEquals("javascript:paid('{\"code\":0}')", pay(order));
        } finally {
            WXAPIFactory.setAnswer(-2);
        }
    }

    /** Pays through the bridge; WeChat's answer comes back through WXPayEntryActivity. */
    private String pay(String order) {
        xview.xviewPhoneWithAppDataWithCallbackMethodWithType(order, "paid", "12");
        // WXAPIFactory starts WXPayEntryActivity through the application context, so the intent is
        // taken from the application's shadow, not the activity's. Null means no request was sent,
        // and only js() is read.
        Intent answer = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (answer != null) {
            // The entry activity is only created with that intent; the answer it passes on is then
            // read through js().
            Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
        }
        return js();
    }

    @Test
    public void buildParamsSignsSortedParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // HashMap does not keep insertion order, so this fixed value holds only if buildParams
        // sorts the keys itself; b is put before a.
        assertEquals("7df5af7f3421fd5de32726f45b489d51", ShareHelper.buildParams("s", params));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", ShareHelper.buildParams("s", null));
    }
}
