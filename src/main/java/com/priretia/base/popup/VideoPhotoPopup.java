/*
 * Bottom sheet offering two choices, take a photo or record a video, and reporting the choice
 * through PhotoPopupInterface. initView runs when the popup content is initialised and binds both
 * text views to throttled click streams. Each accepted click notifies the listener if one is set,
 * then dismisses the popup even when no listener exists.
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

public class VideoPhotoPopup extends BottomPopupView {

    private PhotoPopupInterface anInterface;

    public PhotoPopupInterface getAnInterface() {
        return anInterface;
    }

    public void setAnInterface(PhotoPopupInterface anInterface) {
        this.anInterface = anInterface;
    }

    public VideoPhotoPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_video_photo;
    }

    //拍照
    TextView tvTakePhoto;
    //拍摄
    TextView tvTakeVideo;


    @SuppressLint("CheckResult")
    public void initView(){
        tvTakePhoto = findViewById(R.id.tv_choose_photo);
        tvTakeVideo = findViewById(R.id.tv_choose_video);
        //拍照
        RxView.clicks(tvTakePhoto).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (anInterface!=null){
                anInterface.takePhoto(true);
            }
            dismiss();
        });
        //拍摄
        RxView.clicks(tvTakeVideo).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (anInterface!=null){
                anInterface.takePhoto(false);
            }
            dismiss();
        });
    }

    public interface PhotoPopupInterface{
        /**
         * true means the photo option was tapped, false the video option.
         */
        void takePhoto(boolean isPhoto);
    }

}
