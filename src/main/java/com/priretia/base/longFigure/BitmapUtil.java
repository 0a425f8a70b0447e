/*
 * Scales bitmaps to a target width and writes bitmaps as JPEG files into a fixed folder on
 * external storage.
 */
package com.priretia.base.longFigure;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 长图位图处理
 */
public class BitmapUtil {

    /**
     * 长图保存目录
     */
    private static final String LONG_PICTURE_DIR = "ShareLongPicture";

    /**
     * 等比缩放到指定宽度，总是返回新的 Bitmap（原图可由调用方回收）
     */
    public static Bitmap fitBitmap(Bitmap target, int newWidth) {
        int width = target.getWidth();
        int height = target.getHeight();
        // The height keeps the aspect ratio and is at least 1: a 1080x1920 source scaled to width
        // 720 gives 1920*720/1080 = 1280.
        int newHeight = Math.max(1, Math.round(height * (float) newWidth / width));
        if (newWidth == width) {
            // Equal widths copy instead of scaling, so the result is never the source itself and
            // callers can recycle it without touching the original. A null config falls back to
            // ARGB_8888.
            return target.copy(target.getConfig() != null ? target.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return Bitmap.createScaledBitmap(target, Math.max(1, newWidth), newHeight, true);
    }

    /**
     * 保存为 JPEG 到外部存储的 ShareLongPicture 目录，返回文件路径
     */
    public static String saveBitmapBackPath(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), LONG_PICTURE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory: " + dir);
        }
        // The file is named by the current milliseconds, so two saves in the same millisecond
        // write to the same file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                throw new IOException("Cannot encode bitmap");
            }
            outputStream.flush();
        } finally {
            outputStream.close();
        }
        return file.getAbsolutePath();
    }
}
