/*
 * Centered popup shown after a material is saved, with a close button and an open-WeChat button.
 * Close calls closePopup on the interface and then dismisses. Open-WeChat dismisses, launches
 * WeChat through WechatUtils and then calls openWechat. Both buttons take only the first click in
 * each 500 ms window.
 */
package com.priretia.base.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.priretia.base.R;
import com.priretia.base.utils.WechatUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SaveMaterialSuccessPopup extends CenterPopupView {
    private ImageView mCloseImgV;
    private ImageView mOpenWechatImgV;
    private SaveMaterialPopupInterface anInterface;
    public SaveMaterialSuccessPopup(@NonNull Context context ) {
        super(context);
    }

    public void setAnInterface(SaveMaterialPopupInterface anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_save_material_success;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        mCloseImgV = findViewById(R.id.iv_close_save_material_success);
        mOpenWechatImgV = findViewById(R.id.iv_open_wechat_save_material_success);
        // CheckResult is suppressed because neither subscription's Disposable is kept.
        RxView.clicks(mCloseImgV).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object ignored) {
                        if (anInterface != null){
                            anInterface.closePopup();
                        }
                        dismiss();
                    }
                });
        RxView.clicks(mOpenWechatImgV).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object ignored) {
                        // Unlike close, this button dismisses before the jump and notifies the
                        // interface last.
                        dismiss();
                        WechatUtils.jumpToWechat(getContext());
                        if (anInterface!=null){
                            anInterface.openWechat();
                        }
                    }
                });
    }

    public interface SaveMaterialPopupInterface{
        void closePopup ();
        void openWechat ();
    }
}
