/*
 * Lists followed stores with a logo, the store name and the supplier name, plus a check button
 * that appears only in edit mode, set through setEdit. The check state mirrors each Store's
 * isSelect flag. Tapping the button only notifies StoreAdapterInterface with the store id and the
 * row position, so the host must update the flag and refresh the row before the check changes.
 */
package com.priretia.user.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Store;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConcernedStoreAdapter extends BaseQuickAdapter<Store, BaseViewHolder> {
    /**
     * Read only while binding, so after setEdit the rows already on screen keep their look until
     * they are rebound, for example through notifyDataSetChanged.
     */
    private boolean isEdit;
    private StoreAdapterInterface anInterface;

    public ConcernedStoreAdapter(int layoutResId, @Nullable List<Store> data) {
        super(layoutResId, data);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public StoreAdapterInterface getAnInterface() {
        return anInterface;
    }

    public void setAnInterface(StoreAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Store store) {
        if (store == null) return;
        ImageView imageView = helper.getView(R.id.iv_store_logo_concerned_store_item);
        ImageButton imageButton = helper.getView(R.id.ib_check_concerned_store_item);
        // The selected state comes from the model on every bind, so a recycled button never
        // carries over another store's check.
        imageButton.setSelected(store.isSelect());
        // Exactly one of the left margin view and the check button is visible: the margin outside
        // edit mode, the button inside it.
        helper.setGone(R.id.margin_left_concerned_store_item, !isEdit);
        helper.setGone(R.id.ib_check_concerned_store_item, isEdit);
        helper.setText(R.id.tv_store_name_concerned_store_item, StringUtils.getString(store.getStoreName()));
        helper.setText(R.id.tv_company_name_concerned_store_item, StringUtils.getString(store.getSupplierName()));
        // The logo gets 5 dp rounded corners, converted to pixels for this context; the
        // placeholder shows while loading and stays if loading fails.
        Glide.with(mContext)
                .load(store.getStoreLogo())
                .apply(new RequestOptions()
                        .error(R.drawable.icon_placeholder)
                        .placeholder(R.drawable.icon_placeholder)
                        .transform(new RoundedCorners(DpUtil.dip2px(mContext, 5))))
                .into(imageView);
        RxView.clicks(imageButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The store id becomes a string through + "", and the position is read
                        // when the click happens.
                        if (anInterface != null) anInterface.selectStore(store.getStoreId() + "", helper.getLayoutPosition());
                    }
                });
    }

    public interface StoreAdapterInterface {
        void selectStore(String storeId, int position);
    }
}
