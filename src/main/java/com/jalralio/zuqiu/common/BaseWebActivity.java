/*
 * Fills the screen with a new X5WebLayout and also publishes it in the static webView. Other code
 * reaches the current page through that field, and each new screen replaces it.
 */
package com.jalralio.zuqiu.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class BaseWebActivity extends BaseActivity {

    public static X5WebLayout webView;
    protected Context context;

    /**
     * 非http(s)链接交给系统处理
     */
    protected X5WebLayout.LoadingInterceptor loadingInterceptor = new X5WebLayout.LoadingInterceptor() {
        @Override
        public boolean intercept(String url) {
            // Takes effect only once passed to addLoadingInterceptor. http and https load in the
            // web view; anything else, such as tel:10010, goes to the system as ACTION_VIEW.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
    };

    @Override
    public void setContentView() {
        context = this;
        webView = new X5WebLayout(this);
        setContentView(webView);
    }

    @Override
    public void initViews() {
    }
}
