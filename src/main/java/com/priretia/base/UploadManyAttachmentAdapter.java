/*
 * Shows one row per string: the literal "add" becomes an add button, and any other string is
 * loaded by Glide as an image with a delete icon. Add and delete taps are throttled and passed to
 * an AdapterInterface set by the host. An image tap opens an XPopup viewer over the separate
 * imageUrls list, and ImageLoader draws each page. canModify is read when a row is bound and
 * anInterface when a tap arrives, so set canModify before rows are bound.
 */
package com.priretia.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @描述 多张图片上传适配器（包含添加按钮）
 */
public class UploadManyAttachmentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Receives add and delete taps; while it is null, those taps are dropped with no effect.
     */
    private AdapterInterface anInterface;
    /**
     * The images shown in the viewer, kept apart from the adapter's string data; the row's layout
     * position is used as the starting index into this list.
     */
    private List<Object> imageUrls;
    //添加或删除权限
    private boolean canModify = true;

    public UploadManyAttachmentAdapter(int layoutResId, @Nullable List<String> data, List<Object> imageUrls) {
        super(layoutResId, data);
        this.imageUrls = imageUrls;
    }

    /**
     * Only convert reads this flag, so rows already on screen keep their delete icon state until
     * they are bound again.
     */
    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public void setAnInterface(AdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final String item) {
        final RelativeLayout rlItem = helper.getView(R.id.rl_item_upload_many_attachment);
        final ImageView ivItem = helper.getView(R.id.iv_item_upload_many_attachment);
        final ImageView ivDelete = helper.getView(R.id.iv_delete_item_upload_many_attachment);
        final ImageView ivAdd = helper.getView(R.id.iv_add_item_upload_many_attachment);

        // Throws NullPointerException if item is null; the literal "add" marks the add-button row.
        if (item.equals("add")) {
            rlItem.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            rlItem.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            ivDelete.setVisibility(canModify ? View.VISIBLE : View.GONE);
            Glide.with(mContext).load(item).apply(new RequestOptions().error(R.drawable.icon_placeholder)).into(ivItem);
        }

        // throttleFirst passes the first tap and drops any others within 500 ms, e.g. taps at 0,
        // 200 and 600 ms deliver only the 0 ms and 600 ms ones.
        RxView.clicks(ivAdd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                if (anInterface != null) {
                    anInterface.add();
                }
            }
        });

        RxView.clicks(ivDelete).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                if (anInterface != null) {
                    // Passes the string value, not its position, so the callee must find the entry
                    // in the data itself.
                    anInterface.delete(item);
                }
            }
        });

        RxView.clicks(ivItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                // helper.getLayoutPosition() is the viewer's starting index into imageUrls, so
                // imageUrls must follow the same order as the image rows for the tapped picture to
                // open first.
                new XPopup.Builder(mContext)
                        .asImageViewer(ivItem, helper.getLayoutPosition(), imageUrls, false, false, -1, -1, -1, false, new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                            }
                        }, new ImageLoader())
                        .show();
            }
        });
    }

    /**
     * 自定义图片加载器
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            // Each viewer page shows the detail placeholder while loading and again if loading
            // fails.
            Glide.with(mContext).load(url).apply(new RequestOptions().placeholder(R.drawable.icon_placeholder_goods_detail)
                    .error(R.drawable.icon_placeholder_goods_detail)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            return null;
        }
    }

    public interface AdapterInterface {
        void delete(String item);

        void add();
    }
}
