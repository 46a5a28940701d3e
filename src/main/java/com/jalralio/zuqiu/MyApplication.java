/*
 * Initialises SharedPreferencesUtil when the process starts, so later preference reads and writes
 * have storage.
 */
package com.jalralio.zuqiu;

import android.app.Application;

import com.jalralio.zuqiu.util.SharedPreferencesUtil;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);
    }
}
