/*
 * Renders the activity's whole window into a bitmap and writes it as a PNG in external storage.
 */
package com.jalralio.zuqiu.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotMethod {

    /**
     * 截取当前界面，保存为PNG，返回文件路径（失败返回null）
     */
    public static String saveCurrentImage(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Needs a laid-out window, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The millisecond timestamp gives each call its own file name.
        File file = new File(Environment.getExternalStorageDirectory(), "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
