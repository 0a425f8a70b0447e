/*
 * Shows a grid of material images and opens a full-screen viewer over all of them when one is
 * tapped. The constructor copies each ImagePath URL into imageUrls, and convert loads the
 * thumbnail with Glide and wires a throttled click. The click opens the XPopup image viewer at the
 * tapped row's layout position, pages through imageUrls, and uses ImageLoader as its loading
 * engine.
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
import com.priretia.base.bean.ImagePath;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MaterialImageAdapter extends BaseQuickAdapter<ImagePath, BaseViewHolder> {
    /**
     * Filled only from the list given to the constructor, and used as the viewer's page list, so a
     * viewer index points into this snapshot.
     */
    private List<Object> imageUrls = new ArrayList<>();

    public MaterialImageAdapter(int layoutResId, @Nullable List<ImagePath> data) {
        super(layoutResId, data);

        // A null data list leaves imageUrls empty.
        if (data != null) {
            for (ImagePath path : data) {
                imageUrls.add(path.getUrl());
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImagePath imagePath) {
        if (imagePath == null) return;

        QMUIRadiusImageView2 imageView = helper.getView(R.id.iv_item_material_image);
        Glide.with(mContext)
                .load(imagePath.getUrl().replace("\\", ""))
                .apply(new RequestOptions()
                        .error(com.priretia.base.R.drawable.icon_placeholder_goods)
                        .placeholder(com.priretia.base.R.drawable.icon_placeholder_goods))
                .into(imageView);

        // throttleFirst lets through only the first tap in each 500 ms window, so a quick double
        // tap opens a single viewer.
        RxView.clicks(imageView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        //大图模式
                        new XPopup.Builder(mContext)
                                .asImageViewer(imageView,//大图模式
                                        helper.getLayoutPosition(),
                                        imageUrls,
                                        false,
                                        false,
                                        -1, -1, -1,
                                        false,
                                        new OnSrcViewUpdateListener() {
                                            @Override
                                            public void onSrcViewUpdate(ImageViewerPopupView xpopup, int newPosition) {

                                            }
                                        }, new ImageLoader().setContext(mContext)) //加载引擎
                                .show();
                    }
                });
    }
}
