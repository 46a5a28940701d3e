/*
 * Static access to the private "config" preferences file. init must run before any read or write,
 * since both use the stored instance.
 */
package com.jalralio.zuqiu.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void saveBoolean(String key, boolean value) {
        // apply changes the in-memory value at once and writes to disk in the background.
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
