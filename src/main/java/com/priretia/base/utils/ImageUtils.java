/*
 * Converts between the JSON image field and ImagePath lists, renders views to bitmaps, and writes
 * JPEGs into the public Pictures directory. A bitmap from convertViewToBitmap is written by
 * saveImageToGallery through writeBitmap and then announced to the media scanner.
 * compressImagePath instead decodes an existing file, re-encodes it in memory at falling quality
 * and writes the result into the COMPRESS_DIR subfolder. Output files are named by the current
 * time in milliseconds.
 */
package com.priretia.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priretia.base.bean.ImagePath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 压缩后的长图目录
     */
    private static final String COMPRESS_DIR = "changtushare";

    /**
     * 解析图片字段：[{"uid":0,"status":"done","url":"..."}]；空或格式不对时返回空列表
     */
    public static List<ImagePath> analysisImagePahts(String json) {
        List<ImagePath> list = null;
        if (!StringUtils.isEmpty(json)) {
            try {
                // Gson returns null for a JSON null and throws a JsonParseException subtype for
                // malformed text; both end as an empty list below.
                list = new Gson().fromJson(json, new TypeToken<List<ImagePath>>() {
                }.getType());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        // Callers never receive null.
        return list == null ? new ArrayList<ImagePath>() : list;
    }

    /**
     * 图片地址转为图片字段的列表，uid 为序号，status 为 done
     */
    public static List<ImagePath> imageUrls2ImagePaths(List<String> urls) {
        List<ImagePath> list = new ArrayList<>();
        if (urls == null) {
            return list;
        }
        for (int i = 0; i < urls.size(); i++) {
            ImagePath imagePath = new ImagePath();
            // The uid is the position in the input, starting at 0. Null entries in urls are copied
            // through as null urls.
            imagePath.setUid(i);
            imagePath.setStatus("done");
            imagePath.setUrl(urls.get(i));
            list.add(imagePath);
        }
        return list;
    }

    /**
     * 将 View 当前显示的内容绘制为 Bitmap（白色底）；尚未布局时先按自身大小测量布局
     */
    public static Bitmap convertViewToBitmap(View view) {
        // A view that has not been laid out reports zero size and would draw nothing, so it is
        // measured and laid out here first.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // Width is the exact layout width when one is set, otherwise at most the screen width.
            // Height is unspecified so the view takes its full content height, which allows long
            // images.
            int widthSpec = view.getLayoutParams() != null && view.getLayoutParams().width > 0
                    ? View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Bitmap.createBitmap rejects zero dimensions, so each side is at least 1 pixel.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha, so transparent areas would otherwise come out black once saved.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存到系统相册目录（Pictures）并通知媒体库
     *
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            // Written at full quality, with parent directories created by writeBitmap.
            writeBitmap(bitmap, file, 100);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The broadcast is sent only after a successful write so the gallery indexes a complete
        // file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /**
     * 按质量压缩图片文件，直到小于8MB（质量最低到10），返回新文件路径
     */
    public static String compressImagePath(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + path);
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality starts at 90 and drops by 10 until the data is under 8 MB or quality reaches 10.
        // That is at most nine encodings, and the last one may still exceed 8 MB.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        while (outputStream.size() > 8 * 1024 * 1024 && quality > 10) {
            quality -= 10;
            // The buffer is cleared so its size measures only the latest attempt.
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), COMPRESS_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory: " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // The already encoded bytes are copied as they are; the finally block closes the stream
        // even if the write fails.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            outputStream.writeTo(fileOutputStream);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Creates missing parent directories, then encodes the bitmap as JPEG at the given quality
     * straight into the file.
     */
    static void writeBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory: " + dir);
        }
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }
}
