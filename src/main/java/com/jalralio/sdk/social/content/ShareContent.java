/*
 * Marker type for share content; SocialApi branches on the concrete class.
 */
package com.jalralio.sdk.social.content;

public interface ShareContent {
}
