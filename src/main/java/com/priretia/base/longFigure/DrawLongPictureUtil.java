/*
 * Builds one tall bitmap from a list of image URLs. startDraw snapshots the URLs, and a new thread
 * loads each image through Glide, scales it with BitmapUtil.fitBitmap and paints them top to
 * bottom on a white canvas. The result, or a failure, is posted to the Listener on the main
 * thread.
 */
package com.priretia.base.longFigure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 Info 中的图片按顺序竖向拼成一张长图。图片在子线程下载，
 * 每张等比缩放到（屏幕宽 - 2 × 图片间距），图片之间留 picMarginTop 的间距；结果在主线程回调
 */
public class DrawLongPictureUtil {

    public interface Listener {

        void onSuccessBitmap(Bitmap bitmap);

        void onFail();

        void onSuccess(String picPath);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Listener mListener;
    private Info mInfo;
    private int mPicMarginTop;

    public DrawLongPictureUtil(Context context) {
        // Keeps the application context when there is one, since the background thread holds on to
        // it.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setPicMarginTop(int picMarginTop) {
        mPicMarginTop = picMarginTop;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setData(Info info) {
        mInfo = info;
    }

    public void startDraw() {
        // Copies the list on the calling thread so later changes to Info cannot affect a running
        // draw; a missing Info or list becomes empty, which ends in onFail.
        final List<String> urls = mInfo == null || mInfo.getImageList() == null
                ? new ArrayList<String>() : new ArrayList<>(mInfo.getImageList());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = draw(urls);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read at delivery time, so one set or cleared after
                        // startDraw decides who is told.
                        if (mListener == null) {
                            return;
                        }
                        if (bitmap == null) {
                            mListener.onFail();
                        } else {
                            mListener.onSuccessBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 任何一张图加载失败或内存不足时返回 null
     */
    private Bitmap draw(List<String> urls) {
        if (urls.isEmpty()) {
            return null;
        }
        // The margin is also the side inset: a screen 1080 wide with a margin of 20 gives width
        // 1040.
        int width = PhoneUtil.getPhoneWid(mContext) - 2 * mPicMarginTop;
        if (width <= 0) {
            return null;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        try {
            int totalHeight = 0;
            for (String url : urls) {
                // Blocks this thread until Glide delivers the image; a failed load throws, and the
                // whole draw returns null.
                Bitmap source = Glide.with(mContext).asBitmap().load(url).submit().get();
                Bitmap fitted = BitmapUtil.fitBitmap(source, width);
                totalHeight += fitted.getHeight();
                bitmaps.add(fitted);
            }
            // Adds one gap between each pair of images: heights 500, 600 and 700 with a margin of
            // 20 give 1840, drawn at tops 0, 520 and 1140.
            totalHeight += mPicMarginTop * (bitmaps.size() - 1);
            Bitmap longBitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(longBitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            int top = 0;
            for (Bitmap bitmap : bitmaps) {
                canvas.drawBitmap(bitmap, 0, top, paint);
                top += bitmap.getHeight() + mPicMarginTop;
            }
            return longBitmap;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            // The scaled copies are freed on every path; the long bitmap already holds their
            // pixels.
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
        }
    }
}
