package io.rong.imlib.model;

import android.net.Uri;

/** Stand-in for RongCloud's user info. */
public class UserInfo {
    /**
     * Public final fields replace the SDK's getters and setters.
     */
    public final String userId;
    public final String name;
    public final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}
