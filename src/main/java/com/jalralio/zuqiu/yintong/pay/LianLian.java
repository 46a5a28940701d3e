/*
 * Hands order info to MobileSecurePayer and forwards the SDK's result string to the page function
 * named at construction.
 */
package com.jalralio.zuqiu.yintong.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalralio.zuqiu.MainActivity;
import com.yintong.secure.MobileSecurePayer;

/**
 * 连连支付：订单交给SDK，结果JSON回传给页面函数
 */
public class LianLian {

    private final String jsMethod;

    public LianLian(Activity activity, String jsMethod) {
        this.jsMethod = jsMethod;
    }

    public void doPay(String info, Activity activity) {
        // The handler is bound to the main looper, so MainActivity.callBackJS runs on the main
        // thread, and the message's obj must be the result String.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MainActivity.callBackJS(jsMethod, (String) msg.obj);
            }
        };
        new MobileSecurePayer().pay(info, handler, 1, activity, false);
    }
}
