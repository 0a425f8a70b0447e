/*
 * Builds one long poster bitmap from a header view, the goods images joined by
 * DrawLongPictureUtil, and a footer view with the customer name and QR code, then saves and shares
 * it. Once storage and camera permission are granted, the util draws the images and its
 * onSuccessBitmap callback snapshots the header and footer views, so draw() can compose all three
 * into bitmapAll, show it and reveal the title bar's save button. Pressing that button runs
 * save(), which for tag 0 first publishes the material through the presenter, and otherwise writes
 * the poster to a file and opens the share popup. The first save also writes the poster to the
 * gallery on a worker thread, and onDestroy coordinates with that thread through the activity's
 * lock so the poster is recycled only after the write ends.
 */
package com.pelsania.module_goods.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.contract.IPosterContract;
import com.pelsania.module_goods.presenter.PosterPresenter;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.priretia.base.base.AppManager;
import com.priretia.base.bean.ImagePath;
import com.priretia.base.longFigure.BitmapUtil;
import com.priretia.base.longFigure.DrawLongPictureUtil;
import com.priretia.base.longFigure.Info;
import com.priretia.base.longFigure.PhoneUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.SaveMaterialSuccessPopup;
import com.priretia.base.popup.share.SharePopup;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ImageUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.RxFileTool;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.utils.WechatUtils;
import com.priretia.base.weight.PosterBottomView;
import com.priretia.base.weight.PosterTopView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import dev.utils.app.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/goodsInfo/Poster")
public class PosterActivity extends BaseActivity implements IPosterContract.View {

    /** 标题栏 */
    private CommonTitleBar mTitleBar;
    /**
     * The four extras are filled by the generated injector; tag 0 selects the flow that publishes
     * material before sharing, and any other value only shares.
     */
    @Autowired
    String goodsId;
    @Autowired
    String title;
    @Autowired
    ArrayList<String> imageUrls;
    @Autowired
    int tag;
    /**
     * Path of the poster file last written by compressBitmapAll, replaced by the compressed copy
     * when the first file is too large.
     */
    private String path;
    /**
     * Set by the first save; afterwards back also finishes PublishMaterialActivity, and later
     * saves skip publishing and the gallery write.
     */
    private boolean isSave;
    /** Guarded by this activity: the gallery write is running, and onDestroy has run. */
    private boolean isGallerySaving;
    private boolean isReleased;

    /**
     * Header, joined-images and footer pieces, and bitmapAll, the composite that is shown, saved
     * and shared.
     */
    private Bitmap topBitmap;
    private Bitmap uploadBitmap;
    private Bitmap bottomBitmap;
    private Bitmap bitmapAll;

    private SubsamplingScaleImageView mPosterImgV;
    private PosterTopView posterTopView;
    private PosterBottomView posterBottomView;
    private SharePopup sharePopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_poster;
    }

    @Override
    public String getClassName() {
        return PosterActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new PosterPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_poster);
        mTitleBar.getRightTextView().setVisibility(View.GONE);
        mPosterImgV = findViewById(R.id.iv_poster);
        // Minimum and maximum scale are both 1, so the poster stays at its natural size and pinch
        // zoom has no effect.
        mPosterImgV.setMinimumScaleType(3);
        mPosterImgV.setMinScale(1.f);
        mPosterImgV.setMaxScale(1.f);
        // The button reads "save and share" for tag 0 and "share" otherwise; it is hidden until
        // draw() finishes.
        mTitleBar.getRightTextView().setText(tag == 0 ? "保存并分享" : "分享");

        posterTopView = findViewById(R.id.view_poster_top);
        posterTopView.setTitle(StringUtils.getString(title));
        // Customer name and QR code come from the "pelsania" SPUtils store and are set on the
        // footer before it is snapshotted.
        String customerName = SPUtils.getInstance("pelsania").getString("customerName");
        String posQrCode = SPUtils.getInstance("pelsania").getString("posQRCode");
        posterBottomView = findViewById(R.id.view_poster_bottom);
        posterBottomView.setTitle(StringUtils.getString(customerName));
        posterBottomView.setQrCodeUrl(posQrCode);

        // With no image URLs nothing is drawn, so the save button stays hidden.
        if (ListUtil.isEmpty(imageUrls)) {
            return;
        }
        DrawLongPictureUtil drawLongPictureUtil = new DrawLongPictureUtil(this);
        drawLongPictureUtil.setPicMarginTop(DpUtil.dip2px(this, 10));
        drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
            @Override
            public void onSuccessBitmap(Bitmap bitmap) {
                // Header and footer are captured here, after processUI set their text and QR code;
                // draw() then composes the three pieces.
                if (null != mPresenter && null != ((PosterPresenter) mPresenter).mStateLayout) {
                    ((PosterPresenter) mPresenter).mStateLayout.showState("CoreState");
                }
                uploadBitmap = bitmap;
                topBitmap = ImageUtils.convertViewToBitmap(posterTopView);
                bottomBitmap = ImageUtils.convertViewToBitmap(posterBottomView);
                draw();
            }

            @Override
            public void onFail() {
                ToastUtils.showShort("生成海报失败");
            }

            @Override
            public void onSuccess(String picPath) {
            }

        });
        // Drawing starts only after both permissions are granted; a loading state stays up until
        // onSuccessBitmap switches back to "CoreState", and denial only shows a toast asking for
        // the permissions.
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").callBack(new PermissionUtils.PermissionCallBack() {
            @Override
            public void onGranted(PermissionUtils permissionUtils) {
                Info info = new Info();
                info.setImageList(imageUrls);
                drawLongPictureUtil.setData(info);
                drawLongPictureUtil.startDraw();
                if (null != mPresenter && null != ((PosterPresenter) mPresenter).mStateLayout) {
                    ((PosterPresenter) mPresenter).mStateLayout.showState("loading_state", true);
                }
            }

            @Override
            public void onDenied(PermissionUtils permissionUtils) {
                ToastUtils.showShort("请打开您的相机和存储权限");
            }

        }).request();
    }

    @Override
    public void eventClick() {
        super.eventClick();
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 2 leaves the screen, also closing PublishMaterialActivity after a save;
                // action 3 runs save().
                if (action == 2) {
                    if (isSave) {
                        AppManager.getAppManager().finishActivity(PublishMaterialActivity.class);
                    }
                    finish();
                } else if (action == 3) {
                    save();
                }
            }

        });
    }

    @Override
    public void materialReleaseResponse() {
        AppManager.getAppManager().finishActivity(PublishMaterialActivity.class);
        compressBitmapAll();
    }

    /**
     * The poster reference is captured before the thread starts. The flags are read and written
     * under the activity's lock, so the worker recycles the poster only when onDestroy ran during
     * the write; otherwise onDestroy recycles it.
     */
    private void saveImageToGallery() {
        final Bitmap bitmap = bitmapAll;
        synchronized (this) {
            isGallerySaving = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageUtils.saveImageToGallery(PosterActivity.this, bitmap);
                synchronized (PosterActivity.this) {
                    isGallerySaving = false;
                    if (isReleased && null != bitmap) {
                        bitmap.recycle();
                    }
                }
            }
        }).start();
    }

    /**
     * On the first call with tag 0, sends a publish request and leaves file writing to
     * materialReleaseResponse; any other call writes and shares at once. The gallery write happens
     * only on the first call whatever the tag, and isSave is set last, so a second tap with tag 0
     * goes straight to compressBitmapAll. Example: imageUrls ["a", "b"] gives ImagePath entries
     * with uid 0 and 1, both status "done".
     */
    private void save() {
        if (tag == 0 && !isSave) {
            List<ImagePath> fileLists = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                ImagePath file = new ImagePath();
                file.setUid(i);
                file.setStatus("done");
                file.setUrl(imageUrls.get(i).toString());
                fileLists.add(file);
            }
            // materialUrl carries the ImagePath list as a JSON array; "context" is left out when
            // the title is empty.
            Map materialReleaseParams = new HashMap();
            materialReleaseParams.put("goodsId", goodsId);
            materialReleaseParams.put("materialUrl", new Gson().toJson(fileLists));
            if (!StringUtils.isEmpty(title)) {
                materialReleaseParams.put("context", title);
            }
            ((PosterPresenter) mPresenter).materialRelease(materialReleaseParams);
        } else {
            compressBitmapAll();
        }

        if (!isSave) {
            this.saveImageToGallery();
        }
        isSave = true;
    }

    /**
     * Composes the poster at screen width. The header's height is derived from the title height
     * plus 14 dp, or fixed at 65 dp when there is no title, and the footer overlaps by a factor.
     * Example: images 1000 px, header 150, footer 400, QR present (0.9): total 1000 + 150 + 360 =
     * 1510, footer drawn at y = 1110, so its last 40 px fall off the canvas; without QR (0.65)
     * total is 1410 and 140 px are cut.
     */
    private void draw() {
        int phoneWid = PhoneUtil.getPhoneWid(this);
        List<Bitmap> bitmaps = new ArrayList<>();

        int picMarginTop = DpUtil.dip2px(this, 10);
        int topHeight = 0;
        if (null != topBitmap) {
            // Each source is scaled to width and its original recycled right after scaling.
            Bitmap topBitmapMap = BitmapUtil.fitBitmap(topBitmap, phoneWid);
            bitmaps.add(topBitmapMap);
            topBitmap.recycle();
            if (StringUtils.isEmpty(title)) {
                topHeight = DpUtil.dip2px(this, 65);
            } else {
                topHeight = posterTopView.getTitleMeHeight() + DpUtil.dip2px(this, 14);
            }
        }

        int bottomHeight = 0;
        if (bottomBitmap != null) {
            Bitmap bottomBitmapMap = BitmapUtil.fitBitmap(bottomBitmap, phoneWid);
            bottomHeight = bottomBitmapMap.getHeight();
            bitmaps.add(bottomBitmapMap);
            bottomBitmap.recycle();
        }

        // Images are made narrower by twice the 10 dp margin and drawn at x = margin, leaving 10
        // dp on each side.
        Bitmap uploadBitmapMap = BitmapUtil.fitBitmap(uploadBitmap, phoneWid - 2 * picMarginTop);
        int uploadHeight = uploadBitmapMap.getHeight();
        bitmaps.add(uploadBitmapMap);
        uploadBitmap.recycle();

        // 没有二维码时底部视图只显示较少部分
        double offset = 0.9;
        String array = SPUtils.getInstance("pelsania").getString("posQRCode");
        // The stored QR string is parsed into image paths; zero entries means no QR, so less of
        // the footer is kept.
        if (ListUtil.size(ImageUtils.analysisImagePahts(array)) == 0) {
            offset = 0.65;
        }
        int totalHeight = (int) (uploadHeight + topHeight + bottomHeight * offset);
        // 创建一张图长图
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // ARGB_8888 is tried first; on an exception or out-of-memory the poster is rebuilt as
        // RGB_565, which uses half the bytes per pixel and drops alpha, matching the opaque white
        // background. A second failure propagates.
        try {
            bitmapAll = Bitmap.createBitmap(phoneWid, totalHeight, config);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            config = Bitmap.Config.RGB_565;
            bitmapAll = Bitmap.createBitmap(phoneWid, totalHeight, config);
        }
        Canvas canvas = new Canvas(bitmapAll);
        // 填充背景色
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // 从第一张图开始绘制
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bit = bitmaps.get(i);
            int marginTop = 0;
            if (i == 1) {
                marginTop = totalHeight - bottomHeight;
            } else if (i == 2) {
                marginTop = topHeight;
            }
            if (null != bit) {
                canvas.drawBitmap(bit, i == 2 ? picMarginTop : 0, marginTop, paint);
                // Each scaled piece is recycled once drawn, so only bitmapAll survives to be shown
                // and saved.
                bit.recycle();
            }
        }
        bitmaps.clear();
        mPosterImgV.setImage(ImageSource.bitmap(bitmapAll));
        // Revealing the button only now means save() can run only after a poster exists.
        mTitleBar.getRightTextView().setVisibility(View.VISIBLE);
    }

    /**
     * Writes bitmapAll to a file; above 9345024 bytes a compressed copy replaces it and the first
     * file is deleted, then the share popup opens for the kept path. A null poster does nothing,
     * and an IOException is only logged, so no popup appears.
     */
    private void compressBitmapAll() {
        if (null == bitmapAll) {
            return;
        }
        try {
            path = BitmapUtil.saveBitmapBackPath(bitmapAll);
            if (new File(path).length() > 9345024L) {
                String comPath = ImageUtils.compressImagePath(path);
                RxFileTool.deleteFile(path);
                path = comPath;
                showSharePopup(path);
            } else {
                showSharePopup(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Image-share and copy entries are hidden; item 4001 opens the success popup, and 4002 shares
     * the file to WeChat Moments, which for tag 0 also closes PublishMaterialActivity and this
     * screen. The field is cleared on dismiss.
     */
    private void showSharePopup(String imagePath) {
        if (StringUtils.isEmpty(imagePath)) {
            return;
        }
        sharePopup = (SharePopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        sharePopup = null;
                    }
                })
                .asCustom(new SharePopup(this));
        sharePopup.setImageShareVisi(false);
        sharePopup.setImageCopyVisi(false);
        sharePopup.setaInterface(new SharePopup.SharePopupInterface() {
            @Override
            public void sharePopupItemClick(int action) {
                switch (action) {
                    case 4001:
                        showSuccessPopup();
                        break;
                    case 4002:
                        WechatUtils.shareToMomentsImage(PosterActivity.this, null, imagePath);
                        if (tag == 0) {
                            AppManager.getAppManager().finishActivity(PublishMaterialActivity.class);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }

        });
        sharePopup.show();
    }

    private void showSuccessPopup() {
        // Close and open-WeChat behave alike: for tag 0 they finish PublishMaterialActivity and
        // this screen, and for other tags the screen stays open.
        SaveMaterialSuccessPopup successPopup = (SaveMaterialSuccessPopup) new XPopup.Builder(this)
                .asCustom(new SaveMaterialSuccessPopup(this));
        successPopup.setAnInterface(new SaveMaterialSuccessPopup.SaveMaterialPopupInterface() {
            @Override
            public void closePopup() {
                if (tag == 0) {
                    AppManager.getAppManager().finishActivity(PublishMaterialActivity.class);
                    finish();
                }
            }

            @Override
            public void openWechat() {
                if (tag == 0) {
                    AppManager.getAppManager().finishActivity(PublishMaterialActivity.class);
                    finish();
                }
            }

        });
        successPopup.show();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDestroy() {
        super.onDestroy();
        // Frees any bitmap not already recycled during drawing; while the gallery write is still
        // running, the worker frees the poster once it is done.
        synchronized (this) {
            isReleased = true;
            if (null != bitmapAll && !isGallerySaving) {
                bitmapAll.recycle();
            }
        }
        // draw() recycles these pieces without clearing the fields, so they are non-null here
        // whenever a poster was drawn.
        if (null != topBitmap) {
            topBitmap.recycle();
        }
        if (null != bottomBitmap) {
            bottomBitmap.recycle();
        }
        if (null != uploadBitmap) {
            uploadBitmap.recycle();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
