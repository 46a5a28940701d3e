/*
 * Share destinations, which SocialApi maps to apps by ordinal, so reordering changes the app used.
 */
package com.jalralio.sdk.social;

public enum ShareTarget {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA_WB
}
