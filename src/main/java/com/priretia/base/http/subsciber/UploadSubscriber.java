/*
 * Shows an upload dialog built from R.layout.upload_layout while a BaseSubscriber runs, and ties
 * the dialog's lifetime to the subscription. Each constructor stores the Context and flags, then
 * builds the dialog at once and registers this object as its dismiss listener. onStart shows the
 * dialog when isShowProgress is true. onComplete and onError dispose the subscriber and dismiss
 * the dialog. If the user cancels the dialog, onDismiss also disposes the subscriber, so closing
 * the dialog ends the subscription. The class is abstract and does not override onNext.
 */
package com.priretia.base.http.subsciber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.priretia.base.R;
import com.priretia.base.http.exception.ApiException;

/**
 * @desc 上传加载动画  Subscriber
 * 1、加载动画的显示与隐藏
 * 2、处理是否能点击取消功能
 */
public abstract class UploadSubscriber<T> extends BaseSubscriber<T> implements DialogInterface.OnDismissListener {


    Context mContext;
    private Dialog mDialog;
    private ViewGroup loaddingView;
    private boolean isShowProgress = true;  //是否需要显示进度
    private boolean isCancleProgress = true;//是否可以取消显示框
    private ViewGroup parentView;


    public UploadSubscriber(Context mContext) {
        this.mContext = mContext;
        init(mContext);
    }


    public UploadSubscriber(Context mContext, ViewGroup parentView) {
        this.mContext = mContext;
        this.parentView = parentView;
        init(mContext);
    }

    /**
     * With isShowProgress false the dialog is still created, but showProgress never shows it.
     */
    public UploadSubscriber(Context mContext, boolean isShowProgress) {
        this.mContext = mContext;
        this.isShowProgress = isShowProgress;
        init(mContext);
    }


    /**
     * Both flags are set before init, since createDialog reads isCancleProgress for setCancelable.
     */
    public UploadSubscriber(Context mContext, boolean isShowProgress, boolean isCancleProgress) {
        this.mContext = mContext;
        this.isCancleProgress = isCancleProgress;
        this.isShowProgress = isShowProgress;
        init(mContext);
    }


    private void init(Context context) {
        createDialog(context);
        mDialog.setOnDismissListener(this);
        if (mDialog == null) {
            return;
        }
    }


    private void showProgress() {
        // The dialog is shown only when isShowProgress is set.
        if (isShowProgress && mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }


    /**
     * Disposes first and then dismisses; the dismiss leads to onDismiss, whose isDisposed check
     * skips a second dispose.
     */
    private void dismissProgress() {
        if (!isDisposed()) {
            this.dispose();
        }
        // The fields are cleared here only when the dialog is showing; a dialog that was never
        // shown keeps its references.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
            loaddingView = null;
            parentView = null;
            mContext = null;
        }
    }

    @Override
    public void onStart() {
        showProgress();
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    @Override
    public void onError(ApiException e) {
        dismissProgress();
    }


    /**
     * 创建加载框
     */
    private void createDialog(Context context) {
        if (loaddingView == null) {
            loaddingView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.upload_layout, null);
        }
        if (mDialog == null) {

            mDialog = new Dialog(context, R.style.Theme_Dialog);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // Android requires requestWindowFeature to be called before content is set, so it
            // comes before setContentView.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(loaddingView);

            // When isCancleProgress is true, back presses and outside touches dismiss the dialog,
            // and onDismiss then disposes the subscriber.
            mDialog.setCancelable(isCancleProgress);
            mDialog.setCanceledOnTouchOutside(isCancleProgress);
        }

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Disposing here ends this subscription when the user closes the dialog, not only on
        // completion or error.
        if (!isDisposed())
            dispose();

        loaddingView = null;
        mDialog = null;
        parentView = null;
        mContext = null;
    }
}
