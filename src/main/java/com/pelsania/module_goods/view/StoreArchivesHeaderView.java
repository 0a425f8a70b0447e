/*
 * Header view for a store profile that fills six text fields from a Store: four evaluation scores,
 * the goods count and the follower count. Every constructor stores the context, inflates the same
 * layout into this view and looks up the fields, so setStoreInfo can be called as soon as the view
 * exists. Passing null returns early and leaves whatever text is already shown.
 */
package com.pelsania.module_goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsania.module_goods.R;
import com.priretia.base.bean.Store;
import com.priretia.base.bean.StoreEvaluateSum;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;

public class StoreArchivesHeaderView extends LinearLayout {
    private TextView mFollowNumTv, mGoodsQualityTv, mServiceAttitudeTv, mCompositeScoreTv, mDeliverySpeedTv, mGoodsNum;
    /**
     * Kept for initView, which each constructor calls right after storing it.
     */
    private Context mContext;

    public StoreArchivesHeaderView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public StoreArchivesHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public StoreArchivesHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_store_archives_header, this);

        mFollowNumTv = view.findViewById(R.id.tv_follow_num);
        mGoodsQualityTv = view.findViewById(R.id.tv_goods_quality);
        mGoodsNum = view.findViewById(R.id.tv_goods_num);
        mServiceAttitudeTv = view.findViewById(R.id.tv_service_attitude);
        mCompositeScoreTv = view.findViewById(R.id.tv_composite_score);
        mDeliverySpeedTv = view.findViewById(R.id.tv_delivery_speed);
    }

    /**
     * 设置店铺档案信息
     *
     * @param store 店铺档案信息
     */

    public void setStoreInfo(Store store) {
        if (store == null) {
            return;
        }
        // Each score starts at 5 and keeps that value when the store has no evaluation summary, so
        // a store without one shows 5 in all four score fields.
        double completeScore = 5; //综合评分
        double goodsScore = 5; //商品质量
        double serverScore = 5; //服务态度
        double deliverySpeedScore = 5; //派送速度

        //店铺评分
        StoreEvaluateSum storeEvaluateSumVO = store.getStoreEvaluateSumVO();
        // The four summary values replace the defaults together, with no per-field fallback, so a
        // summary that carries a zero score shows zero rather than 5.
        if (storeEvaluateSumVO != null) {
            completeScore = store.getStoreEvaluateSumVO().getSumCompositeScore();
            goodsScore = store.getStoreEvaluateSumVO().getSumGoodsScore();
            serverScore = store.getStoreEvaluateSumVO().getSumServerScore();
            deliverySpeedScore = store.getStoreEvaluateSumVO().getSumLogisticsScoreScore();
        }
        mGoodsQualityTv.setText(PriceUtils.decimalTwo(goodsScore));
        mServiceAttitudeTv.setText(PriceUtils.decimalTwo(serverScore));
        mCompositeScoreTv.setText(PriceUtils.decimalTwo(completeScore));
        mDeliverySpeedTv.setText(PriceUtils.decimalTwo(deliverySpeedScore));
        // Appending an empty string turns the count into text before it reaches setText.
        mGoodsNum.setText(store.getGoodsInfoCount() + "");
        // The follower count goes through RxDataTool.getTenThousandOfANumber and then
        // StringUtils.getString before display.
        mFollowNumTv.setText(StringUtils.getString(RxDataTool.getTenThousandOfANumber(store.getFollowCount())));

    }

}
