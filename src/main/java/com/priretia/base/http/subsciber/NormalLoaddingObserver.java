/*
 * Shows a modal loading dialog for the life of an RxJava Observer. onSubscribe shows it,
 * onComplete and onError dismiss it, and onNext ignores values. The constructor builds the dialog
 * at once from R.layout.loadding_layout, puts mString into the content_text view when it is not
 * empty, and registers this object as the dismiss listener. Whether the observer dismisses the
 * dialog or the user cancels it, the dialog, its views and the Context are set to null, so the
 * dialog cannot be shown again.
 */
package com.priretia.base.http.subsciber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.priretia.base.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @desc 普通加载动画  Observer
 * 1、加载动画的显示与隐藏
 * 2、处理是否能点击取消功能
 */
public class NormalLoaddingObserver implements Observer, DialogInterface.OnDismissListener {


    Context mContext;
    //加载框
    private Dialog mDialog;
    private ViewGroup loaddingView;
    //是否需要显示进度
    private boolean isShowProgress = true;
    //是否可以取消显示框
    private boolean isCancleProgress = true;
    private ViewGroup parentView;
    private String mString;

    public NormalLoaddingObserver(Context mContext,String mString) {
        this.mContext = mContext;
        // mString must be set before init, because createDialog reads it while inflating the
        // layout.
        this.mString=mString;
        init(mContext);
    }

    private void init(Context context) {
        createDialog(context);
        // With this listener, a dismissal by the back key or an outside touch also clears the
        // fields, not just dismissProgress.
        mDialog.setOnDismissListener(this);
        if (mDialog == null) {
            return;
        }
    }

    /**
     * 显示加载动画处理
     */
    private void showProgress() {
        if (!isShowProgress) return;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏动画
     */
    private void dismissProgress() {
        if (!isShowProgress) return;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // dismiss also leads to onDismiss, which clears these same fields, so the references
            // are dropped on either path.
            mDialog = null;
            loaddingView = null;
            parentView = null;
            mContext = null;
        }
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    @Override
    public void onSubscribe(Disposable d) {
         // Only shows the dialog; the Disposable is not stored.
         showProgress();
    }

    @Override
    public void onNext(Object data) {

    }

    @Override
    public void onError(Throwable e) {

        dismissProgress();
    }

    /**
     * 创建加载框
     *
     * @param context
     */
    private void createDialog(Context context) {
        if (loaddingView == null) {
            // Inflated without a parent because setContentView attaches the view to the dialog
            // later.
            loaddingView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.loadding_layout, null);

            if(!TextUtils.isEmpty(mString)){
                TextView contentText=(TextView)loaddingView.findViewById(R.id.content_text);
                contentText.setText(mString);
            }
        }
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Theme_Dialog);
            // An empty ColorDrawable replaces the window background, so only the inflated layout
            // is drawn.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // Android requires requestWindowFeature to be called before content is set, so it
            // comes before setContentView.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(loaddingView);
            // When isCancleProgress is true, back presses and outside touches dismiss the dialog,
            // and that dismissal reaches onDismiss.
            mDialog.setCancelable(isCancleProgress);
            mDialog.setCanceledOnTouchOutside(isCancleProgress);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        loaddingView = null;
        mDialog = null;
        parentView = null;
        mContext = null;
    }
}
