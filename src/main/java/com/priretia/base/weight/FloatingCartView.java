/*
 * A floating LinearLayout with a back-to-top image, a cart image and a count badge. A cart click
 * goes straight to an ARouter route. A back-to-top click is handed to the FloatingViewInterface
 * listener, because this view holds no reference to any list. Both clicks are throttled to the
 * first one within 500 ms. setMsgNum formats the badge, and the show methods switch each button
 * between VISIBLE and GONE.
 */
package com.priretia.base.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperButton;
import com.priretia.base.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 滚动列表回到顶部和购物车
 */

public class FloatingCartView extends LinearLayout {
    private SuperButton mMsgNumBtn;
    private ImageView mBackTopImgV;
    private ImageView mCartImgV;

    private FloatingViewInterface anInterface;

    public void setAnInterface(FloatingViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    /**
     * Both constructors call init, so XML-inflated and code-created instances get the same
     * children and click streams.
     */
    public FloatingCartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingCartView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("CheckResult")
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this layout.
        View view = inflater.inflate(R.layout.layout_floating_cart, this);
        mMsgNumBtn = (SuperButton) view.findViewById(R.id.btn_num_floating_cart);
        mBackTopImgV = (ImageView) view.findViewById(R.id.iv_back_top_floating_cart);
        mCartImgV = (ImageView) view.findViewById(R.id.iv_cart_floating_cart);

        RxView.clicks(mCartImgV)       //500毫秒之内只取一个点击事件，防抖操作
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Navigation goes directly to a fixed route path with no listener
                        // involved, so it happens even when no interface has been set.
                        ARouter.getInstance().build("/cart/ShoppingActivity").navigation();
                    }
                });

        RxView.clicks(mBackTopImgV)       //500毫秒之内只取一个点击事件，防抖操作
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // With no listener set, a back-to-top click is dropped.
                        if (anInterface != null) {
                            anInterface.backToTop();
                        }
                    }
                });
    }

    /**
     * A num of 0 or less hides the badge. Values from 1 to 99 are shown as written, and anything
     * above 99 is capped to "99+". For example, 5 shows "5", 150 shows "99+", and -3 hides the
     * badge.
     */
    public void setMsgNum(int num) {
        if (num > 0) {
            if (num > 99) {
                mMsgNumBtn.setText("99+");
            } else {
                mMsgNumBtn.setText(num + "");
            }
            mMsgNumBtn.setVisibility(VISIBLE);
        } else {
            mMsgNumBtn.setVisibility(GONE);
        }
    }

    public void showBackTopBtn(boolean show) {
        mBackTopImgV.setVisibility(show ? VISIBLE : GONE);
    }

    public void showCartBtn(boolean show) {
        mCartImgV.setVisibility(show ? VISIBLE : GONE);
    }

    public interface FloatingViewInterface {
        /**
         * 回到顶部
         */
        void backToTop();
    }
}
