/*
 * Carries the callback that delivers a JSON result string to a named page method.
 */
package com.jalralio.sdk.sdkapi;

public interface XviewCallBackApi {

    interface CallBackJSData {
        void callBackJSData(String data, String method);
    }
}
