/*
 * A LinearLayout inflated from a fixed layout that shows an image, a hint text and an action row
 * made of a text and an arrow image. Each setter returns this, so calls can be chained. Clicks on
 * the action row and on the arrow image each pass through a throttled RxBinding stream and then
 * call the single EmptyViewInterface listener, if one is set.
 */
package com.priretia.base.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * EmptyVIew 搜索无商品
 * 没有优惠券
 * 没有优惠券
 */

public class EmptyView extends LinearLayout {

    private ImageView mEmptyImgV;
    private TextView mHintTV;
    private LinearLayout mGoLayout;
    private TextView mGoText;
    private ImageView mGoImgV;
    /**
     * Read when a click arrives, not when the streams subscribe, so a listener set after
     * construction still works. While it is null, clicks do nothing.
     */
    private EmptyViewInterface anInterface;

    public void setAnInterface(EmptyViewInterface anInterface) {
        this.anInterface = anInterface;
    }


    /**
     * Only a one-argument constructor exists, so this view is created in code. Inflating from XML
     * would need a (Context, AttributeSet) constructor.
     */
    @SuppressLint("CheckResult")
    public EmptyView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the lookups below search its own children.
        View view = inflater.inflate(R.layout.layout_empty_view,
                this);
        mEmptyImgV = (ImageView) view.findViewById(R.id.iv_image_empty_view);
        mHintTV = (TextView) view.findViewById(R.id.tv_hint_empty_view);
        mGoLayout = (LinearLayout) view.findViewById(R.id.ll_go_empty_view);
        mGoText = (TextView) view.findViewById(R.id.tv_go_empty_view);
        mGoImgV = (ImageView) view.findViewById(R.id.iv_go_empty_view);

        // throttleFirst passes the first click and drops any further clicks within 500 ms of it.
        // For example, taps at 0, 200 and 600 ms deliver only the ones at 0 and 600.
        RxView.clicks(mGoLayout)       //500毫秒之内只取一个点击事件，防抖操作
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null) {
                            anInterface.emptyViewClick();
                        }
                    }
                });

        // This stream has its own throttle window, separate from the row's, so a click on each
        // view within the same 500 ms reaches the listener twice.
        RxView.clicks(mGoImgV)       //500毫秒之内只取一个点击事件，防抖操作
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null) {
                            anInterface.emptyViewClick();
                        }
                    }
                });
    }

    /**
     * 栏目空白图片
     *
     * @param imgR id
     */
    public EmptyView setEmptyImgV(int imgR) {
        mEmptyImgV.setImageResource(imgR);
        return this;
    }

    /**
     * 空白内容
     *
     * @param content
     */
    public EmptyView setHintText(String content) {
        mHintTV.setText(StringUtils.getString(content));
        return this;
    }

    /**
     * 操作按钮文字
     *
     * @param context
     */
    public EmptyView setButtonText(String context) {
        mGoText.setText(StringUtils.getString(context));
        return this;
    }

    /**
     * 没有按钮
     */
    public EmptyView setButtonVisi(boolean visi) {
        // GONE rather than INVISIBLE, so the hidden row gives up its space in the layout.
        mGoLayout.setVisibility(visi == true ? VISIBLE : GONE);
        return this;
    }

    /**
     * 没有按钮箭头
     */
    public EmptyView setGoImgVisi(boolean visi) {
        // Hides only the arrow image. The action row keeps its own visibility and click stream.
        mGoImgV.setVisibility(visi == true ? VISIBLE : GONE);
        return this;
    }

    /**
     * 按钮箭头图片资源
     */
    public EmptyView setGoImgRes(int imgRes) {
        mGoImgV.setImageResource(imgRes);
        return this;
    }

    public interface EmptyViewInterface {
        void emptyViewClick();
    }
}
