/*
 * Empty content type that SocialApi sends with no text or image extras.
 */
package com.jalralio.sdk.social.content;

public class VideoContent implements ShareContent {
}
