/*
 * Fills a sectioned shopping-cart list in which each header row shows one store and each item row
 * shows one goods entry of that store. The setters supply the shared state read during binding:
 * the click listener, the price tiers and the editing flag. The popup callbacks are also set this
 * way, and the host should set all of these before the list binds. Header and item rows turn taps
 * into CartItemClickListener calls, read the editing flag when the tap happens, and check it
 * against the shown item's state. A long press on a valid item opens a ModifyCartPopup above that
 * row, and the dismiss callback clears the popup field.
 */
package com.pelsania.module_car.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.pelsania.module_car.R;
import com.pelsania.module_car.view.ModifyCartPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.CartSection;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsIntervalPrice;
import com.priretia.base.bean.Store;
import com.priretia.base.bean.StoreMarketing;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.GoodsUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.MarketingUtils;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.AddSubUtils;
import com.priretia.base.weight.RoundAngleFrameLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Header rows are bound by convertHead from CartSection.getStore(), and item rows by convert from
 * CartSection.t, following the usual split of BaseSectionQuickAdapter.
 */
public class ShoppingCartAdapter extends BaseSectionQuickAdapter<CartSection, BaseViewHolder> {

    /**
     * Every tap handler checks this for null first, so taps before the listener is set are simply
     * dropped.
     */
    private CartItemClickListener cartItemClickListener;
    /**
     * Passed straight to PriceUtils.calIntervalPrice for each item that has no usable promotion
     * price. It stays null until setGoodsIntervalPrices is called.
     */
    private List<GoodsIntervalPrice> goodsIntervalPrices;
    /**
     * When true, rows show and toggle the edit selection (isEditSelect) rather than the purchase
     * selection (isSelect), and they hide the stepper, the promotion link and the marketing row.
     */
    private boolean editing;
    /**
     * Points at the popup currently on screen, or is null once it is dismissed.
     */
    private ModifyCartPopup modifyCartPopup;
    /**
     * Handed to each new ModifyCartPopup in showPopup, so it must be set before a long press to
     * receive the popup's events.
     */
    private ModifyCartPopup.PopupInterface popupInterface;

    /**
     * layoutResId inflates goods rows and sectionHeadResId inflates store header rows.
     */
    public ShoppingCartAdapter(int layoutResId, int sectionHeadResId, List<CartSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public void setCartItemClickListener(CartItemClickListener cartItemClickListener) {
        this.cartItemClickListener = cartItemClickListener;
    }

    /**
     * Changing the tiers does not redraw rows on its own; bound prices only change the next time
     * convert runs for them.
     */
    public void setGoodsIntervalPrices(List<GoodsIntervalPrice> goodsIntervalPrices) {
        this.goodsIntervalPrices = goodsIntervalPrices;
    }

    /**
     * Bound rows keep their old look until they are bound again. The click handlers read this
     * field when a tap happens, so the store-detail and goods-detail taps are blocked at once.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setPopupInterface(ModifyCartPopup.PopupInterface popupInterface) {
        this.popupInterface = popupInterface;
    }

    /**
     * Subscriptions are not kept, which is why the CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void convertHead(BaseViewHolder helper, CartSection item) {
        ImageButton checkBoxButton = helper.getView(R.id.ib_check_store_cart_item);
        ImageView coupon = helper.getView(R.id.iv_coupon_store_cart_item);
        ImageView self = helper.getView(R.id.iv_self_store_cart_item);
        TextView storeName = helper.getView(R.id.tv_store_name_cart_item);
        TextView clearInvalid = helper.getView(R.id.tv_clear_invalid_cart_item);

        Store store = item.getStore();
        // An invalid store, or one flagged with isCheckGone, hides its check box with INVISIBLE
        // rather than GONE, so the header's other views keep their places.
        checkBoxButton.setVisibility(store.isInvalid() || store.isCheckGone() ? View.INVISIBLE : View.VISIBLE);
        coupon.setVisibility(store.isHasCoupon() ? View.VISIBLE : View.GONE);
        clearInvalid.setVisibility(store.isInvalid() ? View.VISIBLE : View.GONE);
        // For the group of invalid goods, a fixed label replaces the store name, and the
        // clear-invalid link becomes visible.
        storeName.setText(store.isInvalid() ? "失效商品" : StringUtils.getString(store.getStoreName()));
        // The badge shows only for a valid store whose company type is 0; any other type, or an
        // invalid store, hides it.
        self.setVisibility(store.isInvalid() || store.getCompanyType() != 0 ? View.GONE : View.VISIBLE);

        // Edit mode and purchase mode keep separate selection flags on the same Store, so
        // switching modes restores each mode's own ticks.
        if (editing) {
            checkBoxButton.setSelected(store.isEditSelect());
        } else {
            checkBoxButton.setSelected(store.isSelect());
        }
        // throttleFirst lets only the first tap in each 200 ms window through. A quick double tap
        // at 0 ms and 150 ms therefore sends storeCheckClick once.
        RxView.clicks(checkBoxButton)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (cartItemClickListener != null) {
                            cartItemClickListener.storeCheckClick(store.getStoreId());
                        }
                    }
                });
        RxView.clicks(coupon)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (cartItemClickListener != null) {
                            cartItemClickListener.storeCouponClick(store.getStoreId());
                        }
                    }
                });
        RxView.clicks(storeName)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Opening the store page is ignored while editing. Because the field is
                        // read here at tap time, no rebind is needed for this to take effect.
                        if (cartItemClickListener != null && !editing) {
                            cartItemClickListener.storeDetailClick(store.getStoreId());
                        }
                    }
                });
        RxView.clicks(clearInvalid)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (cartItemClickListener != null) {
                            cartItemClickListener.clearInvalid();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CartSection section) {
        RoundAngleFrameLayout roundAngleFrameLayout = helper.getView(R.id.round_goods_cart_item);
        LinearLayout goodsInfoLayout = helper.getView(R.id.ll_goods_info_cart_item);
        SuperButton limitBuy = helper.getView(R.id.btn_limit_cart_item);
        TextView model = helper.getView(R.id.tv_model_cart_item);
        TextView goodsName = helper.getView(R.id.tv_goods_name_cart_item);
        TextView marketing = helper.getView(R.id.tv_marketing_cart_item);
        ImageButton goodsCheckButton = helper.getView(R.id.ib_check_goods_cart_item);
        ImageButton giftCheckButton = helper.getView(R.id.ib_gift_goods_cart_item);
        QMUIRadiusImageView2 goodsImg = helper.getView(R.id.iv_goods_cart_item);
        ImageView marketingImg = helper.getView(R.id.iv_marketing_cart_item);
        TextView promotion = helper.getView(R.id.tv_promotion_goods_cart_item);
        TextView collectBills = helper.getView(R.id.tv_collect_bills_goods_cart_item);
        AddSubUtils addSubView = helper.getView(R.id.num_addsub_cart_item);
        Space space = helper.getView(R.id.space_cart_item);

        GoodsInfo goodsInfo = section.t;
        // A section with no goods returns before anything is bound, so the row keeps whatever its
        // views already hold.
        if (goodsInfo == null) {
            return;
        }
        // Values are narrowed to int because AddSubUtils and the label below work with int counts.
        final int buyCount = (int) goodsInfo.getBuyCount();
        int inventory = (int) goodsInfo.getStock();
        int buyMax = (int) goodsInfo.getMaxCount();

        // Enabled items show the check box and the stepper and use dark text. Otherwise the check
        // box goes INVISIBLE to keep alignment, the stepper is removed, and both texts turn grey.
        if (GoodsUtils.goodsInfoEnable(goodsInfo, editing)) {
            goodsCheckButton.setVisibility(View.VISIBLE);
            addSubView.setVisibility(View.VISIBLE);
            model.setTextColor(mContext.getResources().getColor(R.color.B3B3B3));
            goodsName.setTextColor(mContext.getResources().getColor(R.color.color333333));
        } else {
            goodsCheckButton.setVisibility(View.INVISIBLE);
            addSubView.setVisibility(View.GONE);
            model.setTextColor(mContext.getResources().getColor(R.color.color909090));
            goodsName.setTextColor(mContext.getResources().getColor(R.color.color909090));
        }
        // A maximum of 0 hides the limit badge. A maximum of 5 shows it, with 5 placed in the
        // text. The count is only used for this badge.
        limitBuy.setVisibility(buyMax == 0 ? View.GONE : View.VISIBLE);
        limitBuy.setText("限购" + buyMax + "件");
        // In this adapter's setGone the flag means visible, so the divider shows only when the
        // item neither hides it nor is the last item in its store.
        helper.setGone(R.id.line_cart_item, !goodsInfo.isHiddenDividerLine() && !goodsInfo.isLast());
        helper.setGone(R.id.iv_shortage_cart_item, GoodsUtils.goodsInfoShortage(goodsInfo));
        helper.setGone(R.id.iv_invalid_cart_item, GoodsUtils.goodsInfoInvalid(goodsInfo));
        // The marketing row with collect-bills and gift buttons appears only on an item flagged
        // isStoreFirst, giving one row per store marketing group.
        helper.setGone(R.id.rl_marketing_cart_item, goodsInfo.isStoreFirst());

        goodsName.setText(StringUtils.getString(goodsInfo.getGoodsInfoName()));
        model.setText(StringUtils.getString(goodsInfo.getSpecText()));
        marketingImg.setImageResource(MarketingUtils.getMarketingResource(goodsInfo.getMarketing()));
        marketing.setText(MarketingUtils.getStoreMarketingTitle(goodsInfo.getStoreMarketing()));
        // The gift button appears only for store marketing of type 2. Its icon depends on whether
        // storeMarketingSatisfied reports the condition as met.
        giftCheckButton.setVisibility((goodsInfo.getStoreMarketing() != null && goodsInfo.getStoreMarketing().getMarketingType() == 2) ? View.VISIBLE : View.GONE);
        giftCheckButton.setImageResource(MarketingUtils.storeMarketingSatisfied(goodsInfo.getStoreMarketing()) ? R.drawable.icon_receive_gifts : R.drawable.icon_view_gifts);
        // The promotion link shows only when the goods has more than one marketing entry, since
        // with one entry there is nothing to switch to.
        promotion.setVisibility(!ListUtil.isEmpty(goodsInfo.getGoodsMarketingList()) && goodsInfo.getGoodsMarketingList().size() > 1 ? View.VISIBLE : View.GONE);

        // Full-gift items keep a price of 0. Otherwise a promotion price wins only when the
        // promotion flag is set and the price is positive. A flagged item with promotion price 0
        // falls through to calIntervalPrice, which also takes the shortage state.
        double price = 0;
        if (!GoodsUtils.goodsInfoIsFullGift(goodsInfo)) {
            price = goodsInfo.isPromotionFlag() && goodsInfo.getPromotionPrice() > 0 ? goodsInfo.getPromotionPrice() : PriceUtils.calIntervalPrice(goodsInfo, goodsIntervalPrices, GoodsUtils.goodsInfoShortage(goodsInfo));
        }
        // The price text is formatted with a 15dp value turned into pixels for this device.
        helper.setText(R.id.tv_price_cart_item, PriceUtils.decimalCartPrice(price, DpUtil.dip2px(mContext, 15f)));

        // The last item of a store gets a see-through background, so the rounded parent corner
        // shows at the group's end.
        if (goodsInfo.isLast()) {
            roundAngleFrameLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            roundAngleFrameLayout.setBackgroundColor(Color.WHITE);
        }
        helper.setGone(R.id.iv_gift_tag_cart_item, GoodsUtils.goodsInfoIsFullGift(goodsInfo));
        helper.setGone(R.id.ll_gift_num_cart_item, GoodsUtils.goodsInfoIsFullGift(goodsInfo));
        helper.setText(R.id.tv_gift_num_cart_item, "" + goodsInfo.getGiftNum());
        // The same placeholder shows while loading and when the image fails or the URL is null.
        Glide.with(mContext)
                .load(goodsInfo.getGoodsInfoImg())
                .apply(new RequestOptions()
                        .error(R.drawable.icon_placeholder_goods)
                        .placeholder(R.drawable.icon_placeholder_goods))
                .into(goodsImg);

        // This block must come after the settings above, because in edit mode it overrides the
        // visibility they gave to the stepper, the promotion link and the marketing row.
        if (editing) {
            goodsCheckButton.setSelected(goodsInfo.isEditSelect());
            addSubView.setVisibility(View.GONE);
            promotion.setVisibility(View.GONE);
            helper.setGone(R.id.rl_marketing_cart_item, false);
        } else {
            goodsCheckButton.setSelected(goodsInfo.isSelect());
        }

        RxView.clicks(goodsCheckButton)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (cartItemClickListener != null) {
                            cartItemClickListener.goodsCheckClick(goodsInfo);
                        }
                    }
                });
        RxView.clicks(promotion)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (cartItemClickListener != null) {
                            cartItemClickListener.changePromotion(goodsInfo);
                        }
                    }
                });
        RxView.clicks(collectBills)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (cartItemClickListener != null) {
                            cartItemClickListener.collectBills(goodsInfo.getStoreMarketing());
                        }
                    }
                });
        RxView.clicks(giftCheckButton)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (cartItemClickListener != null) {
                            cartItemClickListener.checkGiftGoods(goodsInfo.getStoreMarketing());
                        }
                    }
                });
        RxView.clicks(goodsInfoLayout)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A detail tap is ignored while editing and for invalid goods; both are
                        // checked when the tap happens.
                        if (cartItemClickListener != null && !editing && !GoodsUtils.goodsInfoInvalid(goodsInfo)) {
                            cartItemClickListener.goodsDetailClick(goodsInfo);
                        }
                    }
                });
        // Long presses are not throttled, and invalid goods never open the edit popup. The empty
        // Space view is the anchor that positions the popup.
        RxView.longClicks(goodsInfoLayout)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!GoodsUtils.goodsInfoInvalid(goodsInfo)) {
                            showPopup(space,goodsInfo);
                        }
                    }
                });

        // The stepper counts by one from a minimum of 1. Its upper bound is the stock, not
        // getMaxCount, so stepping past the stock raises the inventory warning.
        addSubView.setStep(1)
                .setBuyMin(1)
                .setPosition(helper.getLayoutPosition())
                .setCurrentNumber(buyCount)
                .setBuyMax(inventory)
                .setInventory(inventory)
                .setOnWarnListener(new AddSubUtils.OnWarnListener() {
                    @Override
                    public void onWarningForInventory(int inventory) {
                        ToastUtils.showShort("超过库存数");
                    }

                    @Override
                    public void onWarningForBuyMax(int buyMax) {
                        ToastUtils.showShort("商品已超过可购买数量");
                    }

                    @Override
                    public void onWarningForBuyMin(int buyMin) {
                        ToastUtils.showShort("低于最小购买数");
                    }
                })
                .setOnChangeValueListener(new AddSubUtils.OnChangeValueListener() {
                    @Override
                    public void onChangeValue(int value, int position) {
                        if (cartItemClickListener != null) {
                            cartItemClickListener.changeGoodsNum(goodsInfo, value);
                        }
                    }

                    @Override
                    public void inputNum() {
                        if (cartItemClickListener != null) {
                            cartItemClickListener.inputGoodsNum(goodsInfo);
                        }
                    }
                });
        // These calls repeat the count, stock and maximum already given in the chain above.
        addSubView.setCurrentNumber(buyCount);
        addSubView.setInventory(inventory);
        addSubView.setBuyMax(inventory);
    }

    /**
     * asCustom returns the generic popup type, hence the cast. The popup shows above the anchor,
     * slides in from the right, and has no dim background.
     */
    private void showPopup(Space space, GoodsInfo goodsInfo) {
        modifyCartPopup = (ModifyCartPopup) new XPopup.Builder(mContext)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss() {
                        // Clearing the reference on dismiss keeps the field pointing only at a
                        // popup that is still showing.
                        modifyCartPopup = null;
                    }
                })
                .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                .popupPosition(PopupPosition.Top)
                .hasShadowBg(false)
                .atView(space)
                .asCustom(new ModifyCartPopup(mContext).setGoodsInfo(goodsInfo));
        // The interface is attached after the builder finishes and before show, so the popup's
        // callbacks reach whatever setPopupInterface stored, which may be null.
        modifyCartPopup.setAnInterface(popupInterface);
        modifyCartPopup.show();
    }

    /**
     * The host implements this interface. The store methods come from header taps and receive the
     * store id; the goods methods come from item rows and receive that row's GoodsInfo or
     * StoreMarketing.
     */
    public interface CartItemClickListener {

        /**
         * 商品是否选中
         */
        void goodsCheckClick(GoodsInfo goodsInfo);

        /**
         * 商品跳转详情
         */
        void goodsDetailClick(GoodsInfo goodsInfo);

        /**
         * 商品数量输入
         */
        void inputGoodsNum(GoodsInfo goodsInfo);

        /**
         * 改变商品数量
         */
        void changeGoodsNum(GoodsInfo goodsInfo, int value);

        /**
         * 修改可使用营销活动
         */
        void changePromotion(GoodsInfo goodsInfo);

        /**
         * 凑单
         */
        void collectBills(StoreMarketing storeMarketing);

        /**
         * 检查满赠商品
         */
        void checkGiftGoods(StoreMarketing storeMarketing);

        /**
         * 清除无效商品
         */
        void clearInvalid();

        /**
         * 商铺商品是否全部选中
         */
        void storeCheckClick(long storeId);

        /**
         * 跳转商铺详情
         */
        void storeDetailClick(long storeId);

        /**
         * 领券
         */
        void storeCouponClick(long storeId);
    }

}
