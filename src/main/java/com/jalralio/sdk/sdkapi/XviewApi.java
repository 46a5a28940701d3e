/*
 * Routes page bridge requests by type: 7 to 11 go to ShareHelper as shares, and 12 starts a
 * WxPayManager payment. Each request gets its own Listener carrying the page's callback method
 * name. Whatever the share or payment path reports goes back through CallBackJSData as {"code":N}.
 */
package com.jalralio.sdk.sdkapi;

import android.app.Activity;

import com.jalralio.sdk.pay.PayCallback;
import com.jalralio.sdk.pay.weixin.WxPayManager;
import com.jalralio.sdk.social.helper.ShareHelper;
import com.jalralio.sdk.social.listener.ShareListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 页面请求分发：7-11分享，12微信支付，结果以{"code":N}回传页面
 */
public class XviewApi {

    private final Activity activity;
    private final SocialApi socialApi;
    private final XviewCallBackApi.CallBackJSData callBack;

    private XviewApi(Activity activity, SocialApi socialApi, XviewCallBackApi.CallBackJSData callBack) {
        this.activity = activity;
        this.socialApi = socialApi;
        this.callBack = callBack;
    }

    public static XviewApi get(Activity activity, SocialApi socialApi, XviewCallBackApi.CallBackJSData callBack) {
        return new XviewApi(activity, socialApi, callBack);
    }

    public void xviewCallbackMethodWithType(String data, String method, int type) {
        LogUtils.d("XviewApi", type + " " + method + " " + data);
        // Types outside 7..12 are dropped and the page gets no answer.
        if (type < 7 || type > 12) {
            return;
        }
        Listener listener = new Listener(method);
        JSONObject object;
        try {
            // Data that is not a JSON object is answered with {"code":2} straight away.
            object = new JSONObject(data);
        } catch (JSONException e) {
            listener.onError(2);
            return;
        }
        // The manager is initialised with the wxappid field, or an empty string when that field is
        // absent. It then receives the raw data string, not the parsed object.
        if (type == 12) {
            WxPayManager.init(activity, object.optString("wxappid"));
            WxPayManager.getInstance().pay(data, listener);
            return;
        }
        // Flattens the top-level fields to strings for ShareHelper, and nested objects or arrays
        // become their JSON text. For example, {"title":"A","n":3} gives title=A and n=3.
        Map<String, String> params = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, object.optString(key));
        }
        ShareHelper.share(activity, type, params, listener, socialApi);
    }

    /**
     * Implements both listener interfaces, so one object serves either path. Success maps to 0,
     * cancel to -2, and error codes pass through unchanged.
     */
    private class Listener implements ShareListener, PayCallback {
        private final String method;

        Listener(String method) {
            this.method = method;
        }

        @Override
        public void onSuccess() {
            answer(0);
        }

        @Override
        public void onError(int code) {
            answer(code);
        }

        @Override
        public void onCancel() {
            answer(-2);
        }

        private void answer(int code) {
            callBack.callBackJSData("{\"code\":" + code + "}", method);
        }
    }
}
