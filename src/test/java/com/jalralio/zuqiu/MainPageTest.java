/*
 * Tests for the main page through the JavaScript bridge. They cover the initial load and splash
 * removal, link interception, and opening other apps and pages. They also cover the phone-call and
 * permission flows, location delivery, and LianLian payment results reported to the page.
 */
package com.jalralio.zuqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.jalralio.zuqiu.common.BaseWebActivity;
import com.jalralio.zuqiu.common.Html5Activity;
import com.jalralio.zuqiu.common.X5WebLayout;
import com.jalralio.zuqiu.http.api.HttpApi;
import com.jalralio.zuqiu.service.LocationService;
import com.yintong.secure.MobileSecurePayer;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainPageTest extends PageBase {

    /**
     * Granted up front in the location test; the set covers location, storage and phone state.
     */
    private static final String[] LOCATION = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    @Test
    public void pageLoadsUnderSplashThatGoesAfter3500ms() {
        // The main page loads WWW_URL, and the layout holds a second child beside the web view.
        // Only one child remains after 3500 ms of main-looper time.
        assertEquals(HttpApi.WWW_URL, web().getLastLoadedUrl());
        assertEquals(2, BaseWebActivity.webView.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, BaseWebActivity.webView.getChildCount());
    }

    @Test
    public void nonWebLinkGoesToSystem() {
        WebViewClient client = web().getWebViewClient();
        // Web URLs load normally, while tel: is claimed and sent to the system, matching
        // BaseWebActivity's interceptor.
        assertFalse(client.shouldOverrideUrlLoading(null, "https://appapi.example/a"));
        assertTrue(client.shouldOverrideUrlLoading(null, "tel:10010"));
        assertEquals("tel:10010", started().getDataString());
    }

    @Test
    public void bridgeOpensAppTitledPageAndGivesVersion() {
        // The link is handed to the system as ACTION_VIEW.
        xview.openiPhoneApp("taobao://item");
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        xview.goToHtml5Activity("规则", "http://appapi.example/rule");
        // The started intent builds an Html5Activity, which must show the passed title and load
        // the passed URL.
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, started()).setup().get();
        assertEquals("规则", page.getTitle());
        X5WebLayout web = (X5WebLayout) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://appapi.example/rule", shadowOf(web.getX5WebView()).getLastLoadedUrl());
        // The bridge returns the app's version name, expected here as 1.0.
        assertEquals("1.0", xview.getAppVersion());
    }

    @Test
    public void callPhoneOnceGranted() {
        // With CALL_PHONE held, the number opens in the dialer through ACTION_DIAL rather than
        // being called directly.
        grant("android.permission.CALL_PHONE");
        xview.jsCallPhone("10086");
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void deniedPermissionShowsTipsLeadingToSettings() {
        xview.jsCallPhone("10086");
        // Denying every request (-1 is PERMISSION_DENIED) shows the tips dialog, and its positive
        // button opens the app details settings.
        answerPermissions(-1);
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
    }

    @Test
    public void locationPermissionsGrantedCallStartGoNext() {
        xview.judgeLocationJurisdiction();
        // Granting all (0 is PERMISSION_GRANTED) makes the page receive startGoNext with an empty
        // argument.
        answerPermissions(0);
        assertEquals("javascript:startGoNext('')", js());
    }

    @Test
    public void positionReachesNamedPageFunction() {
        grant(LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.5);
        fix.setLatitude(31.25);
        LocationManager manager = activity.getSystemService(LocationManager.class);
        // A chat session runs and a message arrives while the service waits, yet the location call
        // still reaches the page.
        xview.connectRongYunChat(RongIM.issueToken("u6"), "", "Nick");
        xview.geographyLocationCallbackMethod("onLocation");
        // With no cached reading yet, the service registers for updates, and the simulated reading
        // triggers the broadcast.
        Robolectric.buildService(LocationService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        RongIM.deliver(new Message("f6", "hi"));
        shadowOf(manager).simulateLocation(fix);
        // The name passed to geographyLocationCallbackMethod receives the JSON that
        // LocationService built.
        assertEquals("javascript:onLocation('{\"longitude\":121.5,\"latitude\":31.25}')", js());

        // With a cached GPS reading, the service answers as soon as it starts, without waiting for
        // updates.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        xview.geographyLocationCallbackMethod("again");
        Robolectric.buildService(LocationService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 2);
        assertEquals("javascript:again('{\"longitude\":121.5,\"latitude\":31.25}')", js());
    }

    @Test
    public void lianLianAnswersPageUnpaidPaidOrParameterError() {
        xview.lianLianpay("payDone", "{\"no_order\":\"A1\"}");
        // Before setPaid(true) the answer is ret_code 1006, after it 0000, and unparseable order
        // info gives 1004.
        assertTrue(js().startsWith("javascript:payDone('{\"ret_code\":\"1006\""));
        MobileSecurePayer.setPaid(true);
        xview.lianLianpay("payDone", "{\"no_order\":\"A1\"}");
        // Reset straight after paying so the following calls see the unpaid state again.
        MobileSecurePayer.setPaid(false);
        assertTrue(js().startsWith("javascript:payDone('{\"ret_code\":\"0000\""));
        xview.lianLianpay("payDone", "not json");
        assertTrue(js().startsWith("javascript:payDone('{\"ret_code\":\"1004\""));
    }

    private void answerPermissions(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all set to the given value, delivered through the
        // activity as the system would.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
