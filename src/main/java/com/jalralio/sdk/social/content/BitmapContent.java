/*
 * Carries one Bitmap as image-only share content; the bitmap stays null until setBitmap is called.
 */
package com.jalralio.sdk.social.content;

import android.graphics.Bitmap;

/**
 * 分享纯图片
 */
public class BitmapContent implements ShareContent {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
