package com.tencent.smtt.sdk;

import android.content.Context;

/** Stand-in for Tencent's X5 engine (not rebuilt): the host's WebView, with no X5 core present. */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public Object getX5WebViewExtension() {
        return null;
    }
}
