/*
 * Wraps the WeChat SDK client for app payments. init creates one shared instance that registers
 * the app id, pay checks a JSON order and sends a PayReq, and onResult later turns the SDK result
 * code into a PayCallback call. The callback given to pay is kept in a field so that onResult can
 * reach it. This means pay must run before onResult, and only the callback from the latest pay is
 * notified.
 */
package com.jalralio.sdk.pay.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalralio.sdk.pay.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付管理类
 */
public class WxPayManager {

    private static WxPayManager instance;
    private IWXAPI api;
    private String orderInfo;
    private PayCallback callback;

    /**
     * 初始化，需要设置微信appid
     *
     * @param wxAppId 微信appid
     */
    public WxPayManager(Context context, String wxAppId) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(wxAppId);
    }

    /**
     * Only the first call creates the instance, so later calls with a different app id are
     * ignored; getInstance returns null until this has run.
     */
    public static void init(Context context, String wxAppId) {
        if (instance == null) {
            instance = new WxPayManager(context, wxAppId);
        }
    }

    public static WxPayManager getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * 微信支付
     * <pre>
     * Json{
     *      wxappid:"",
     *      partnerid:"",
     *      prepayid:"",
     *      package:"",
     *      noncestr:"",
     *      timestamp:"",
     *      sign:""
     *      }
     * </pre>
     *
     * @param orderInfo,订单信息
     * @param callback,支付回调接口
     */
    public void pay(String orderInfo, PayCallback callback) {
        this.orderInfo = orderInfo;
        this.callback = callback;
        // Error code 1 means the install or API-level check failed, so no request is sent.
        if (!isPayAvailable()) {
            if (this.callback != null) {
                this.callback.onError(1);
            }
            return;
        }
        JSONObject object;
        try {
            object = new JSONObject(this.orderInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onError(2);
            }
            return;
        }
        // optString gives an empty string for an absent key. A missing or empty value in any of
        // the seven fields therefore yields error code 2, the same code as JSON that cannot be
        // parsed.
        if (TextUtils.isEmpty(object.optString("wxappid")) ||
                TextUtils.isEmpty(object.optString("partnerid")) ||
                TextUtils.isEmpty(object.optString("prepayid")) ||
                TextUtils.isEmpty(object.optString("package")) ||
                TextUtils.isEmpty(object.optString("noncestr")) ||
                TextUtils.isEmpty(object.optString("timestamp")) ||
                TextUtils.isEmpty(object.optString("sign"))) {
            if (this.callback != null) {
                this.callback.onError(2);
            }
            return;
        }
        PayReq req = new PayReq();
        req.appId = object.optString("wxappid");
        req.partnerId = object.optString("partnerid");
        req.prepayId = object.optString("prepayid");
        req.packageValue = object.optString("package");
        req.nonceStr = object.optString("noncestr");
        req.timeStamp = object.optString("timestamp");
        req.sign = object.optString("sign");

        // Success is not reported here; the outcome arrives later through onResult.
        api.sendReq(req);
    }

    /**
     * Maps 0 to onSuccess, -1 to onError(3) and -2 to onCancel, and any other code notifies
     * nothing. The callback is cleared in every case, so a repeated result is dropped: calling
     * onResult(0) twice calls onSuccess only once.
     */
    public void onResult(int errCode) {
        if (callback != null) {
            if (errCode == 0) {
                callback.onSuccess();
            } else if (errCode == -1) {
                callback.onError(3);
            } else if (errCode == -2) {
                callback.onCancel();
            }

            callback = null;
        }
    }

    /**
     * 处理微信支付前需要判断是否安装了微信以及版本号问题
     */
    private boolean isPayAvailable() {
        // Both conditions must hold: the app is installed and its reported API level is at least
        // the given threshold.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 570425345;
    }
}
