/*
 * Shows a titled picker for many uploaded images in a three-column grid, with an optional example
 * image and a required marker set from XML. The adapter gets two lists: list, the rows shown,
 * where the images are followed by an "add" entry, and imageUrls, which holds the images alone. A
 * tap on "add" reaches add(), which hands action to the host's UploadAttachmentInterface; the host
 * reports results through setImageUrl or setImageUrls, and delete removes them. Every change ends
 * in updateAdapter, which drops or restores "add" against maxImageSize and redraws.
 */
package com.priretia.base.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.UploadManyAttachmentAdapter;
import com.priretia.base.popup.PopupImageLoader;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * describe:可上传多张附件
 */
public class UploadManyAttachmentView extends LinearLayout implements UploadManyAttachmentAdapter.AdapterInterface {
    private Context mContext;
    private TextView mTitleTV;
    private TextView mHintTV;
    private TextView mExampleTV;
    private RelativeLayout mExampleLayout;
    private ImageView mExampleIV;
    private RecyclerView mRecyclerView;
    private UploadManyAttachmentAdapter mAdapter;
    private UploadAttachmentInterface attachmentInterface;
    private boolean canModify = true;

    public UploadAttachmentInterface getAttachmentInterface() {
        return attachmentInterface;
    }

    public void setAttachmentInterface(UploadAttachmentInterface attachmentInterface) {
        this.attachmentInterface = attachmentInterface;
    }

    /**
     * Rows given to the adapter: the image URLs, then the "add" entry while fewer than
     * maxImageSize images are held.
     */
    private List<String> list;
    /**
     * The images alone, in the same order as the leading rows of list; the getters read from here.
     */
    private List<Object> imageUrls;
    /**
     * Opaque tag given back to the listener on each add, so one listener can tell several views
     * apart.
     */
    private String action;
    /**
     * Defaults to 10000 when the XML attribute is absent; checked in updateAdapter.
     */
    private int maxImageSize; //最多允许上传多少张图片

    public void setAction(String action){
        this.action = action;
    }

    /**
     * Stores the flag and, once init has built the adapter, passes it on and redraws all rows.
     */
    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
        if (mAdapter != null){
            mAdapter.setCanModify(canModify);
            mAdapter.notifyDataSetChanged();
        }
    }

    public UploadManyAttachmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    /**
     * Views, lists and adapter are built only when attrs is non-null. The Disposable from
     * subscribe is not kept, and the annotation silences the lint check for that.
     */
    @SuppressLint("CheckResult")
    private void init(Context context, AttributeSet attrs){
        if (attrs != null){
            TypedArray typedArray=getContext().obtainStyledAttributes(attrs, R.styleable.UploadOneAttachmentView);
            boolean exampleVisi = typedArray.getBoolean(R.styleable.UploadOneAttachmentView_exampleImageVisi,false);
            Drawable exampleDrawable = typedArray.getDrawable(R.styleable.UploadOneAttachmentView_exampleImageResources);
            String title = typedArray.getString(R.styleable.UploadOneAttachmentView_attachmentTitle);
            float size = typedArray.getDimension(R.styleable.UploadOneAttachmentView_attachmentTitleSize,1);
            int color = typedArray.getColor(R.styleable.UploadOneAttachmentView_attachmentTitleColor, Color.BLACK);
            String hint = typedArray.getString(R.styleable.UploadOneAttachmentView_attachmentHint);
            // Integer from XML passed through DpUtil.dip2px to set the grid width; 0 or less keeps
            // the layout's own width.
            int recyclerView_width = typedArray.getInteger(R.styleable.UploadOneAttachmentView_recyclerView_width,0);
            float hintSize = typedArray.getDimension(R.styleable.UploadOneAttachmentView_attachmentHintSize,1);
            int hintColor = typedArray.getColor(R.styleable.UploadOneAttachmentView_attachmentHintColor, Color.BLACK);
            maxImageSize = typedArray.getInteger(R.styleable.UploadOneAttachmentView_max_size,10000);
            boolean mustUpload = typedArray.getBoolean(R.styleable.UploadOneAttachmentView_mustUpload, false);

            typedArray.recycle();

            // 设置成布局文件.xml
            LayoutInflater.from(context).inflate(R.layout.layout_upload_many_attachment, this);
            mTitleTV = (TextView) findViewById(R.id.tv_title_many_attachment);
            mHintTV = (TextView) findViewById(R.id.tv_hint_many_attachment);
            mExampleTV = (TextView) findViewById(R.id.tv_example_many_attachment);
            mExampleIV = (ImageView) findViewById(R.id.iv_example_many_attachment);
            mExampleLayout = (RelativeLayout) findViewById(R.id.rl_example_many_attachment);
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_many_attachment);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            if (recyclerView_width > 0) {
                ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                layoutParams.width = DpUtil.dip2px(context, recyclerView_width);
                mRecyclerView.setLayoutParams(layoutParams);
            }

            ImageView mustUploadImage = (ImageView) findViewById(R.id.iv_must_upload);
            mustUploadImage.setVisibility(mustUpload ? View.VISIBLE : View.GONE);

            mTitleTV.setText(title);
            mTitleTV.setTextColor(color);
            // The paint takes the pixel value from getDimension as is, 1 if unset, with no sp
            // conversion.
            mTitleTV.getPaint().setTextSize(size);

            mHintTV.setText(hint);
            mHintTV.setTextColor(hintColor);
            mHintTV.getPaint().setTextSize(hintSize);

            mExampleIV.setImageDrawable(exampleDrawable);
            mExampleLayout.setVisibility(exampleVisi ? View.VISIBLE : View.GONE);

            list = new ArrayList<>();
            list.add("add");
            imageUrls = new ArrayList<>();
            mAdapter = new UploadManyAttachmentAdapter(R.layout.item_upload_many_attachment, list, imageUrls);
            mAdapter.setAnInterface(this);
            mRecyclerView.setAdapter(mAdapter);
            // throttleFirst passes the first tap in each 500 ms window and drops the rest, so fast
            // taps open one viewer.
            RxView.clicks(mExampleTV)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            new XPopup.Builder(getContext())
                                    .asImageViewer(mExampleIV, exampleDrawable, false, -1, -1, -1, false, new PopupImageLoader())
                                    .show();
                        }
                    });
        }
    }

    /**
     * 显示此上传项的网络地址
     */
    public void setImageUrl(String url){
        // The new URL goes right after the existing images, so before "add" if there is one.
        // Example: with images [a, b] and list [a, b, "add"], adding c puts it at index 2, giving
        // [a, b, c, "add"].
        imageUrls.add(url);
        // When the grid is full and "add" is gone, the index equals the size of list and the URL
        // is appended.
        list.add(imageUrls.size() - 1, url);
        updateAdapter();
    }

    /**
     * Example: imageUrls [a] and list [a, "add"]; adding [b, c] makes imageUrls [a, b, c] and the
     * insert index 3 - 2 = 1, so list becomes [a, b, c, "add"].
     */
    public void setImageUrls(List<String> urlList){
        imageUrls.addAll(urlList);
        // insert after the existing images, before the "add" item
        list.addAll(imageUrls.size() - urlList.size(), urlList);
        updateAdapter();
    }

    /**
     * Adapter callback for the "add" cell; it changes no list, so a new image shows only once the
     * host calls setImageUrl or setImageUrls.
     */
    @Override
    public void add() {
        if (attachmentInterface != null){
            attachmentInterface.uploadAttachment(action);
        }
    }

    /**
     * Adapter callback; remove(Object) drops only the first equal entry from each list, then
     * updateAdapter restores "add" if the count fell below the maximum.
     */
    @Override
    public void delete(String url) {
        imageUrls.remove(url);
        list.remove(url);
        updateAdapter();
    }

    public interface UploadAttachmentInterface{
        void uploadAttachment(String action);
    }

    public String getUploadImageUrl(){
        return ListUtil.size(imageUrls) == 0 ? "" : imageUrls.get(0).toString();
    }

    /**
     * Builds a new list from toString of each held image, so changing it leaves the view
     * unchanged.
     */
    public List<String> getUploadImageUrls(){
        List<String> urls = new ArrayList<>();
        for (Object obj : imageUrls){
            urls.add(obj.toString());
        }
        return urls;
    }

    /**
     * Example with maxImageSize 3: the third image makes 3 >= 3 and removes "add"; deleting one
     * appends it again, still after all images. The contains check stops a second "add".
     */
    private void updateAdapter(){
        if (imageUrls.size() >= maxImageSize){
            list.remove("add");
        }else{
            if (!list.contains("add")){
                list.add("add");
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
