/*
 * Receives the payment SDK's result. handleIntent dispatches the launching intent to onReq or
 * onResp. onResp hands the result code to WxPayManager.getInstance(), the manager XviewApi calls
 * pay on, and closes the screen.
 */
package com.jalralio.zuqiu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalralio.sdk.pay.weixin.WxPayManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxPayManager.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayManager.getInstance().onResult(resp.errCode);
        finish();
    }
}
