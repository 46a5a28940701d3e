package com.yintong.secure;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the LianLian (Yintong) payment SDK (a billing service, not rebuilt): answers on the
 * caller's Handler; an order that is not a JSON object gets a parameter error, any other is
 * cancelled by the user unless a test called setPaid.
 */
public class MobileSecurePayer {

    private static final String CANCELLED = "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付操作\"}";
    private static String answer = CANCELLED;

    public static void setPaid(boolean paid) {
        answer = paid ? "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\"}" : CANCELLED;
    }

    /**
     * This queues the answer at once instead of opening the SDK's payment screen.
     */
    public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTest) {
        String result = answer;
        try {
            new JSONObject(content);
        } catch (JSONException e) {
            result = "{\"ret_code\":\"1004\",\"ret_msg\":\"商户请求参数校验错误\"}";
        }
        handler.obtainMessage(what, result).sendToTarget();
        return true;
    }
}
