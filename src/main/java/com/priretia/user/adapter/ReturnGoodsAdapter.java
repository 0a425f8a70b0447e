/*
 * Binds each returnable TradeItem in a row used to pick goods to return, showing name, spec, price
 * and image, plus a check button and quantity stepper for regular goods or a fixed count for full
 * gifts. Check taps and quantity changes go to ReturnItemClickListener with the row's layout
 * position. The adapter never modifies the item, so the host must update it and rebind to show
 * changes. The stepper range is 0 to canReturnNum.
 */
package com.priretia.user.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.AddSubUtils;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReturnGoodsAdapter extends BaseQuickAdapter<TradeItem, BaseViewHolder> {


    /**
     * Receiver for check and quantity events; while it is null, they are dropped.
     */
    private ReturnItemClickListener itemClickListener;

    public void setItemClickListener(ReturnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ReturnGoodsAdapter(int layoutResId, @Nullable List<TradeItem> data) {
        super(layoutResId, data);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, TradeItem item) {
        helper.setText(R.id.tv_goods_name_return_goods_item, StringUtils.getString(item.getSkuName()));
        helper.setText(R.id.tv_model_return_goods_item, StringUtils.getString(item.getSpecDetails()));

        helper.setText(R.id.tv_price_return_goods_item, PriceUtils.decimalCartPrice(item.getPrice()
                , DpUtil.dip2px(mContext, 15)));

        // The gift tag's visibility follows isFullGift directly.
        helper.setGone(R.id.iv_gift_tag_return_goods_item,item.isFullGift());

        ImageButton checkImageBtn = helper.getView(R.id.ib_check_return_goods_item);
        // Gifts hide the check button and stepper with setVisible, which keeps their space, and
        // show the fixed xN count in their place.
        helper.setVisible(R.id.ib_check_return_goods_item,!item.isFullGift());
        // The check state only mirrors the item, and a tap asks the host to change it.
        checkImageBtn.setSelected(item.isSelect());
        AddSubUtils numberView = helper.getView(R.id.num_addsub_return_goods_item);
        helper.setVisible(R.id.num_addsub_return_goods_item,!item.isFullGift());
        helper.setText(R.id.tv_gift_num__return_goods_item,"x"+item.getNum());
        helper.setVisible(R.id.tv_gift_num__return_goods_item,item.isFullGift());

        QMUIRadiusImageView2 goodsImageView = helper.getView(R.id.iv_return_goods_item);

        Glide.with(mContext)
                .load(item.getPic())
                .apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods))
                .into(goodsImageView);

        // throttleFirst passes only the first tap in each 200 ms window; taps at 0, 150 and 250 ms
        // give callbacks at 0 and 250.
        RxView
                .clicks(checkImageBtn)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object view) {
                        if(itemClickListener != null){
                            itemClickListener.goodsCheck(helper.getLayoutPosition());
                        }
                    }
                });

        // Step 1 from 0 up to canReturnNum, with inventory set to the same limit; for canReturnNum
        // 3 and num 2, the stepper starts at 2 and allows 0 to 3.
        numberView.setStep(1)
                .setBuyMin(0)
                .setPosition(helper.getLayoutPosition())
                .setCurrentNumber((int) item.getNum())
                .setBuyMax((int) item.getCanReturnNum())
                .setInventory((int) item.getCanReturnNum())
                .setOnWarnListener(new AddSubUtils.OnWarnListener() {
                    @Override
                    public void onWarningForInventory(int inventory) {
                        // Going past either upper limit shows the same 可退数量 toast with the item's
                        // canReturnNum.
                        ToastUtils.showShort("可退数量" + item.getCanReturnNum());
                    }
                    @Override
                    public void onWarningForBuyMax(int buyMax) {
                        ToastUtils.showShort("可退数量" + item.getCanReturnNum());
                    }
                    // Trying to go below 0 gives no feedback.
                    @Override
                    public void onWarningForBuyMin(int buyMin) {
                    }

                })
                .setOnChangeValueListener(new AddSubUtils.OnChangeValueListener() {
                    @Override
                    public void onChangeValue(int currentValue, int position) {
                        if(itemClickListener != null){
                            // The layout position is read when the value changes, not the position
                            // stored on the stepper at bind time.
                            itemClickListener.changeGoodsNum(helper.getLayoutPosition(),currentValue);
                        }
                    }

                    @Override
                    public void inputNum() {

                    }


                });

        // The same number, inventory and maximum as in the chain are applied again once both
        // listeners are attached.
        numberView.setCurrentNumber((int)item.getNum());
        numberView.setInventory((int)item.getCanReturnNum());
        numberView.setBuyMax((int)item.getCanReturnNum());
    }


    /**
     * Implemented by the host, which owns selection and quantity state for each TradeItem.
     */
    public interface ReturnItemClickListener{
        void goodsCheck(int position);

        /**
         * num is the stepper's new value, already kept within 0 and canReturnNum.
         */
        void changeGoodsNum(int position,int num);

    }
}
