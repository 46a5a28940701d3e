/*
 * Mutable holder for a shared web page with title, text, URL, an optional bitmap and a media
 * string. SocialApi joins the first three into the share text and attaches the bitmap as an image.
 */
package com.jalralio.sdk.social.content;

import android.graphics.Bitmap;

/**
 * 分享网页
 */
public class WebContent implements ShareContent {
    private String title;
    private String text;
    private String url;
    private Bitmap bitmap;
    private String media;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A null bitmap makes SocialApi share text only.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
