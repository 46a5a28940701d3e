/*
 * Wraps an SDK WebView with JavaScript enabled in a FrameLayout. URLs the page navigates to are
 * offered to registered LoadingInterceptors before the web view loads them.
 */
package com.jalralio.zuqiu.common;

import android.content.Context;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class X5WebLayout extends FrameLayout {

    public interface LoadingInterceptor {
        /** @return true when the url was handled and must not load */
        boolean intercept(String url);
    }

    private final WebView webView;
    /**
     * Consulted in the order added; the first one returning true ends the loop, and the web view
     * skips that URL.
     */
    private final List<LoadingInterceptor> interceptors = new ArrayList<>();

    public X5WebLayout(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                for (LoadingInterceptor interceptor : interceptors) {
                    if (interceptor.intercept(url)) {
                        return true;
                    }
                }
                return false;
            }
        });
        addView(webView);
    }

    /**
     * Exposes the inner web view for callers that need more than loadUrl.
     */
    public WebView getX5WebView() {
        return webView;
    }

    public void addLoadingInterceptor(LoadingInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
