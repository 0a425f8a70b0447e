/*
 * Renders the order-confirmation list as sections: each header shows a supplier's store name and
 * each item row shows one trade item. An item row shows name, spec, quantity, unit price, gift
 * mark, invoice label and buyer remark. It also holds a fee block that appears only on the store's
 * last item. Taps on the invoice field and edits to the remark go to one optional listener, keyed
 * by the item's supplier id.
 */
package com.pelsania.module_car.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.View;

import com.pelsania.module_car.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Supplier;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.bean.TradeSection;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.AutoRightEditText;
import com.priretia.base.weight.CommonTextItem;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class ConfirmOrderAdapter extends BaseSectionQuickAdapter<TradeSection, BaseViewHolder> {

    /**
     * Set through setItemClickListener. While it is null, invoice taps and remark edits are
     * dropped.
     */
    private ConfirmOrderItemClickListener itemClickListener;

    public ConfirmOrderAdapter(int layoutResId, int sectionHeadResId, List<TradeSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TradeSection item) {
        // A header with no supplier keeps the store name from the recycled view's previous bind.
        Supplier supplier = item.getSupplier();
        if (supplier != null) {
            helper.setText(R.id.tv_store_name_item_confirm_order, supplier.getStoreName());
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, TradeSection item) {

        QMUIRadiusImageView2 iv = (QMUIRadiusImageView2) helper.getView(R.id.iv_goods_item_confirm_order);
        CommonTextItem commonTextItem = (CommonTextItem) helper.getView(R.id.cti_invoice_item_confirm_order);
        AutoRightEditText editText = (AutoRightEditText) helper.getView(R.id.ed_remarks_item_confirm_order);

        // For non-header sections, t holds the wrapped TradeItem. A null one returns early, so the
        // row keeps its old bindings.
        TradeItem tradeItem = item.t;
        if (tradeItem == null) {
            return;
        }

        helper.setText(R.id.tv_goods_name_item_confirm_order, StringUtils.getString(tradeItem.getSkuName()));
        helper.setText(R.id.tv_model_item_confirm_order, StringUtils.getString(tradeItem.getSpecDetails()));
        helper.setText(R.id.tv_num_item_confirm_order, tradeItem.getNum() + "");
        helper.setGone(R.id.iv_gift_item_confirm_order, tradeItem.isFullGift());

        // Gift items show 0. Marketing type 6 uses price, and every other type uses levelPrice.
        // For example, type 6 with price 20 and levelPrice 18 shows 20, while type 2 shows 18.
        double price = tradeItem.isFullGift() ? 0 : (
                tradeItem.getMarketingType() == 6 ? tradeItem.getPrice() : tradeItem.getLevelPrice());
        // The second argument is 15dp converted to pixels for the current screen density.
        helper.setText(R.id.tv_price_item_confirm_order, PriceUtils.decimalCartPrice(price, DpUtil.dip2px(mContext, 15)));

        //小计
        double singleShoppingFee = tradeItem.getTradePrice().getTotalPrice() + tradeItem.getDeliveryPrice();
        // The subtotal is the item's trade total plus its delivery price, so a total of 100 and
        // delivery of 8 give 108.
        helper.setText(R.id.tv_total_fee_item_confirm_order, PriceUtils.decimalCartPrice(singleShoppingFee, DpUtil.dip2px(mContext, 14)));
        //运费
        helper.setText(R.id.tv_freight_item_confirm_order, PriceUtils.decimalCartPrice(tradeItem.getDeliveryPrice(), DpUtil.dip2px(mContext, 14)));
        //最后一件商品显示小计和运费
        helper.setGone(R.id.ll_fee_goods_item_confirm_order, tradeItem.isLast());
        //共多少件商品
        helper.setText(R.id.tv_total_num_item_confirm_order, "共" + tradeItem.getStoreGoodsNum() + "件商品");

        editText.setText(StringUtils.getString(tradeItem.getBuyerRemark()));

        Glide.with(mContext).load(tradeItem.getPic())
                .apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods))
                .into(iv);

        // When supportInvoice is 0, the field reads "not supported" and is disabled. Any other
        // value starts at "no invoice needed".
        commonTextItem.setText(tradeItem.getSupportInvoice() == 0 ? "不支持开发票" : "不需要发票");
        commonTextItem.setEnabled(tradeItem.getSupportInvoice() == 0 ? false : true);
        // Invoice types -1, 0 and 1 map to no invoice, ordinary invoice and special VAT invoice.
        // Any other type keeps the default label.
        if (tradeItem.getSupportInvoice() != 0 && tradeItem.getInvoice() != null) {
            switch (tradeItem.getInvoice().getType()) {
                case -1:
                    commonTextItem.setText("不需要发票");
                    break;
                case 0:
                    commonTextItem.setText("普通发票");
                    break;
                case 1:
                    commonTextItem.setText("增值税专用发票");
                    break;
            }
        }

        //发票点击事件
        commonTextItem.setOnClickListener(new View.OnClickListener() {
            // A new handler is attached on every bind, so a tap reports the item now bound rather
            // than an earlier one from a recycled view.
            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {
                    // The supplier id comes from the trade item's own supplier, not the section
                    // header's, and is read at tap time.
                    itemClickListener.invoice(tradeItem.getSupplier().getSupplierId());
                }

            }
        });
        //备注文本变化事件
        editText.setAnInterface(new AutoRightEditText.AutoRightEditTextInterface() {
            // This is replaced on every bind, so each remark change is tied to the current item's
            // supplier id.
            @Override
            public void textChange(String str) {
                if (itemClickListener != null) {
                    itemClickListener.buyerRemark(tradeItem.getSupplier().getSupplierId(), str);
                }

            }
        });

    }

    /**
     * Replaces any earlier listener, and passing null turns both callbacks off.
     */
    public void setItemClickListener(ConfirmOrderItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callbacks receive a supplier id, since invoice choice and remarks are kept per supplier
     * rather than per item.
     */
    public interface ConfirmOrderItemClickListener {
        void invoice(long supplierId);

        void buyerRemark(long supplierId, String str);
    }
}
