/*
 * Fixes setup order in onCreate: content view, then views, then listeners, then data. Each step
 * can rely on the steps before it.
 */
package com.jalralio.zuqiu.common;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initViews();
        initListeners();
        initData();
    }

    public abstract void setContentView();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();
}
