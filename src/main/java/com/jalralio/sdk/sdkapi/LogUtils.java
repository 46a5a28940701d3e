/*
 * Debug logging that reaches Logcat only while the public static debug flag is true.
 */
package com.jalralio.sdk.sdkapi;

import android.util.Log;

public class LogUtils {

    public static boolean debug = true;

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
