/*
 * Shows qualification images as thumbnails and opens a full-screen XPopup image viewer when one is
 * tapped. Items are untyped Objects handed straight to Glide. The viewer receives this adapter's
 * whole data list and an ImageLoader, so it can page through all images of the section.
 */
package com.pelsania.module_goods.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelsania.module_goods.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.ImageLoader;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Typed on Object because each item goes straight to Glide.load and into the viewer's image list.
 */
public class StoreQualiImageAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public StoreQualiImageAdapter(int layoutResId, @Nullable List<Object> data) {
        super(layoutResId, data);
    }


    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {

        QMUIRadiusImageView2 imageView = helper.getView(R.id.iv_item_store_quali_image);


        // The same drawable is used as placeholder and error image.
        Glide.with(mContext).load(item).apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods)).into(imageView);


        // Only the first tap in each 500 ms window gets through, so a quick double tap opens one
        // viewer.
        RxView.clicks(imageView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // helper.getLayoutPosition() is read at tap time, so the viewer starts at
                        // the row's current position; the tapped ImageView is passed as the
                        // viewer's source view.
                        new XPopup.Builder(mContext)
                                .asImageViewer(imageView, helper.getLayoutPosition(), getData(), false, false, -1, -1, -1, false, new OnSrcViewUpdateListener() {
                                    @Override
                                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                                    }
                                }, new ImageLoader().setContext(mContext))
                                .show();
                    }
                });



    }
}
