package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the JPush client and its push server: keeps the device's tags and alias, answers 0. */
public class JPushInterface {

    private static Set<String> tags = new HashSet<>();
    private static String alias = "";

    /**
     * This calls back at once with 0, unlike JPush, which answers later.
     */
    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags = new HashSet<>(newTags);
        callback.gotResult(0, alias, tags);
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        callback.gotResult(0, alias, tags);
    }
}
