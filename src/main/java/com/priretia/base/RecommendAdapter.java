/*
 * Binds recommended goods to rows with name, spec text, price, status badges, an image, marketing
 * tags, a rebate label and an add button. goodsStatus sets the row's look: 1 shows the shortage
 * badge, 2 shows the invalid badge, and only 0 leaves the add button enabled. Taps on the add
 * button go to RecommendAdapterInterface with the row's whole GoodsInfo.
 */
package com.priretia.base;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.GoodsUtils;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.GoodsMarketingView;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecommendAdapter extends BaseQuickAdapter<GoodsInfo,BaseViewHolder> {

    private RecommendAdapterInterface anInterface;

    public void setAnInterface(RecommendAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public RecommendAdapter(int layoutResId, @Nullable List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull final BaseViewHolder holder, final GoodsInfo item) {
        if(item == null){
            return;
        }

        holder.setText(R.id.tv_name_recommend, StringUtils.getString(item.getGoodsInfoName()));
        holder.setText(R.id.tv_model_recommend,StringUtils.getString(item.getSpecText()));
        // The spec line is hidden when the spec text is empty.
        holder.setGone(R.id.tv_model_recommend,!StringUtils.isEmpty(item.getSpecText()));

        // The price is computed without an interval price list.
        double price = PriceUtils.goodsListShowPrice(item,null);

        holder.setText(R.id.tv_price_recommend, PriceUtils.decimalCartPrice(price,DpUtil.dip2px(mContext,16)));
        holder.setGone(R.id.iv_shortage_recommend, item.getGoodsStatus() == 1);
        holder.setGone(R.id.iv_invalid_recommend,item.getGoodsStatus() == 2);
        //网络图片
        QMUIRadiusImageView2 imageView = holder.getView(R.id.iv_image_recommend);
        Glide.with(mContext)
                .load(StringUtils.getString(item.getGoodsInfoImg()))
                .apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods))
                .into(imageView);

        //营销标记
        GoodsMarketingView marketingView = holder.getView(R.id.marketingView_recommend);
        marketingView.setGoodsInfo(item);

        //返点数
        if(StringUtils.equals(item.getLevelPointBackFlag(),"1")){
            holder.setGone(R.id.btn_back_points_recommend,false);
        }else {
            holder.setGone(R.id.btn_back_points_recommend,!StringUtils.isEmpty(GoodsUtils.getReturnPointsText(item)));
        }
        holder.setText(R.id.btn_back_points_recommend, GoodsUtils.getReturnPointsText(item));

        ImageView ivAdd = holder.getView(R.id.iv_add_recommend);
        // A disabled view does not deliver clicks, so goods with status 1 or 2 never reach
        // addGoods.
        ivAdd.setEnabled(item.getGoodsStatus() == 0);
        // Only the first click in each 500 ms window is passed on, so a quick double tap adds
        // once.
        RxView.clicks(ivAdd).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if(anInterface!= null){
                            anInterface.addGoods(item);
                        }
                    }
                });
    }

    /**
     * Host callback that receives the full GoodsInfo of the tapped row.
     */
    public interface RecommendAdapterInterface{
        void addGoods(GoodsInfo info);
    }
}
