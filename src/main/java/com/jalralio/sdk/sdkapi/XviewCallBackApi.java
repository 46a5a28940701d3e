package com.jalralio.sdk.sdkapi;

public interface XviewCallBackApi {

    interface CallBackJSData {
        void callBackJSData(String s, String s1);
    }
}
