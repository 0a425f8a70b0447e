/*
 * File and intent helpers. Stream copies read through a fixed buffer and close in finally through
 * closeQuietly, so an error on close cannot replace the method's result. saveFileToAlbum copies a
 * file into the public Movies or Pictures directory, chosen by extension, and broadcasts it to the
 * media scanner. getUriForFile finds the app's own FileProvider declaration in its package info to
 * build a content Uri, with a file Uri as fallback. The delete helpers report false at the first
 * item that cannot be removed.
 */
package com.priretia.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class RxFileTool {

    /**
     * 读取 assets 下的文本文件（UTF-8）；读取失败时返回空字符串
     */
    public static String getAssetsFiles(String fileName, Context context) {
        InputStream inputStream = null;
        try {
            // The whole asset is collected in memory in 4 KB reads, then decoded as UTF-8.
            inputStream = context.getAssets().open(fileName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return outputStream.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a missing asset, yields "".
            return "";
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * 外部存储根目录，以分隔符结尾
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 删除目录及其中的全部文件
     */
    public static boolean deleteDir(String dirPath) {
        // An empty path returns false without touching the file system.
        return !StringUtils.isEmpty(dirPath) && deleteDir(new File(dirPath));
    }

    private static boolean deleteDir(File dir) {
        // A path that does not exist counts as already deleted; a regular file returns false.
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // listFiles returns null on an I/O error, in which case only the final delete is tried; it
        // fails if the directory is not empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // Stops at the first failure and leaves the rest of the tree in place.
                    if (!file.delete()) {
                        return false;
                    }
                } else if (file.isDirectory() && !deleteDir(file)) {
                    return false;
                }
            }
        }
        // The directory itself is removed last, once its contents are gone.
        return dir.delete();
    }

    public static boolean deleteFile(String filePath) {
        return !StringUtils.isEmpty(filePath) && deleteFile(new File(filePath));
    }

    public static boolean deleteFile(File file) {
        // A missing file returns true; a directory returns false without being touched.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /**
     * 用系统浏览器打开链接
     */
    public static void openBrowser(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the link, a toast is shown instead of the exception
            // propagating.
            ToastUtils.showShort("未找到可用的浏览器");
        }
    }

    /**
     * 复制文件到系统相册目录（视频到 Movies，其他到 Pictures）并通知媒体库
     *
     * @return 是否保存成功
     */
    public static boolean saveFileToAlbum(Context context, String filePath) {
        if (StringUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            return false;
        }
        File source = new File(filePath);
        String name = source.getName().toLowerCase();
        // The name is lowercased first, so ".MP4" counts as video; any other extension goes to
        // Pictures.
        boolean video = name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov") || name.endsWith(".avi");
        File dir = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The target keeps the source file name in the album directory.
        File target = new File(dir, source.getName());
        // If the source already is the target, opening a FileOutputStream on it would truncate it
        // before it was read, so only the scan is requested.
        if (isSameFile(source, target)) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            return true;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Returns false without broadcasting.
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return true;
    }

    /**
     * 通过应用声明的 FileProvider 取文件的 content Uri；没有声明时为 file Uri
     */
    public static Uri getUriForFile(Context context, File file) {
        if (file == null) {
            return null;
        }
        // Null when the app declares no FileProvider.
        String authority = fileProviderAuthority(context);
        if (authority != null) {
            try {
                return FileProvider.getUriForFile(context, authority, file);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }

    private static String fileProviderAuthority(Context context) {
        try {
            // GET_PROVIDERS is needed for the providers array to be filled in.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (packageInfo.providers != null) {
                for (ProviderInfo providerInfo : packageInfo.providers) {
                    // Matches the exact FileProvider class name, so a subclass is not found; the
                    // first match wins.
                    if (FileProvider.class.getName().equals(providerInfo.name)) {
                        return providerInfo.authority;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isSameFile(File a, File b) {
        try {
            // Canonical paths resolve ".." and symbolic links; if that fails with an IOException,
            // absolute paths are compared instead.
            return a.getCanonicalFile().equals(b.getCanonicalFile());
        } catch (IOException e) {
            return a.getAbsoluteFile().equals(b.getAbsoluteFile());
        }
    }

    /**
     * Null is skipped and errors on close are ignored.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
