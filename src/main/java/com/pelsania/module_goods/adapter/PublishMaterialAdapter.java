/*
 * Binds a list of string entries in which the value "add" marks the add tile and every other
 * string is an image to load or a local video file path. convert shows either the add icon or a
 * thumbnail chosen by the adapter-wide isVideoUrl flag. It then attaches throttled click streams
 * that send add, delete and preview requests to the host through AdapterInterface.
 */
package com.pelsania.module_goods.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsania.module_goods.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PublishMaterialAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private AdapterInterface anInterface;
    /**
     * A single flag for the whole list: when true every non-add entry is drawn as a local video
     * file with a play icon; clicks read it at tap time, while the icon and thumbnail change only
     * on the next bind.
     */
    private boolean isVideoUrl;
    private List<Object> urls;

    public PublishMaterialAdapter(int layoutResId, @Nullable List<String> data, List<Object> urls) {
        super(layoutResId, data);
        this.urls = urls;
    }

    public void setVideoUrl(boolean videoUrl) {
        isVideoUrl = videoUrl;
    }

    public void setAnInterface(AdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, String url) {
        RelativeLayout layoutItem = (RelativeLayout) helper.getView(R.id.rl_item_publish_material);
        QMUIRadiusImageView2 ivItem = (QMUIRadiusImageView2) helper.getView(R.id.iv_item_publish_material);
        ImageView ivPlay = (ImageView) helper.getView(R.id.iv_play_publish_material);
        ImageView ivDelete = (ImageView) helper.getView(R.id.iv_delete_item_publish_material);
        ImageView ivAdd = (ImageView) helper.getView(R.id.iv_add_item_publish_material);
        // The add marker is compared by value, so the entry must not be null here or equals
        // throws.
        if (url.equals("add")) {
            layoutItem.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            layoutItem.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            ivPlay.setVisibility(isVideoUrl ? View.VISIBLE : View.GONE);
            if (isVideoUrl) {
                // Video entries are file paths turned into file URIs for Glide; image entries load
                // as given, with an error drawable if loading fails.
                Glide.with(mContext).load(Uri.fromFile(new File(url))).into(ivItem);
            } else {
                Glide.with(mContext).load(url).apply(new RequestOptions().error(com.priretia.base.R.drawable.icon_placeholder)).into(ivItem);
            }
        }
        // Listeners go onto all three views on every bind whatever the entry type; RxView.clicks
        // replaces the view's previous click listener, so a recycled holder calls back with this
        // entry's url.
        RxView.clicks(ivAdd)
            .throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内不允许点击2次
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    if (anInterface != null) {
                        anInterface.add();
                    }
                }
            });
        RxView.clicks(ivDelete)
            .throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内不允许点击2次
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    if (anInterface != null) {
                        anInterface.delete(url);
                    }
                }
            });
        RxView.clicks(ivItem)
            .throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内不允许点击2次
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    if (anInterface != null) {
                        if (isVideoUrl) {
                            anInterface.showVideo(url);
                        } else {
                            // Images are previewed by layout position, read when tapped so it
                            // matches the row's place after earlier entries are added or removed.
                            anInterface.showImage(ivItem, helper.getLayoutPosition());
                        }
                    }
                }
            });
    }

    public interface AdapterInterface {
        void showImage(ImageView imageView, int position);

        void add();

        void showVideo(String url);

        void delete(String url);
    }

}
