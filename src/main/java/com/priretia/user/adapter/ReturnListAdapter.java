/*
 * Binds each Return record to one row of a return-order list: store badge and name, state text,
 * total price, a bottom action bar, and either a single goods block or a horizontal strip of
 * thumbnails. Row actions go up through the ReturnListAdapterInterface held in anInterface; while
 * it is null those actions are dropped. The layout branch depends on the combined count of
 * returned items and gifts. In the strip case, how touches are handled depends on whether more
 * than three images are shown.
 */
package com.priretia.user.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.OrderUtils;
import com.priretia.base.utils.PriceUtils;
import com.priretia.user.R;
import com.priretia.user.view.ReturnDetailsBottomView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

public class ReturnListAdapter extends BaseQuickAdapter<Return, BaseViewHolder> {

    /**
     * Set by the host screen through setAnInterface; every callback checks it for null, so taps on
     * rows bound before it is set do nothing.
     */
    private ReturnListAdapterInterface anInterface;

    public void setAnInterface(ReturnListAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    /**
     * layoutResId is the row layout BaseQuickAdapter inflates for every item; data may be null.
     */
    public ReturnListAdapter(int layoutResId, @Nullable List<Return> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Return item) {
        // A null item leaves the holder untouched, so a recycled row keeps whatever it last
        // showed.
        if (item == null) {
            return;
        }
        // Expects the item to carry a company with a non-null type; the badge's visibility follows
        // whether that type equals "1".
        helper.setGone(R.id.iv_self_store_return_list_item, item.getCompany().getCompanyType().equals("1"));
        helper.setText(R.id.tv_store_name_return_list_item, item.getCompany().getStoreName());
        helper.setText(R.id.tv_state_return_list_item, OrderUtils.getReturnOrderState(item));

        /*--价格--*/
        TextView totalPriceTV = helper.getView(R.id.tv_price_return_list_item);
        double price = item.getReturnPrice().getTotalPrice();
        // The size argument is 15dp converted to pixels for the current screen density; totalPrice
        // is reused below to size the strip footer.
        SpannableString totalPrice = PriceUtils.decimalCartPrice(price, DpUtil.dip2px(mContext, 15f));
        totalPriceTV.setText(totalPrice);

        /*店铺*/
        helper.getView(R.id.ll_store_return_list_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*跳转到店铺详情页*/
                ARouter.getInstance()
                        .build("/goodsInfo/Store")
                        .withLong("storeId", item.getCompany().getStoreId())
                        .navigation();
            }
        });

        /*底部*/
        ReturnDetailsBottomView bottomView = helper.getView(R.id.bottomView_return_list_item);
        // The bar is set GONE on every bind before it receives the item and the callback bridge
        // below.
        bottomView.setVisibility(View.GONE);
        bottomView.setReturnData(item);
        // Bridges the bar's two buttons to anInterface with the row position and the return id.
        // getLayoutPosition is read at click time, so the position is current even if rows have
        // shifted since binding.
        bottomView.setAnInterface(new ReturnDetailsBottomView.BottomViewInterface() {
            @Override
            public void cancelReturn() {
                /*取消退货*/
                if (anInterface != null) {
                    anInterface.cancelReturn(helper.getLayoutPosition(), item.getId());
                }
            }

            @Override
            public void fillInLogistics() {
                if (anInterface != null) {
                    anInterface.fillInLogistics(helper.getLayoutPosition(), item.getId());
                }
            }
        });

        /*单个*/
        LinearLayout goodLayout = helper.getView(R.id.ll_good_return_list_item);
        /*多个*/
        RecyclerView goodsRecycler = helper.getView(R.id.recyclerView_goods_return_list_item);
        // A fresh horizontal layout manager is created on each bind, because a recycled holder's
        // inner list is reconfigured every time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsRecycler.setLayoutManager(linearLayoutManager);

        List<TradeItem> goods = item.getReturnItems();
        List<TradeItem> returnGifts = item.getReturnGifts();

        // The single layout is used only when goods plus gifts total exactly one, for example 0
        // goods and 1 gift. Any other total, including 0, takes the strip branch.
        if (ListUtil.size(goods) + ListUtil.size(returnGifts) == 1) {
            /*单个*/
            goodLayout.setVisibility(View.VISIBLE);
            goodsRecycler.setVisibility(View.GONE);

            // This reads the first returned item, or the single gift when goods is empty.
            TradeItem good = ListUtil.isEmpty(goods) ? returnGifts.get(0) : goods.get(0);
            helper.setText(R.id.tv_good_name_return_list_item, good.getSkuName());
            // Shows the entry's own num, so one line item with num 3 reads "共3件".
            helper.setText(R.id.tv_count_return_list_item, "共" + String.valueOf(good.getNum()) + "件");

            QMUIRadiusImageView2 imageView = helper.getView(R.id.iv_good_image_return_list_item);
            // The goods placeholder is shown while the image loads and also if it fails.
            Glide.with(mContext).load(good.getPic())
                    .apply(new RequestOptions()
                            .error(R.drawable.icon_placeholder_goods)
                            .placeholder(R.drawable.icon_placeholder_goods)
                    ).into(imageView);
        } else {
            /*多个*/
            goodLayout.setVisibility(View.GONE);
            goodsRecycler.setVisibility(View.VISIBLE);

            List<String> imageUrls = new ArrayList<>();
            // Sums getNum over every goods and gift entry, casting back to int after each
            // addition. For example, goods with nums 2 and 1 plus one gift of 1 give "共4件".
            int count = 0;
            for (TradeItem trade : goods) {
                imageUrls.add(trade.getPic());
                count = (int) (count + trade.getNum());
            }

            // Gift images are appended after the goods images, so the strip always shows goods
            // first.
            if (!ListUtil.isEmpty(returnGifts)) {
                for (TradeItem trade : returnGifts) {
                    imageUrls.add(trade.getPic());
                    count = (int) (count + trade.getNum());
                }
            }

            helper.setText(R.id.tv_count_return_list_item, "共" + count + "件");

            // A new image adapter is built on each bind from the combined url list.
            MyOrderImageAdapter adapter = new MyOrderImageAdapter(R.layout.item_my_order_image, imageUrls);
            goodsRecycler.setAdapter(adapter);

            // With more than three images, the strip keeps its own touch handling so it can
            // scroll, and it gets a trailing spacer. With three or fewer, its touches are
            // forwarded to the row instead.
            if (imageUrls.size() > 3) {
                // Clearing matters because a recycled holder may still carry the forwarding
                // listener set in the else branch.
                goodsRecycler.setOnTouchListener(null);
                // Footer width is the price text's measured width plus 30 px, and its height is
                // 70dp. A price measuring 120 px gives a 150 px blank footer at the end of the
                // strip.
                float width = totalPriceTV.getPaint().measureText(totalPrice, 0, totalPrice.length());
                width += 30;
                FrameLayout footerLayout = new FrameLayout(mContext);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) width, DpUtil.dip2px(mContext, 70));
                footerLayout.setLayoutParams(layoutParams);
                adapter.addFooterView(footerLayout, 0, LinearLayout.HORIZONTAL);
                // Any thumbnail tap reports only the row position, not which image was tapped.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (anInterface != null) {
                            anInterface.goodsImgClick(helper.getLayoutPosition());
                        }
                    }
                });
            } else {
                goodsRecycler.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        /*将Rv的事件传给item，不然item点击无法响应*/
                        return helper.itemView.onTouchEvent(event);
                    }
                });
            }
        }
    }

    /**
     * Implemented by the host. Positions are holder layout positions, and ids are the Return's
     * getId values.
     */
    public interface ReturnListAdapterInterface {
        void cancelReturn(int position, String id);

        void fillInLogistics(int position, String id);

        void goodsImgClick(int position);
    }
}
