/*
 * Wraps the WeChat open SDK for sharing web pages, videos and images, paying, opening mini
 * programs and opening the app, and adds a QQ chat intent. Every WeChat entry point goes through
 * installedApi, which creates and registers an IWXAPI on the application context on each call and
 * stops with a toast when WeChat is missing. Shares build a WXMediaMessage, attach a thumbnail
 * made by thumbData, and finish in sendReq and send. A remote thumbnail is fetched on a worker
 * thread first, and the request is then sent back on the main thread.
 */
package com.priretia.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.priretia.base.bean.AppShare;
import com.priretia.base.bean.Payment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微信分享、支付、小程序，以及跳转微信 / QQ 客服。未安装对应应用时提示并返回
 */
public class WechatUtils {

    /**
     * 微信开放平台的应用 AppID（支付回调页 WXPayEntryActivity 用同一个）
     */
    public static final String APP_ID = "wx0000000000000000";

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * Edge length in pixels used both as the Glide load size and as the thumbnail scale limit.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Main-looper handler that brings a request back from the thumbnail thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static IWXAPI getApi(Context context) {
        // A new API object is created and registered on every call. The third argument is the
        // SDK's signature-check flag.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    /**
     * 已安装微信时返回 api，否则提示并返回 null
     */
    private static IWXAPI installedApi(Context context) {
        IWXAPI api = getApi(context);
        // Public calls run this before checking their own arguments, so shareVideo with a null
        // AppShare still shows this toast when WeChat is missing.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还未安装微信客户端");
            return null;
        }
        return api;
    }

    /**
     * 网页分享给微信好友
     */
    public static void shareToFriends(Activity activity, AppShare appShare) {
        shareWebpage(activity, appShare, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 网页分享到朋友圈
     */
    public static void shareToMoments(Activity activity, AppShare appShare) {
        shareWebpage(activity, appShare, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 图片分享给微信好友：bitmap 为空时用 imagePath 的文件
     */
    public static void shareFriendsImage(Activity activity, Bitmap bitmap, String imagePath) {
        shareImage(activity, bitmap, imagePath, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 图片分享到朋友圈：bitmap 为空时用 imagePath 的文件
     */
    public static void shareToMomentsImage(Activity activity, Bitmap bitmap, String imagePath) {
        shareImage(activity, bitmap, imagePath, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 视频链接分享，toFriends 为 true 分享给好友，否则到朋友圈
     */
    public static void shareVideo(Activity activity, AppShare appShare, boolean toFriends) {
        final IWXAPI api = installedApi(activity);
        if (api == null || appShare == null) {
            return;
        }
        WXVideoObject videoObject = new WXVideoObject();
        // The AppShare download URL is used as the video link, the same field shareWebpage uses as
        // the page link.
        videoObject.videoUrl = appShare.getDownloadUrl();
        final WXMediaMessage message = new WXMediaMessage(videoObject);
        message.title = StringUtils.getString(appShare.getTitle());
        message.description = StringUtils.getString(appShare.getDesc());
        // The thumbnail comes from the share image URL, so the actual send may happen later on the
        // main thread.
        sendWithThumb(activity, api, message, appShare.getShareImg(), "video",
                toFriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 打开QQ临时会话
     */
    public static void jumpToQQService(Activity activity, String qq) {
        if (StringUtils.isEmpty(qq)) {
            return;
        }
        // The number is appended to the mqqwpa URI as given, without encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        // When QQ is not installed nothing resolves the URI, so the user gets a toast instead of
        // an ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showShort("您还未安装QQ客户端");
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * 打开微信
     */
    public static void jumpToWechat(Context context) {
        IWXAPI api = installedApi(context);
        if (api != null) {
            api.openWXApp();
        }
    }

    /**
     * 打开小程序，userName 为小程序原始id
     */
    public static void launchMiniProgram(Context context, String userName) {
        IWXAPI api = installedApi(context);
        if (api == null || StringUtils.isEmpty(userName)) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        send(api, req);
    }

    /**
     * 微信支付，参数为服务端统一下单返回的 APP 支付参数。结果由 WXPayEntryActivity 回调
     */
    public static void wechatPay(Activity activity, Payment payment) {
        IWXAPI api = installedApi(activity);
        if (api == null || payment == null) {
            return;
        }
        PayReq req = new PayReq();
        // An empty appid from the server falls back to APP_ID.
        req.appId = StringUtils.isEmpty(payment.getAppid()) ? APP_ID : payment.getAppid();
        req.partnerId = payment.getPartnerid();
        req.prepayId = payment.getPrepayid();
        // An empty package value falls back to the fixed Sign=WXPay.
        req.packageValue = StringUtils.isEmpty(payment.getPackageValue()) ? "Sign=WXPay" : payment.getPackageValue();
        req.nonceStr = payment.getNoncestr();
        req.timeStamp = payment.getTimestamp();
        req.sign = payment.getSign();
        // checkArgs runs the SDK's own validation before anything is handed to WeChat.
        if (!req.checkArgs()) {
            ToastUtils.showShort("支付参数错误");
            return;
        }
        send(api, req);
    }

    private static void shareWebpage(Activity activity, AppShare appShare, int scene) {
        IWXAPI api = installedApi(activity);
        if (api == null || appShare == null) {
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = appShare.getDownloadUrl();
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = StringUtils.getString(appShare.getTitle());
        message.description = StringUtils.getString(appShare.getDesc());
        sendWithThumb(activity, api, message, appShare.getShareImg(), "webpage", scene);
    }

    private static void shareImage(Activity activity, Bitmap bitmap, String imagePath, int scene) {
        IWXAPI api = installedApi(activity);
        if (api == null) {
            return;
        }
        WXImageObject imageObject;
        // A bitmap that is passed in serves as both the shared image and the thumbnail source.
        Bitmap thumbSource = bitmap;
        if (bitmap != null) {
            imageObject = new WXImageObject(bitmap);
        } else if (!StringUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
            // 新版微信只能读取通过 FileProvider 授权的文件
            Uri uri = RxFileTool.getUriForFile(activity, new File(imagePath));
            // Grants the WeChat package read access to this URI so it can open the file.
            activity.grantUriPermission(WECHAT_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageObject = new WXImageObject();
            // A content URI is passed as its string; any other scheme falls back to the plain file
            // path.
            imageObject.setImagePath("content".equals(uri.getScheme()) ? uri.toString() : imagePath);
            // decodeFile returns null for an unreadable image, and the share then goes out without
            // a thumbnail.
            thumbSource = BitmapFactory.decodeFile(imagePath);
        } else {
            ToastUtils.showShort("图片不存在");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(imageObject);
        if (thumbSource != null) {
            message.thumbData = thumbData(thumbSource);
        }
        sendReq(api, message, "img", scene);
    }

    /**
     * 缩略图为网络图片，在子线程加载后再发送；加载失败时不带缩略图
     */
    private static void sendWithThumb(Activity activity, final IWXAPI api, final WXMediaMessage message, final String thumbUrl, final String type, final int scene) {
        // With no thumbnail URL, the request is sent at once on the calling thread.
        if (StringUtils.isEmpty(thumbUrl)) {
            sendReq(api, message, type, scene);
            return;
        }
        // Using the application context keeps the background load from holding the Activity.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // submit().get() blocks this worker thread until Glide delivers a bitmap of at
                    // most 150×150 or fails.
                    Bitmap thumb = Glide.with(context).asBitmap().load(thumbUrl).submit(THUMB_SIZE, THUMB_SIZE).get();
                    message.thumbData = thumbData(thumb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // sendReq, and any failure toast, run on the main thread whether or not the
                // thumbnail loaded.
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        sendReq(api, message, type, scene);
                    }
                });
            }
        }).start();
    }

    private static void sendReq(IWXAPI api, WXMediaMessage message, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the share type followed by the current millis, for example "img" plus
        // the timestamp, which labels the request.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        send(api, req);
    }

    private static void send(IWXAPI api, BaseReq req) {
        // sendReq returns false when WeChat could not be launched, and the user is told with a
        // toast.
        if (!api.sendReq(req)) {
            ToastUtils.showShort("调起微信失败");
        }
    }

    /**
     * 缩略图：缩放到150px以内，JPEG 压缩到32KB以内
     */
    private static byte[] thumbData(Bitmap source) {
        // The longer side is scaled down to THUMB_SIZE, and smaller images are never enlarged.
        // 600×400 gives a scale of 0.25 and a 150×100 thumbnail, while 100×80 keeps a scale of 1.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(source.getWidth(), source.getHeight()));
        // Math.max(1, ...) keeps a very thin image from rounding one side to zero pixels, which
        // createScaledBitmap rejects.
        Bitmap thumb = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
                Math.max(1, (int) (source.getHeight() * scale)), true);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 90;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // Quality drops by 10 from 90 until the JPEG fits WXMediaMessage.THUMB_LENGTH_LIMIT. The
        // loop stops at 10 even if the result is still too large, and that last attempt is
        // returned.
        while (outputStream.size() > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 10) {
            quality -= 10;
            // The stream is reset so each pass measures only the new encoding.
            outputStream.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        return outputStream.toByteArray();
    }
}
