/*
 * Form widget for the front and back photos of an identity card, configured from XML attributes.
 * Construction reads the styled attributes, inflates the layout and wires throttled tap handlers.
 * The host then supplies an UploadIdCardInterface, pushes image URLs in with setIdCardPositive and
 * setIdCardBack, and reads them back with the getters. A tap on a photo previews it when a URL is
 * stored and otherwise asks the host to upload one; delete taps clear the stored URL and tell the
 * host. canModify gates both uploads and deletes.
 */
package com.priretia.base.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priretia.base.R;
import com.priretia.base.popup.PopupImageLoader;
import com.priretia.base.utils.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 照片控件
 */
public class UploadIdCardView extends LinearLayout {

    private Context mContext;
    private TextView mTitleTV;
    private TextView mHintTV;
    private ImageView mBackImgV;
    private ImageView mPositiveImgV;
    private ImageView mBackDeleteImgV;
    private ImageView mPositiveDeleteImgV;
    private TextView mExampleTV;
    private ImageView mExampleImgV;
    private RelativeLayout mExampleLayout;
    private UploadIdCardInterface uploadIdCardInterface;
    /**
     * When false, taps on empty photos and on delete icons do nothing, while previews still open.
     */
    private boolean canModify = true;
    /**
     * Null or empty means no front photo, and this decides whether a tap previews or asks for an
     * upload.
     */
    private String positiveImageUrl;
    private String backImageUrl;

    /**
     * Only a constructor taking an attribute set is declared, so code cannot create this view with
     * a context alone.
     */
    public UploadIdCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public void setUploadIdCardInterface(UploadIdCardInterface uploadIdCardInterface) {
        this.uploadIdCardInterface = uploadIdCardInterface;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
        // This only hides the delete icons. Passing true later does not show them again; they
        // reappear when a photo is set while modifiable.
        if (!canModify) {
            mBackDeleteImgV.setVisibility(View.GONE);
            mPositiveDeleteImgV.setVisibility(View.GONE);
        }
    }

    /**
     * The Disposables returned by the subscribe calls below are not kept, hence the lint
     * suppression.
     */
    @SuppressLint("CheckResult")
    private void init(Context context, AttributeSet attrs) {
        // With null attributes nothing is inflated and every view field stays null, so the other
        // view methods must not be called on such an instance.
        if (attrs == null) {
            return;
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.UploadOneAttachmentView);
        boolean _isExampleImageVisible = ta.getBoolean(R.styleable.UploadOneAttachmentView_exampleImageVisi, false);
        Drawable drawable = ta.getDrawable(R.styleable.UploadOneAttachmentView_exampleImageResources);
        String drawableTitle = ta.getString(R.styleable.UploadOneAttachmentView_attachmentTitle);
        // Sizes fall back to 1 px and colours to black when the attribute is absent.
        float titleTextSize = ta.getDimension(R.styleable.UploadOneAttachmentView_attachmentTitleSize, 1);
        int titleTextColor = ta.getColor(R.styleable.UploadOneAttachmentView_attachmentTitleColor, Color.BLACK);
        String hintTitle = ta.getString(R.styleable.UploadOneAttachmentView_attachmentHint);
        float hintTextSize = ta.getDimension(R.styleable.UploadOneAttachmentView_attachmentHintSize, 1);
        int hintTextColor = ta.getColor(R.styleable.UploadOneAttachmentView_attachmentHintColor, Color.BLACK);
        boolean mustUpload = ta.getBoolean(R.styleable.UploadOneAttachmentView_mustUpload, false);
        // Every value is read before recycle, since the TypedArray must not be used afterwards.
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_upload_id_card, this);
        mTitleTV = (TextView) findViewById(R.id.tv_id_card_title);
        mHintTV = (TextView) findViewById(R.id.tv_id_card_hint);
        mBackImgV = (ImageView) findViewById(R.id.iv_id_card_back);
        mPositiveImgV = (ImageView) findViewById(R.id.iv_id_card_positive);
        mBackDeleteImgV = (ImageView) findViewById(R.id.iv_delete_id_card_back);
        mPositiveDeleteImgV = (ImageView) findViewById(R.id.iv_delete_id_card_positive);
        mExampleTV = (TextView) findViewById(R.id.tv_id_card_example);
        mExampleImgV = (ImageView) findViewById(R.id.iv_id_card_example);
        mExampleLayout = (RelativeLayout) findViewById(R.id.rl_id_card_example);
        mExampleImgV.setImageDrawable(drawable);

        //必传标识
        ImageView mustUploadImgV = (ImageView) findViewById(R.id.iv_must_upload);
        mustUploadImgV.setVisibility(mustUpload ? VISIBLE : GONE);

        mExampleLayout.setVisibility(_isExampleImageVisible ? VISIBLE : GONE);

        //设置标题、标题颜色和大小
        mTitleTV.setText(drawableTitle);
        mTitleTV.setTextColor(titleTextColor);
        // getDimension already returns pixels. Setting the paint directly keeps them as pixels,
        // whereas TextView.setTextSize(float) would read the number as sp.
        mTitleTV.getPaint().setTextSize(titleTextSize);

        //设置提示、提示颜色和大小
        mHintTV.setText(hintTitle);
        mHintTV.setTextColor(hintTextColor);
        mHintTV.getPaint().setTextSize(hintTextSize);

        // throttleFirst passes the first tap and drops any other within the next 500 ms, so a
        // double tap cannot open two viewers or start two uploads. The stream is subscribed on the
        // main thread, where click listeners are set.
        RxView.clicks(mBackImgV).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!StringUtils.isEmpty(backImageUrl)) {
                            // Shows the stored URL in an XPopup image viewer started from the
                            // tapped image, loading through PopupImageLoader.
                            new XPopup.Builder(getContext())
                                    .asImageViewer(mBackImgV, backImageUrl, false, -1, -1, -1, false, new PopupImageLoader())
                                    .show();
                        } else {
                            // With no photo yet, the host is asked to upload one, and the view
                            // changes only when the host later calls setIdCardBack.
                            if (uploadIdCardInterface != null && canModify) {
                                uploadIdCardInterface.uploadIdCardBack();
                            }
                        }
                    }
                });
        RxView.clicks(mPositiveImgV).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!StringUtils.isEmpty(positiveImageUrl)) {
                            new XPopup.Builder(getContext())
                                    .asImageViewer(mPositiveImgV, positiveImageUrl, false, -1, -1, -1, false, new PopupImageLoader())
                                    .show();
                        } else {
                            if (uploadIdCardInterface != null && canModify) {
                                uploadIdCardInterface.uploadIdCardPositive();
                            }
                        }
                    }
                });
        RxView.clicks(mBackDeleteImgV).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (uploadIdCardInterface != null && canModify) {
                            // Clearing to an empty string makes the next tap on the photo request
                            // an upload instead of a preview. The camera icon replaces the image
                            // before the host is told.
                            backImageUrl = "";
                            mBackDeleteImgV.setVisibility(GONE);
                            mBackImgV.setImageResource(R.drawable.icon_camera);
                            uploadIdCardInterface.deleteIdCardBack();
                        }
                    }
                });
        RxView.clicks(mPositiveDeleteImgV).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (uploadIdCardInterface != null && canModify) {
                            // Same reset as for the back side, applied to the front photo state.
                            positiveImageUrl = "";
                            mPositiveDeleteImgV.setVisibility(GONE);
                            mPositiveImgV.setImageResource(R.drawable.icon_camera);
                            uploadIdCardInterface.deleteIdCardPositive();
                        }
                    }
                });
        RxView.clicks(mExampleTV).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The example viewer uses the drawable read from the attributes and opens
                        // regardless of canModify.
                        new XPopup.Builder(getContext())
                                .asImageViewer(mExampleImgV, drawable, false, -1, -1, -1, false, new PopupImageLoader())
                                .show();
                    }
                });
    }

    public void setIdCardPositive(String imageUrl) {
        // The delete icon appears only while modifiable. The URL is stored even when it is empty,
        // and a failed load shows the placeholder image.
        if (canModify) {
            mPositiveDeleteImgV.setVisibility(View.VISIBLE);
        }
        this.positiveImageUrl = imageUrl;
        Glide.with(mContext).load(imageUrl).apply(new RequestOptions().error(R.drawable.icon_placeholder)).into(mPositiveImgV);
    }

    public void setIdCardBack(String imageUrl) {
        if (canModify) {
            mBackDeleteImgV.setVisibility(View.VISIBLE);
        }
        // Stored before the load starts, so getIdCardBack and the tap handler see the new URL at
        // once, whether or not Glide succeeds.
        this.backImageUrl = imageUrl;
        Glide.with(mContext).load(imageUrl).apply(new RequestOptions().error(R.drawable.icon_placeholder)).into(mBackImgV);
    }

    /**
     * Returns null until a front photo is set, and an empty string after it is deleted.
     */
    public String getIdCardPositive() {
        return positiveImageUrl;
    }

    public String getIdCardBack() {
        return backImageUrl;
    }

    /**
     * 上传身份证正反面
     */
    public interface UploadIdCardInterface {
        /**
         * Called after a delete tap has already cleared the back photo in the view.
         */
        void deleteIdCardBack();

        void deleteIdCardPositive();

        /**
         * Called when an empty back photo is tapped while modifiable.
         */
        void uploadIdCardBack();

        void uploadIdCardPositive();
    }
}
