/*
 * Binds a sectioned list of gifts for a spend-or-quantity promotion, where each header shows one
 * level's threshold and each row shows one gift with a check button. Rows read the StoreMarketing
 * given at construction to decide whether the button appears, and showSpace toggles spacer views
 * in both headers and rows. Taps are only forwarded through FullGiftAdapterInterface, so the owner
 * changes the selection and refreshes the list.
 */
package com.priretia.base.popup.fullgift;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.R;
import com.priretia.base.bean.FullGiftDetail;
import com.priretia.base.bean.FullGiftLevel;
import com.priretia.base.bean.GiftGoodsSection;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.StoreMarketing;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class FullGiftAdapter extends BaseSectionQuickAdapter<GiftGoodsSection, BaseViewHolder> {
    /**
     * Receives check taps; while it is null, taps do nothing.
     */
    private FullGiftAdapterInterface adapterInterface;
    private StoreMarketing storeMarketing;
    private boolean showSpace;

    public FullGiftAdapter(int layoutResId, int sectionHeadResId, List<GiftGoodsSection> data, StoreMarketing marketing) {
        super(layoutResId, sectionHeadResId, data);
        this.storeMarketing = marketing;
    }

    public void setAdapterInterface(FullGiftAdapterInterface adapterInterface) {
        this.adapterInterface = adapterInterface;
    }

    /**
     * Read at bind time, so a change shows only after the list is rebound.
     */
    public void setShowSpace(boolean showSpace) {
        this.showSpace = showSpace;
    }

    /**
     * subType 4 formats the threshold as an amount in yuan, and any other subType uses the piece
     * count. For example, subType 5 with fullCount 3 and giftType 0 gives a title offering all
     * gifts below for buying 3 pieces. A giftType other than 0 offers any one of them instead.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, GiftGoodsSection item) {
        FullGiftLevel fullGiftLevel = item.getFullGiftLevel();
        helper.setGone(R.id.space_section_full_gift, showSpace);
        if (fullGiftLevel != null) {
            String format = (fullGiftLevel.getSubType() == 4) ? PriceUtils.decimalTwoTrans(fullGiftLevel.getFullAmount()) + "元" : fullGiftLevel.getFullCount() + "件";
            String title = "购满" + format + "，可领取下面的" + (fullGiftLevel.getGiftType() == 0 ? "全部" : "任意一种") + "赠品";
            helper.setText(R.id.tv_title_section_full_gift, title);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GiftGoodsSection item) {
        ImageButton checkView = holder.getView(R.id.iv_check_full_gift);
        QMUIRadiusImageView2 imageView = holder.getView(R.id.iv_goods_full_gift);
        // item.t is the gift carried by a non-header section; a row without a gift or its goods
        // info is left as it was last bound.
        FullGiftDetail fullGiftDetail = item.t;
        if (fullGiftDetail == null || fullGiftDetail.getGoodsInfo() == null) {
            return;
        }

        GoodsInfo goodsInfo = fullGiftDetail.getGoodsInfo();
        holder.setGone(R.id.space_full_gift, showSpace);
        holder.setText(R.id.tv_goods_name_full_gift, StringUtils.getString(goodsInfo.getGoodsInfoName()));//名称
        holder.setText(R.id.tv_model_full_gift, StringUtils.getString(goodsInfo.getSpecText()));//规格
        holder.setText(R.id.tv_num_full_gift, fullGiftDetail.getProductNum() + "");//数量
        //价格
        holder.setText(R.id.tv_price_full_gift, PriceUtils.decimalCartPrice(goodsInfo.getMarketPrice(), DpUtil.dip2px(mContext, 15)));
        Glide.with(mContext).load(goodsInfo.getGoodsInfoImg()).apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods)).into(imageView);

        // Hidden again on every bind because row views are reused; it becomes visible only when
        // the threshold below is reached.
        checkView.setVisibility(View.GONE);
        checkView.setSelected(fullGiftDetail.isSelected());

        // The threshold comes from the row's own level, while subType comes from the marketing.
        // For example, with subType 4, a total amount of 120 against a level amount of 100 shows
        // the button, and a total of 80 keeps it hidden. Any other subType, or a nonzero lack,
        // leaves it hidden.
        if (storeMarketing != null && storeMarketing.getLack() == 0) {
            FullGiftLevel fullGiftLevel = fullGiftDetail.getFullGiftLevel();
            double fullAmount = fullGiftLevel.getFullAmount();
            long fullCount = fullGiftLevel.getFullCount();
            if (storeMarketing.getSubType() == 4) {//满金额
                checkView.setVisibility(storeMarketing.getTotalAmount() >= fullAmount ? View.VISIBLE : View.GONE);
            } else if (storeMarketing.getSubType() == 5) {//满件数
                checkView.setVisibility(storeMarketing.getTotalCount() >= fullCount ? View.VISIBLE : View.GONE);
            }
        }


        // A new listener on each bind captures this row's detail, so a reused view reports the
        // gift it now shows.
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterInterface != null) adapterInterface.check(fullGiftDetail);
            }
        });
    }


    public interface FullGiftAdapterInterface {
        void check(FullGiftDetail fullGiftDetail);
    }
}
