/*
 * Shows a screen-wide shadow popup with two image buttons that act on the cart item passed in
 * through setGoodsInfo. onCreate finds both buttons in the popup_modify_cart layout and subscribes
 * a throttled click stream to each. Each tap sends the item's id to the PopupInterface callback
 * set with setAnInterface, then closes the popup. The callback and item are read only when a tap
 * happens, so they can be set before or after the popup is created. When no item is set, an empty
 * id is sent.
 */
package com.pelsania.module_car.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.pelsania.module_car.R;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.utils.DpUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.impl.PartShadowPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ModifyCartPopup extends PartShadowPopupView {

    /**
     * Receives the button actions; each method gets the held item's id, or an empty string when no
     * item was set.
     */
    public interface PopupInterface{
        /**
         * 关注
         */
        void popupAttentionGoods(String goodsInfoId);
        /**
         * 删除
         */
        void popupDeleteGoods(String goodsInfoId);
    }

    private ImageView mDeleteImgV, mAttentionImgV;
    private PopupInterface anInterface;
    private GoodsInfo goodsInfo;

    public void setAnInterface(PopupInterface anInterface) {
        this.anInterface = anInterface;
    }

    public ModifyCartPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_modify_cart;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate() {
        mDeleteImgV = findViewById(R.id.iv_delete_popup_modify_cart);
        mAttentionImgV = findViewById(R.id.iv_attention_popup_modify_cart);

        // throttleFirst lets the first tap through and drops any further taps in the next 500 ms,
        // so a double tap fires the callback once. The popup is dismissed even when no callback is
        // set.
        RxView.clicks(mAttentionImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null){
                            anInterface.popupAttentionGoods(goodsInfo != null ? goodsInfo.getGoodsInfoId() : "");
                        }
                        dismiss();
                    }
                });

        RxView.clicks(mDeleteImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null){
                            anInterface.popupDeleteGoods(goodsInfo != null ? goodsInfo.getGoodsInfoId() : "");
                        }
                        dismiss();
                    }
                });

    }

    @Override
    protected int getPopupWidth() {
        return DpUtil.getScreenW(getContext());
    }

    /**
     * Returns this, so it can be chained onto construction before the popup is shown.
     */
    public ModifyCartPopup setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
        return this;
    }
}
