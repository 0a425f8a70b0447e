/*
 * Binds each Order to one row of an order list: supplier header, state label, total price, a
 * bottom action view, goods shown either as one detailed item or as a horizontal strip of images,
 * and a payment countdown. Store taps, bottom-view actions, image-strip taps and countdown expiry
 * all go to the single OrderAdapterInterface given to setAnInterface, together with the row's
 * layout position. Countdown timers are kept in countDownMap keyed by layout position and are also
 * tagged on the bottom view, so a rebind cancels the earlier timer. The host should call
 * cancelAllTimers when the list is torn down so running timers stop writing into views.
 */
package com.priretia.user.adapter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Order;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.bean.TradeState;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.OrderUtils;
import com.priretia.base.utils.PriceUtils;
import com.priretia.user.R;
import com.priretia.user.view.OrderDetailsBottomView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    /**
     * Receiver for every row event; while it is null, clicks and countdown expiry are dropped.
     */
    private OrderAdapterInterface anInterface;
    /**
     * 记录每个条目的定时器状态
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    /**
     * Takes effect for events fired after this call, because each listener reads the field when it
     * fires.
     */
    public void setAnInterface(OrderAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public MyOrderAdapter(int layoutResId, @Nullable List<Order> data) {
        super(layoutResId, data);
    }

    /**
     * 取消所有的倒计时
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        //容量
        int sizeInt = countDownMap.size();
        // Cancels the timers but leaves them in the map, so their positions stay as keys until a
        // later bind or put replaces them.
        for (int i = 0; i < sizeInt; i++) {
            // The keys are layout positions and need not be 0..n-1, so each key is fetched with
            // keyAt; for keys 0, 3 and 7, i = 0, 1, 2 reads positions 0, 3 and 7.
            CountDownTimer countDownTimer = countDownMap.get(countDownMap.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Order item) {
        // A null item binds nothing, so a recycled row keeps whatever it showed before.
        if (item != null) {
            //订单状态
            TextView mStateView = helper.getView(R.id.tv_state_my_order_item);
            //自营标识
            helper.setGone(R.id.iv_self_store_my_order_item, !item.getSupplier().isSelf());
            //店铺名称
            helper.setText(R.id.tv_store_name_my_order_item, item.getSupplier().getStoreName());
            //商品状态
            mStateView.setText(OrderUtils.getOrderState(item));
            //状态 AUDIT审核中 支付尾款
            TradeState tradeState = item.getTradeState();
            // With no trade state neither branch runs, and the label keeps the colour and size of
            // the recycled row's previous binding.
            if (tradeState != null) {
                // equals is called on both values, so flow state and pay state must be non-null
                // whenever a trade state exists.
                if (tradeState.getFlowState().equals("AUDIT")
                        && tradeState.getPayState().equals("NOT_PAID")) {//金额红，字体大
                    mStateView.setTextColor(mContext.getResources().getColor(R.color.FA0047));
                    mStateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                } else {//全部颜色灰色
                    mStateView.setTextColor(mContext.getResources().getColor(R.color.color909090));
                    mStateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
            }
            //价格
            TextView mPriceView = helper.getView(R.id.tv_price_my_order);
            // The same span is measured again further down to size the image strip's footer, so
            // the two must stay the same object.
            SpannableString priceString = PriceUtils.decimalCartPrice(item.getTradePrice().getTotalPrice()
                    , DpUtil.dip2px(mContext, 15));

            mPriceView.setText(priceString);
            // The listener is replaced on every bind so that it captures the order currently in
            // this row.
            helper.getView(R.id.ll_store_my_order_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (anInterface != null) {
                        anInterface.store(item.getSupplier().getStoreId());
                    }
                }
            });

            OrderDetailsBottomView bottomView = helper.getView(R.id.bottomView_my_order);
            // Every bind starts with the bottom view hidden, and nothing else in this method sets
            // it visible.
            bottomView.setVisibility(View.GONE);
            bottomView.setOrderData(item);
            bottomView.setAnInterface(new OrderDetailsBottomView.BottomViewInterface() {
                @Override
                public void operationOrder(int type) {
                    if (anInterface != null) {
                        // The position is read when the action fires, not when the row was bound,
                        // so it follows the row after the list shifts.
                        anInterface.operationOrder(type, helper.getLayoutPosition());
                    }
                }
            });

            //单个图片和多个图片
            LinearLayout singleLayout = helper.getView(R.id.ll_good_my_order_item);
            RecyclerView mRecyclerView = helper.getView(R.id.recyclerView_goods_my_order_item);

            // Each bind installs a fresh horizontal layout manager on the recycled strip.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
            //设置图片
            List<TradeItem> skus = item.getTradeItems();
            List<TradeItem> gifts = item.getGifts();
            // Gifts count toward the total, so one gift plus zero SKUs also lands in this branch,
            // and then the gift is shown.
            if (ListUtil.size(skus) + ListUtil.size(gifts) == 1) {//如果只有一个商品
                singleLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                // With exactly one entry across both lists, an empty SKU list means the entry must
                // be the gift; for example, zero SKUs and one gift picks gifts.get(0).
                TradeItem good = ListUtil.isEmpty(skus) ? gifts.get(0) : skus.get(0);
                //名称
                helper.setText(R.id.tv_good_name_my_order, good.getSkuName());
                // The count is this item's own num; a num of 3 gives 共3件.
                helper.setText(R.id.tv_count_my_order, "共" + String.valueOf(good.getNum()) + "件");
                QMUIRadiusImageView2 mImageView = helper.getView(R.id.iv_good_image_my_order_item);

                Glide.with(mContext)
                        .load(good.getPic())
                        .apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods))
                        .into(mImageView);
            } else {
                singleLayout.setVisibility(View.GONE);

                mRecyclerView.setVisibility(View.VISIBLE);

                // Quantities from SKUs and gifts are added up and one URL is collected per entry;
                // two SKUs with num 2 and 1 plus one gift with num 1 give 共4件 and three images.
                int allNum = 0;
                List<String> skuUrl = new ArrayList<>();
                for (TradeItem skuListExpress : item.getTradeItems()) {
                    skuUrl.add(skuListExpress.getPic());
                    allNum += skuListExpress.getNum();
                }
                if (!ListUtil.isEmpty(gifts)) {
                    for (TradeItem skuListExpress : gifts) {
                        skuUrl.add(skuListExpress.getPic());
                        allNum += skuListExpress.getNum();
                    }
                }
                helper.setText(R.id.tv_count_my_order, "共" + allNum + "件");

                MyOrderImageAdapter adapter = new MyOrderImageAdapter(R.layout.item_my_order_image, skuUrl);
                mRecyclerView.setAdapter(adapter);
                // For more than three images, a blank footer as wide as the price text plus 30 px
                // and 70 dp tall follows the images, and a tap on an image reports goodsImgClick
                // for this row.
                if (skuUrl.size() > 3) {
                    // Removes any forwarding touch listener left from an earlier bind of this
                    // recycled view.
                    mRecyclerView.setOnTouchListener(null);
                    // measureText uses the price view's current paint, so the result is in pixels
                    // at that text size.
                    float width = mPriceView.getPaint().measureText(priceString, 0, priceString.length()) + 30;
                    FrameLayout frameLayout = new FrameLayout(mContext);
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams((int) width, DpUtil.dip2px(mContext, 70)));
                    adapter.addFooterView(frameLayout, 0, 0);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (anInterface != null) {
                                anInterface.goodsImgClick(helper.getLayoutPosition());
                            }
                        }
                    });
                } else {
                    // For three images or fewer, touches on the strip are passed to the row's
                    // itemView so the strip reacts like the rest of the row.
                    mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The row's result becomes the listener's result, so when the row
                            // consumes the event the strip's own touch handling is skipped.
                            return helper.itemView.onTouchEvent(event);
                        }
                    });
                }
            }

            //倒计时
            long  timeStamp = 0;
            // If parsing or the difference throws, timeStamp stays 0, which the check below treats
            // as no countdown.
            try {
                Date destDate = DateUtil.parseDateNewFormat(item.getOrderTimeOut());
                Date curDate = DateUtil.getNowDate();
                timeStamp = DateUtil.getDiffMilliseconds(destDate, curDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Timers are keyed by layout position, so any old timer for a recycled position is
            // cancelled before a new one starts, as is the timer last started on this bottom view;
            // otherwise two timers would write into the same bottom view.
            CountDownTimer countDownTimer = countDownMap.get(helper.getLayoutPosition());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The tag key is the bottom view's own id, and the tag holds the last timer started on
            // this view instance, whichever position it was bound to.
            Object viewTimer = bottomView.getTag(R.id.bottomView_my_order);
            if (viewTimer instanceof CountDownTimer) {
                ((CountDownTimer) viewTimer).cancel();
            }
            // The timer starts only for positive remaining time and the same AUDIT / NOT_PAID case
            // that gets the red label; otherwise the old timers are just cancelled.
            if (timeStamp > 0 && tradeState != null && tradeState.getFlowState().equals("AUDIT")
                    && tradeState.getPayState().equals("NOT_PAID")) {
                // It ticks once per 1000 ms; with 90,000 ms left, each tick formats the remaining
                // milliseconds through getCountTimeByLong, for about 90 updates.
                CountDownTimer timer = new CountDownTimer(timeStamp, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String time = DateUtil.getCountTimeByLong(millisUntilFinished);
                        bottomView.setTime(time);
                    }

                    @Override
                    public void onFinish() {
                        // On expiry the time text is zeroed and type 6 is reported for the row's
                        // current position.
                        bottomView.setTime("00:00:00");
                        if (anInterface != null) {
                            anInterface.operationOrder(6, helper.getLayoutPosition());
                        }
                    }
                }.start();
                //保存CountDownTimer
                countDownMap.put(helper.getLayoutPosition(), timer);
                // The timer is stored under both keys so that reuse of either the position or the
                // view cancels it.
                bottomView.setTag(R.id.bottomView_my_order, timer);
            }
        }
    }

    /**
     * Implemented by the host; every position passed in is the holder's layout position at the
     * moment the event fires.
     */
    public interface OrderAdapterInterface {
        /**
         * type is either the value passed up by the bottom view's callback or 6 when a countdown
         * ends.
         */
        void operationOrder(int type, int position);

        void goodsImgClick(int position);

        void store(long storeId);
    }

}
