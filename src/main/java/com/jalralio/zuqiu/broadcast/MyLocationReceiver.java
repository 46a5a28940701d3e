/*
 * Passes every intent it receives, unfiltered, to the LocationCallBack given at construction. The
 * filter it is registered with decides which actions arrive.
 */
package com.jalralio.zuqiu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyLocationReceiver extends BroadcastReceiver {

    public interface LocationCallBack {
        void disposeUpdateDataAction(Intent intent);
    }

    private final LocationCallBack callBack;

    public MyLocationReceiver(LocationCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callBack.disposeUpdateDataAction(intent);
    }
}
