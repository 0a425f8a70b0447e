/*
 * Binds a list of goods entries to rows with a selection checkbox, stock and validity badges, a
 * rebate label, a price, an image and quantity controls. Each row reads the GoodsInfo inside an
 * EsGoodsInfo, and entries without one are left unbound. The flags isEdit and onlyAdd and the
 * interval price list are set on the adapter and read at bind time, so a change shows on the next
 * bind. User actions go out through GoodsAdapterInterface: selecting a row, and changing a
 * quantity either with the single add button or with the add/subtract control.
 */
package com.priretia.base;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.EsGoodsInfo;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsIntervalPrice;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.GoodsUtils;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.AddSubUtils;
import com.priretia.base.weight.GoodsMarketingView;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoodsAdapter extends BaseQuickAdapter<EsGoodsInfo, BaseViewHolder> {


    /**
     * When true the selection checkbox shows and the left margin view is hidden; when false it is
     * the reverse.
     */
    private boolean isEdit;
    /**
     * When true, available goods show only the single add button; otherwise they show the
     * add/subtract control.
     */
    private boolean onlyAdd;
    private GoodsAdapterInterface anInterface;

    /**
     * Passed to PriceUtils.goodsListShowPrice together with each goods entry; it may be null.
     */
    private List<GoodsIntervalPrice> goodsIntervalPrices;

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setOnlyAdd(boolean onlyAdd) {
        this.onlyAdd = onlyAdd;
    }

    public void setAnInterface(GoodsAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public void setGoodsIntervalPrices(List<GoodsIntervalPrice> goodsIntervalPrices) {
        this.goodsIntervalPrices = goodsIntervalPrices;
    }

    public GoodsAdapter(int layoutResId, @Nullable List<EsGoodsInfo> data) {
        super(layoutResId, data);
    }

    @SuppressLint("CheckResult")
    protected void convert(@NonNull final BaseViewHolder helper, final EsGoodsInfo item) {
        if (item == null || item.getGoodsInfo() == null) {
            return;
        }
        //商品信息
        final GoodsInfo goodsInfo = item.getGoodsInfo();
        ImageButton imageButton = helper.getView(R.id.ib_check_goods);
        TextView tvModel = helper.getView(R.id.tv_model_goods);
        TextView tvName = helper.getView(R.id.tv_name_goods);
        QMUIRadiusImageView2 ivImage = helper.getView(R.id.iv_image_goods);
        AddSubUtils addSubUtils = helper.getView(R.id.addsub_goods);
        ImageView ivAdd = helper.getView(R.id.iv_add_goods);
        GoodsMarketingView marketingView = helper.getView(R.id.marketingView_goods);
        // setGone shows the view when its flag is true. The shortage badge also requires the goods
        // to be valid, so an item that is both invalid and short shows only the invalid badge.
        helper.setGone(R.id.iv_invalid_goods, GoodsUtils.goodsInfoInvalid(goodsInfo));
        helper.setGone(R.id.iv_shortage_goods, GoodsUtils.goodsInfoShortage(goodsInfo)&&!GoodsUtils.goodsInfoInvalid(goodsInfo));
        helper.setGone(R.id.margin_left_item_goods, !isEdit);
        helper.setGone(R.id.ib_check_goods, isEdit);

        imageButton.setSelected(goodsInfo.isSelect());

        //返点数
        if (StringUtils.equals(goodsInfo.getLevelPointBackFlag(),"1")){
            helper.setGone(R.id.btn_back_points_goods, false);
        }else {
            helper.setGone(R.id.btn_back_points_goods, !StringUtils.isEmpty(GoodsUtils.getReturnPointsText(goodsInfo)));
        }
        helper.setText(R.id.btn_back_points_goods, GoodsUtils.getReturnPointsText(goodsInfo));

        // Short or invalid goods get no quantity controls and a grey name; the else branch
        // restores the darker name colour.
        if (GoodsUtils.goodsInfoShortage(goodsInfo)||GoodsUtils.goodsInfoInvalid(goodsInfo)) {
            ivAdd.setVisibility(View.GONE);
            addSubUtils.setVisibility(View.GONE);
            tvName.setTextColor(mContext.getResources().getColor(R.color.color909090));
        } else {
            if (onlyAdd) {
                ivAdd.setVisibility(View.VISIBLE);
            } else {
                addSubUtils.setVisibility(View.VISIBLE);
            }
            tvName.setTextColor(mContext.getResources().getColor(R.color.color333333));
        }
        marketingView.setGoodsInfo(goodsInfo);
        tvModel.setText(StringUtils.getString(goodsInfo.getSpecText()));
        tvName.setText(StringUtils.getString(goodsInfo.getGoodsInfoName()));

        double price = PriceUtils.goodsListShowPrice(goodsInfo, goodsIntervalPrices);

        helper.setText(R.id.tv_price_goods, PriceUtils.decimalCartPrice(price, DpUtil.dip2px(mContext, 15)));

        //网络图片
        //无图片默认
        Glide.with(mContext)
                .load(goodsInfo.getGoodsInfoImg())
                .apply(new RequestOptions()
                        .error(R.drawable.icon_placeholder_goods)
                        .placeholder(R.drawable.icon_placeholder_goods))
                .into(ivImage);

        // Only the first click in each 500 ms window passes, so a double tap sends one selection.
        RxView.clicks(imageButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null) {
                            // The layout position is read when the click arrives, not when the row
                            // was bound.
                            anInterface.selectGoods(goodsInfo.getGoodsInfoId(), helper.getLayoutPosition());
                        }
                    }
                });

        RxView.clicks(ivAdd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null) {
                            // The change-quantity endpoint sets the count, so the add button
                            // sends the count already in the cart plus one, as the cart's add does.
                            goodsInfo.setBuyCount(goodsInfo.getBuyCount() + 1);
                            anInterface.changeNum(goodsInfo.getGoodsInfoId(), (int) goodsInfo.getBuyCount());
                        }
                    }
                });

        //添加减少初始化
        int stock = (int) goodsInfo.getStock();
        int maxCount = (int) goodsInfo.getMaxCount();
        // The control steps by 1 from a minimum of 0. Its maximum is maxCount, or the stock when
        // maxCount is 0: with stock 20 and maxCount 0 the cap is 20, and with maxCount 5 it is 5.
        // The warning callbacks show a toast for going over the stock, over the purchase cap or
        // under the minimum.
        addSubUtils.setStep(1)
                .setBuyMin(0)
                .setBuyMax(maxCount == 0 ? stock : maxCount)
                .setInventory(stock)
                .setPosition(helper.getLayoutPosition())
                .setCurrentNumber((int) goodsInfo.getBuyCount())
                .setOnWarnListener(new AddSubUtils.OnWarnListener() {
                    @Override
                    public void onWarningForInventory(int warningNum) {
                        ToastUtils.showShort("超过库存数");
                    }

                    @Override
                    public void onWarningForBuyMax(int buyMmaxNumber) {
                        ToastUtils.showShort("商品已超过可购买数量");
                    }

                    @Override
                    public void onWarningForBuyMin(int buyMinNumber) {
                        ToastUtils.showShort("低于最小购买数");

                    }
                }).setOnChangeValueListener(new AddSubUtils.OnChangeValueListener() {
            @Override
            public void onChangeValue(int value, int addOrSub) {
                if (anInterface != null) {
                    anInterface.changeNum(goodsInfo.getGoodsInfoId(), value);
                }
            }

            @Override
            public void inputNum() {

            }
        });

        addSubUtils.setCurrentNumber((int) goodsInfo.getBuyCount());
        addSubUtils.setBuyMax(maxCount == 0 ? stock : maxCount);
        addSubUtils.setInventory(stock);

    }

    /**
     * Callbacks the host implements; changeNum receives the new total quantity for the goods id,
     * not a difference.
     */
    public interface GoodsAdapterInterface {
        void selectGoods(String goodsId, int position);

        void changeNum(String goodsId, int currentNum);
    }
}
