/*
 * Shows no UI of its own. It opens the guide until the guide flag is saved and the main page after
 * that, then finishes so back does not return here.
 */
package com.jalralio.zuqiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalralio.zuqiu.util.SharedPreferencesUtil;

public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on MyApplication having already run SharedPreferencesUtil.init.
        boolean guideShowed = SharedPreferencesUtil.getBoolean("is_usre_guide_showed", false);
        startActivity(new Intent(this, guideShowed ? MainActivity.class : GuideActivity.class));
        finish();
    }
}
