/*
 * Shows a partial-shadow XPopup, as wide as the screen, with two actions for one address: delete
 * and make default. The caller builds it, calls setAddress (which returns the popup so calls can
 * chain) and setAnInterface, then shows it. Either action reports the address's delivery id to the
 * listener and dismisses the popup.
 */
package com.priretia.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.priretia.base.bean.Address;
import com.priretia.base.utils.DpUtil;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.impl.PartShadowPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ModifyAddressPopup extends PartShadowPopupView {
    private ImageView mDeleteImgV, mDefaultImgV;

    private PopupInterface anInterface;

    /**
     * Optional listener. When it is null, the buttons still dismiss the popup but report nothing.
     */
    public void setAnInterface(PopupInterface anInterface) {
        this.anInterface = anInterface;
    }

    public ModifyAddressPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_modify_address;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate() {
        mDeleteImgV = findViewById(R.id.iv_delete_popup_modify_address);
        mDefaultImgV = findViewById(R.id.iv_default_popup_modify_address);

        // The address is read once, at creation, so setAddress must be called before the popup is
        // first created. Without an address, the default button keeps its layout visibility.
        if (address != null) {
            // An address whose flag is 1 is already the default, so its make-default button is
            // hidden.
            mDefaultImgV.setVisibility(address.getIsDefaltAddress() == 1 ? GONE : VISIBLE);
        }
        RxView.clicks(mDefaultImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null) {
                            // Sends an empty string as the id when no address was set.
                            anInterface.setDefaultAddress(address != null ? address.getDeliveryAddressId() : "");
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
                        if (anInterface != null) {
                            anInterface.deleteAddress(address != null ? address.getDeliveryAddressId() : "");
                        }
                        dismiss();
                    }
                });
    }

    @Override
    protected int getPopupWidth() {
        return DpUtil.getScreenW(getContext());
    }

    public interface PopupInterface {
        void deleteAddress(String deliveryAddressId);

        void setDefaultAddress(String deliveryAddressId);
    }

    /**
     * Set through setAddress and read only in onCreate and the click handlers.
     */
    private Address address;

    public ModifyAddressPopup setAddress(Address address) {
        this.address = address;
        return this;
    }
}
