/*
 * Shows a titled slot for a single uploaded image that switches between an empty state, with the
 * add button and optional example visible, and a filled state showing the image. Taps on the add
 * and delete icons are handed to the host's UploadAttachmentInterface together with action;
 * setImageUrl loads the image with Glide and switches to the filled state, while delete() switches
 * back. Tapping the shown image or the example opens it full screen in an XPopup viewer. Every tap
 * stream lets through only its first tap per 500 ms.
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
 * describe:只可上传一张（或一条）附件
 */
public class UploadOneAttachmentView extends LinearLayout {
    private Context mContext;
    private TextView mTitleTV;
    private TextView mHintTV;
    private ImageView mAddIV;
    private ImageView mExampleIV;
    private RelativeLayout mExampleLayout;
    private ImageView mDeleteIV;
    private LinearLayout mImageLayout;
    private ImageView mUploadIV;
    /**
     * Receiver for add and delete taps; while null, both taps do nothing, not even the local reset
     * on delete.
     */
    private UploadAttachmentInterface attachmentInterface;
    /**
     * Opaque tag passed back on each callback so one listener can serve several views.
     */
    private String action;
    /**
     * Last URL given to setImageUrl; it decides whether tapping the image opens the viewer.
     */
    private String imageUrl;

    public UploadAttachmentInterface getAttachmentInterface() {
        return attachmentInterface;
    }

    public void setAttachmentInterface(UploadAttachmentInterface attachmentInterface) {
        this.attachmentInterface = attachmentInterface;
    }

    public void setAction(String action){
        this.action = action;
    }

    public UploadOneAttachmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    /**
     * Views are found and click streams set up only when attrs is non-null. The Disposables from
     * subscribe are not kept; the annotation silences the lint check for that.
     */
    @SuppressLint("CheckResult")
    private void init(Context context, AttributeSet attrs){
        if (attrs != null){
            TypedArray typedArray=getContext().obtainStyledAttributes(attrs,R.styleable.UploadOneAttachmentView);
            boolean exampleVisi = typedArray.getBoolean(R.styleable.UploadOneAttachmentView_exampleImageVisi,false);
            Drawable exampleDrawable = typedArray.getDrawable(R.styleable.UploadOneAttachmentView_exampleImageResources);
            String title = typedArray.getString(R.styleable.UploadOneAttachmentView_attachmentTitle);
            // Sizes come back in pixels, 1 if unset, and are set on the paints below with no sp
            // conversion.
            float size = typedArray.getDimension(R.styleable.UploadOneAttachmentView_attachmentTitleSize,1);
            int color = typedArray.getColor(R.styleable.UploadOneAttachmentView_attachmentTitleColor, Color.BLACK);
            String hint = typedArray.getString(R.styleable.UploadOneAttachmentView_attachmentHint);
            float hintSize = typedArray.getDimension(R.styleable.UploadOneAttachmentView_attachmentHintSize,1);
            int hintColor = typedArray.getColor(R.styleable.UploadOneAttachmentView_attachmentHintColor, Color.BLACK);

            typedArray.recycle();

            // 设置成布局文件.xml
            LayoutInflater.from(context).inflate(R.layout.layout_upload_one_attachment, this);
            mTitleTV = (TextView) findViewById(R.id.tv_title_attachment);
            mHintTV = (TextView) findViewById(R.id.tv_hint_attachment);
            mAddIV = (ImageView) findViewById(R.id.iv_add_attachment);
            mExampleIV = (ImageView) findViewById(R.id.iv_example_attachment);
            mDeleteIV = (ImageView) findViewById(R.id.iv_delete_attachment);
            mUploadIV = (ImageView) findViewById(R.id.iv_image_attachment);
            mImageLayout = (LinearLayout) findViewById(R.id.ll_image_attachment);
            mExampleLayout = (RelativeLayout) findViewById(R.id.rl_example_attachment);

            mTitleTV.setText(title);
            mTitleTV.setTextColor(color);
            mTitleTV.getPaint().setTextSize(size);
            mHintTV.setText(hint);
            mHintTV.setTextColor(hintColor);
            mHintTV.getPaint().setTextSize(hintSize);
            mExampleIV.setImageDrawable(exampleDrawable);
            mExampleLayout.setVisibility(exampleVisi ? View.VISIBLE : View.GONE);

            // throttleFirst lets through the first tap in each 500 ms window, so a quick double
            // tap asks the host only once.
            RxView.clicks(mAddIV)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (attachmentInterface != null){
                                attachmentInterface.uploadAttachment(action);
                            }
                        }
                    });
            RxView.clicks(mDeleteIV)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The view is reset before the host is told, so the empty state
                            // already shows when deleteAttachment runs.
                            if (attachmentInterface != null){
                                delete();
                                attachmentInterface.deleteAttachment(action);
                            }
                        }
                    });
            RxView.clicks(mUploadIV)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Opens the viewer only after setImageUrl has stored a non-empty URL.
                            if (!StringUtils.isEmpty(imageUrl)){
                                new XPopup.Builder(getContext())
                                        .asImageViewer(mUploadIV, imageUrl, false, -1, -1, -1, false, new PopupImageLoader())
                                        .show();
                            }
                        }
                    });
            RxView.clicks(mExampleIV)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Shows the example drawable from XML, which is null if the attribute
                            // was not set.
                            new XPopup.Builder(getContext())
                                    .asImageViewer(mExampleIV, exampleDrawable, false, -1, -1, -1, false, new PopupImageLoader())
                                    .show();
                        }
                    });
        }
    }

    /**
     * Returns to the empty state: clears the shown drawable, since resource id 0 sets none, and
     * shows the example and add button again. imageUrl keeps its old value.
     */
    private void delete(){
        mUploadIV.setImageResource(0);
        mExampleLayout.setVisibility(View.VISIBLE);
        mAddIV.setVisibility(View.VISIBLE);
        mImageLayout.setVisibility(View.GONE);
    }

    /**
     * 显示此上传项的网络地址
     */
    public void setImageUrl(String url){
        // Stored first so the image tap handler can open this URL.
        imageUrl = url;
        // If the load fails, Glide shows icon_placeholder instead.
        Glide.with(mContext).load(url).apply(new RequestOptions().error(R.drawable.icon_placeholder)).into(mUploadIV);
        // Switches to the filled state: example and add button hidden, image layout shown.
        mExampleLayout.setVisibility(View.GONE);
        mAddIV.setVisibility(View.GONE);
        mImageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both values hide the example and add button; only the delete icon follows enabled, so false
     * leaves the image without a way to remove it.
     */
    public void setEnable(boolean enabled){
        mExampleLayout.setVisibility(View.GONE);
        mAddIV.setVisibility(View.GONE);
        mDeleteIV.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Host side of the view: both methods receive the tag set by setAction.
     */
    public interface UploadAttachmentInterface{
        void uploadAttachment(String action);
        void deleteAttachment(String action);
    }
}
