/*
 * Shows a confirmation screen after profile data is submitted. Both the title bar's action 2 and
 * the back text call finish(), which returns the user to the activity below this one in the stack.
 * There is no presenter. eventClick needs processUI to have run first, because it attaches
 * listeners to the views found there without null checks.
 */
package com.priretia.sign.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.sign.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @desc : 资料已提交，等待审核
 */
@Route(path = "/sign/ImproveResult")
public class ImproveResultActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private TextView mBackTV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_improve_result;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_improve_result);
        mBackTV = findViewById(R.id.tv_back_improve_result);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only title bar action 2 closes the page; every other action is ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
        // 返回登录页（登录页未关闭，在本页之下）
        RxView.clicks(mBackTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        // throttleFirst keeps only the first click in each 500 ms window, so a
                        // quick double tap still calls finish() once.
                        finish();
                    }
                });
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public String getClassName() {
        return null;
    }
}
