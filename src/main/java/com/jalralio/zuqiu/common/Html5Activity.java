/*
 * Shows one URL in an X5WebLayout under a given title. start packs the title and url as extras,
 * and onCreate reads them back.
 */
package com.jalralio.zuqiu.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Html5Activity extends Activity {

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, Html5Activity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        X5WebLayout web = new X5WebLayout(this);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
