/*
 * Bottom sheet offering to take a photo or choose one. Each option reports through
 * PhotoPopupInterface as a boolean, true for the camera and false for picking an existing photo,
 * then dismisses; with no interface set a tap only dismisses. Clicks are throttled to the first in
 * each one-second window, so a double tap triggers one callback.
 */
package com.priretia.base.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.priretia.base.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

public class BottomPhotoPopup extends BottomPopupView {

    private PhotoPopupInterface anInterface;

    TextView tvTakePhoto;
    TextView tvChoosePhoto;

    public PhotoPopupInterface getAnInterface() {
        return anInterface;
    }

    public void setAnInterface(PhotoPopupInterface anInterface) {
        this.anInterface = anInterface;
    }


    public BottomPhotoPopup(@NonNull Context context) {
        super(context);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_bottom_photo;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }


    /**
     * CheckResult is suppressed because the Disposables returned by subscribe are dropped.
     */
    @SuppressLint("CheckResult")
    public void initView(){
        tvTakePhoto = findViewById(R.id.tv_take_photo);
        tvChoosePhoto = findViewById(R.id.tv_choose_photo);
        // With throttleFirst, taps at 0 ms and 400 ms give one event, and a tap at 1100 ms gives
        // another.
        RxView.clicks(tvTakePhoto).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ignored -> {
                    if (anInterface!=null){
                        anInterface.takePhoto(true);
                    }
                    dismiss();
                });
        RxView.clicks(tvChoosePhoto).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ignored -> {
                    if (anInterface!=null){
                        anInterface.takePhoto(false);
                    }
                    dismiss();
                });


    }

    public interface PhotoPopupInterface{
        void takePhoto (boolean needCamera);
    }
}
