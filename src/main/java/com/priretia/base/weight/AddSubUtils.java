/*
 * A compound view built in code from three TextViews: minus, the number and plus. A click on minus
 * or plus computes the next value as current minus or plus step and checks it against inventory,
 * buy max and buy min. The click then either warns through OnWarnListener or passes the value to
 * changeNumber, which stores it, redraws and reports it. updateView is the one place that shows
 * the number and greys out a button whose next step would fail, and every setter that changes a
 * limit calls it so the colours stay in step. Setters return this for chaining.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件：[－] 数量 [＋]。
 * 点加减按 step 改变数量，超出库存、最大购买数或低于最小购买数时回调 OnWarnListener 而不改变数量；
 * 数量由点击改变时回调 OnChangeValueListener.onChangeValue，点数量回调 inputNum。setCurrentNumber 不回调
 */
public class AddSubUtils extends LinearLayout {

    /**
     * These colours mark whether a button's next step is allowed. Greyed buttons still receive
     * clicks and produce a warning.
     */
    private static final int COLOR_ENABLE = 0xFF333333;
    private static final int COLOR_DISABLE = 0xFFCCCCCC;
    private static final int COLOR_BORDER = 0xFFE5E5E5;

    private TextView mSubTV;
    private TextView mNumberTV;
    private TextView mAddTV;

    private int mStep = 1;
    private int mBuyMin = 1;
    /**
     * Limits default to Integer.MAX_VALUE, so a buy max or inventory that is never set does not
     * block adding.
     */
    private int mBuyMax = Integer.MAX_VALUE;
    private int mInventory = Integer.MAX_VALUE;
    /**
     * Passed back unchanged in onChangeValue so a caller with many controls can tell them apart.
     */
    private int mPosition;
    /**
     * Starts at 1, matching the default buy min.
     */
    private int mCurrentNumber = 1;
    private OnWarnListener mOnWarnListener;
    private OnChangeValueListener mOnChangeValueListener;

    public AddSubUtils(Context context) {
        this(context, null);
    }

    public AddSubUtils(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddSubUtils(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mSubTV = createTextView(context, "－");
        // Starts blank until the updateView call at the end of initView writes the number.
        mNumberTV = createTextView(context, "");
        mAddTV = createTextView(context, "＋");
        mNumberTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mNumberTV.setMinWidth(dp(40));
        mNumberTV.setPadding(dp(4), 0, dp(4), 0);

        addView(mSubTV, new LayoutParams(dp(26), dp(26)));
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(26));
        numberParams.leftMargin = dp(2);
        numberParams.rightMargin = dp(2);
        addView(mNumberTV, numberParams);
        addView(mAddTV, new LayoutParams(dp(26), dp(26)));

        mSubTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                subNumber();
            }
        });
        mAddTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumber();
            }
        });
        mNumberTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the number does not change it here. Any value the caller collects has to
                // be applied with setCurrentNumber, which does not report back.
                if (mOnChangeValueListener != null) {
                    mOnChangeValueListener.inputNum();
                }
            }
        });
        updateView();
    }

    private TextView createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(COLOR_ENABLE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // dp(0.5f) can truncate to 0 on low-density screens, and max keeps the border at least 1
        // px wide.
        background.setStroke(Math.max(1, dp(0.5f)), COLOR_BORDER);
        background.setCornerRadius(dp(2));
        textView.setBackground(background);
        return textView;
    }

    private void addNumber() {
        int next = mCurrentNumber + mStep;
        // Inventory is checked before buy max, so when both are exceeded only the inventory
        // warning fires. For example, current 3, step 2, inventory 4 and buy max 10 give next 5
        // and onWarningForInventory(4).
        if (next > mInventory) {
            if (mOnWarnListener != null) {
                mOnWarnListener.onWarningForInventory(mInventory);
            }
            return;
        }
        if (next > mBuyMax) {
            if (mOnWarnListener != null) {
                mOnWarnListener.onWarningForBuyMax(mBuyMax);
            }
            return;
        }
        changeNumber(next);
    }

    private void subNumber() {
        int next = mCurrentNumber - mStep;
        // For example, current 2, step 2 and buy min 1 give next 0, which calls
        // onWarningForBuyMin(1) and leaves the number unchanged.
        if (next < mBuyMin) {
            if (mOnWarnListener != null) {
                mOnWarnListener.onWarningForBuyMin(mBuyMin);
            }
            return;
        }
        changeNumber(next);
    }

    private void changeNumber(int number) {
        mCurrentNumber = number;
        updateView();
        if (mOnChangeValueListener != null) {
            mOnChangeValueListener.onChangeValue(mCurrentNumber, mPosition);
        }
    }

    private void updateView() {
        mNumberTV.setText(String.valueOf(mCurrentNumber));
        mSubTV.setTextColor(mCurrentNumber - mStep < mBuyMin ? COLOR_DISABLE : COLOR_ENABLE);
        // Plus greys out against the smaller of buy max and inventory, matching the two checks in
        // addNumber.
        mAddTV.setTextColor(mCurrentNumber + mStep > Math.min(mBuyMax, mInventory) ? COLOR_DISABLE : COLOR_ENABLE);
    }

    public AddSubUtils setStep(int step) {
        // Steps below 1 become 1, so plus always raises the number and minus always lowers it.
        mStep = Math.max(1, step);
        updateView();
        return this;
    }

    public AddSubUtils setBuyMin(int buyMin) {
        // Only the colours are refreshed. A current number below the new minimum stays as it is
        // until the next setCurrentNumber.
        mBuyMin = buyMin;
        updateView();
        return this;
    }

    public AddSubUtils setBuyMax(int buyMax) {
        mBuyMax = buyMax;
        updateView();
        return this;
    }

    public AddSubUtils setInventory(int inventory) {
        mInventory = inventory;
        updateView();
        return this;
    }

    public AddSubUtils setPosition(int position) {
        mPosition = position;
        return this;
    }

    /**
     * 设置显示的数量，小于最小购买数时按最小购买数
     */
    public AddSubUtils setCurrentNumber(int currentNumber) {
        // Only the lower bound is applied here, so a value above buy max or inventory is shown as
        // given, and no listener is called.
        mCurrentNumber = Math.max(currentNumber, mBuyMin);
        updateView();
        return this;
    }

    public int getNumber() {
        return mCurrentNumber;
    }

    public AddSubUtils setOnWarnListener(OnWarnListener onWarnListener) {
        mOnWarnListener = onWarnListener;
        return this;
    }

    public AddSubUtils setOnChangeValueListener(OnChangeValueListener onChangeValueListener) {
        mOnChangeValueListener = onChangeValueListener;
        return this;
    }

    private int dp(float value) {
        // Converts dp to pixels using the display density and truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnWarnListener {

        /**
         * 超过库存
         */
        void onWarningForInventory(int inventory);

        /**
         * 超过最大购买数
         */
        void onWarningForBuyMax(int buyMax);

        /**
         * 低于最小购买数
         */
        void onWarningForBuyMin(int buyMin);
    }

    public interface OnChangeValueListener {

        /**
         * 数量由加减改变
         */
        void onChangeValue(int value, int position);

        /**
         * 点击了数量，由调用方输入数量
         */
        void inputNum();
    }
}
