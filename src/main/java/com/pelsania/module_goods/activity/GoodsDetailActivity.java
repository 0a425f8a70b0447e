/*
 * Shows one product's detail page; a presenter answers through the view callbacks. processUI binds
 * views and requests the base config, the product and its collected state for the id set from the
 * intent extra. When the product arrives, a default variant is chosen, and its seckill, store,
 * brand and coupon lookups start. setGoodsInfoData repaints the name, price and spec from the
 * current variant. It runs again when flash-sale data arrives or the buy popup selects a variant.
 * The share, coupon, promotion and buy popups are built on demand from the stored responses.
 */
package com.pelsania.module_goods.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.contract.IGoodsDetailContract;
import com.pelsania.module_goods.presenter.GoodsDetailPresenter;
import com.pelsania.module_goods.view.GoodsDetailBannerView;
import com.pelsania.module_goods.view.GoodsDetailMiddleView;
import com.pelsania.module_goods.view.GoodsDetailPriceView;
import com.pelsania.module_goods.view.GoodsDetailRichView;
import com.priretia.base.bean.AppShare;
import com.priretia.base.bean.BaseConfig;
import com.priretia.base.bean.Brand;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.bean.FlashSaleGood;
import com.priretia.base.bean.GiftGoodsSection;
import com.priretia.base.bean.GoodsImage;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsSpu;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.bean.Store;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.buygoods.BuyGoodsPopup;
import com.priretia.base.popup.buygoods.SpecBean;
import com.priretia.base.popup.coupon.CouponPopup;
import com.priretia.base.popup.coupon.CouponPopupAdapter;
import com.priretia.base.popup.promotion.DetailsPromotionPopup;
import com.priretia.base.popup.share.ImageSharePopup;
import com.priretia.base.popup.share.SharePopup;
import com.priretia.base.utils.GoodsUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.utils.WechatUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtool.RxClipboardTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 商品详情
 */
@Route(path = "/goodsInfo/GoodsDetail")
public class GoodsDetailActivity extends BaseActivity implements IGoodsDetailContract.View,
        GoodsDetailMiddleView.MiddleViewInterface{

    private RxPermissions rxPermissions = new RxPermissions(this);
    /**
     * Set from the launch intent's "goodsInfoId" extra by the generated injector. It keys the
     * product, collection and fallback coupon requests.
     */
    @Autowired
    String goodsInfoId;
    private Button mCartBtn, mStoreBtn, mCollectBtn;
    private TextView mAddGoods, mGoodsName, mGoodsSubName, mSuggestPrice, mGiftHint;

    private SharePopup sharePopup;
    private ImageSharePopup imageSharePopup;

    private GoodsDetailBannerView bannerViewPager;
    private LinearLayout mBannerLayout;

    /**
     * The whole product as last received. It is stored even when incomplete.
     */
    private GoodsSpuData goodsSpuData;
    /**
     * The currently selected variant. It starts as the product's default variant and is replaced
     * when the buy popup selects another.
     */
    private GoodsInfo goodsInfo;
    /**
     * Spec options built from goodsSpuData, passed to the middle view together with the current
     * variant.
     */
    private List<SpecBean> specBeans;
    private CouponPopup mCouponPopup;
    private DetailsPromotionPopup promotionPopup;
    private BuyGoodsPopup buyGoodsPopup;

    private BaseConfig baseConfig;
    private GoodsDetailMiddleView middleView;
    private CommonTitleBar commonTitleBar;
    private GoodsDetailPriceView priceView;
    private GoodsDetailRichView richView;


    /**
     * The last coupon response; showCoupon reopens the popup from these two fields.
     */
    private List<CouponViews.Coupon> coupons;
    private Map<Long, String> storeMap;
    /**
     * Null until seckillGoodsResponse arrives; the price view is first drawn without it.
     */
    private List<FlashSaleGood> flashSaleGoods;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public String getClassName() {
        return GoodsDetailActivity.class.getSimpleName();
    }

    @Override
    public void processUI() {
        mCartBtn = findViewById(R.id.btn_cart_goods_detail);
        mStoreBtn = findViewById(R.id.btn_store_goods_detail);
        mCollectBtn = findViewById(R.id.btn_collect_goods_detail);
        mAddGoods = findViewById(R.id.tv_add_goods_detail);

        mGoodsName = findViewById(R.id.tv_name_goods_detail);
        mGoodsSubName = findViewById(R.id.tv_sub_name_goods_detail);
        mSuggestPrice = findViewById(R.id.tv_suggest_price_goods_detail);
        mGiftHint = findViewById(R.id.tv_gift_hint_goods_detail);



        bannerViewPager = findViewById(R.id.pager_goods_detail);
        mBannerLayout = findViewById(R.id.ll_pager_goods_detail);

        middleView = findViewById(R.id.middleView_goods_detail);
        middleView.setAnInterface(this);

        commonTitleBar = findViewById(R.id.titleBar_goods_detail);

        priceView = findViewById(R.id.priceView_goods_detail);
        richView = findViewById(R.id.richView_goods_detail);
        // Top padding equal to the status bar height keeps the banner content below the status
        // bar.
        mBannerLayout.setPadding(0, ImmersionBar.getStatusBarHeight(this),0,0);

        ((GoodsDetailPresenter) mPresenter).baseConfig();
        ((GoodsDetailPresenter) mPresenter).goodsSpuInfo(goodsInfoId);
        ((GoodsDetailPresenter) mPresenter).goodsIsCollect(goodsInfoId);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        // The left title button closes the page; the right one opens the share popup.
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }else if(action == CommonTitleBar.ACTION_RIGHT_BUTTON){
                    showSharePopup();
                }
            }
        });

        // Each click stream below keeps only the first tap in any 500 ms window.
        RxView.clicks(mAddGoods)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showBuyGoodsPopup();
                    }
                });

        RxView.clicks(mCartBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance().build("/cart/ShoppingActivity").navigation();
                    }
                });

        RxView.clicks(mStoreBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Before the product loads there is no store id, so the tap does nothing.
                        if (goodsInfo != null) {
                            ARouter.getInstance().build("/goodsInfo/Store").withLong("storeId", goodsInfo.getStoreId()).navigation();
                        }
                    }
                });
        RxView.clicks(mCollectBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The selected state flips first, and the new state picks the request:
                        // selected collects, unselected removes. The button shows the new state
                        // before the presenter answers.
                        mCollectBtn.setSelected(!mCollectBtn.isSelected());
                        if (mCollectBtn.isSelected()){
                            ((GoodsDetailPresenter) mPresenter).collectGoods(goodsInfoId);
                        }else{
                            ((GoodsDetailPresenter) mPresenter).removeCollected(goodsInfoId);
                        }
                    }
                });
    }

    @Override
    public IPresenter createPresenter() {
        return new GoodsDetailPresenter();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void goodsSpuInfoResponse(GoodsSpuData goodsSpuData) {
        this.goodsSpuData = goodsSpuData;
        // goodsSpuData is stored even on this early return. However, goodsInfo, the views and the
        // follow-up requests stay unchanged when the product or its variant list is missing.
        if (goodsSpuData == null || goodsSpuData.getGoods() == null || ListUtil.isEmpty(goodsSpuData.getGoodsInfos())){
            return;
        }
        GoodsSpu goods = goodsSpuData.getGoods();
        specBeans = GoodsUtils.getSpectBeanList(goodsSpuData);
        // The seckill and store requests below use the default variant's goods id and store id.
        // The brand request uses the product's brand id.
        goodsInfo = GoodsUtils.getDefaultGoodsInfo(goodsSpuData);

        // Paints before flash-sale data exists. seckillGoodsResponse repaints once the list
        // arrives.
        this.setGoodsInfoData();
        ((GoodsDetailPresenter) mPresenter).seckillGoods(goodsInfo.getGoodsId());
        ((GoodsDetailPresenter) mPresenter).storeInfo(goodsInfo.getStoreId());
        ((GoodsDetailPresenter) mPresenter).goodsBrand(goods.getBrandId());

        richView.setRichData(goods != null ? goods.getGoodsDetail() : "");
        bannerViewPager.setGoodsImages(goodsSpuData.getImages(), goods.getGoodsVideo(), goods.getGoodsImg());

        // Runs after goodsSpuData is set, because getCoupons reads its sale type and variants.
        this.getCoupons();
    }

    @Override
    public void seckillGoodsResponse(List<FlashSaleGood> list) {
        this.flashSaleGoods = list;
        // Repaints so the price view gets the flash-sale list.
        this.setGoodsInfoData();
    }

    @Override
    public void goodsBrandResponse(Brand brand) {
        richView.setBrand(brand);
    }

    @Override
    public void goodsIsCollectResponse(boolean goodsIsCollect) {
        // Sets the starting state that the collect click later toggles.
        mCollectBtn.setSelected(goodsIsCollect);
    }

    @Override
    public void storeInfoResponse(Store store) {
        middleView.setStore(store);
    }

    @Override
    public void getCouponsByIdsResponse(List<CouponViews.Coupon> coupons, Map<Long, String> storeMap) {
        this.coupons = coupons;
        this.storeMap = storeMap;
        middleView.setCoupons(coupons);
    }

    @Override
    public void receiveCouponResponse(CouponViews.Coupon coupon) {
        // The field is null while the popup is closed, because its dismiss callback clears it. A
        // response after closing is then ignored.
        if (mCouponPopup != null){
            mCouponPopup.setCouponId(coupon);
        }
    }

    @Override
    public void getGiftsResponse(List<GiftGoodsSection> goodsSections) {
        // The gift sections requested from showMarketing open the promotion popup here.
        showPromotionPopup(goodsSections);
    }

    @Override
    public void baseConfigResponse(BaseConfig baseConfig) {
        // The share popup needs this config for its link. Until it arrives, tapping share does
        // nothing.
        this.baseConfig = baseConfig;
    }

    @Override
    public void showCoupon() {
        // Uses whatever coupons were last received. A null or empty list only shows the no-coupon
        // toast.
        showCouponPopup(coupons, storeMap);
    }

    @Override
    public void showSpec() {
        showBuyGoodsPopup();
    }

    @Override
    public void showMarketing(String marketId) {
        // With a market id, gifts are fetched first and the popup opens in getGiftsResponse.
        // Otherwise it opens at once with no gift sections.
        if (!StringUtils.isEmpty(marketId)){
            ((GoodsDetailPresenter) mPresenter).getGifts(marketId);
        }else{
            showPromotionPopup(null);
        }
    }

    private void showSharePopup() {
        // Returns silently until the product with variants and the base config have both loaded.
        if (goodsSpuData == null || ListUtil.isEmpty(goodsSpuData.getGoodsInfos()) || baseConfig == null) return;

        // The share content uses the first variant in the list, not the currently selected one.
        GoodsInfo goodsInfo = goodsSpuData.getGoodsInfos().get(0);
        String imageUrl = goodsInfo.getGoodsInfoImg();
        // The link is the config's mobile site address followed by the detail path and the variant
        // id.
        String downloadUrl = baseConfig.getMobileWebsite() + "/goods-detail/" +goodsInfo.getGoodsInfoId();
        // Falls back to a fixed title when the variant name is empty.
        String title = StringUtils.isEmpty(goodsInfo.getGoodsInfoName()) ? "晨星商店" : goodsInfo.getGoodsInfoName();
        // When the variant has no image but the product has images, the first product image's
        // artwork URL is used instead.
        String shareImage = StringUtils.isEmpty(imageUrl) && !ListUtil.isEmpty(goodsSpuData.getImages()) ? goodsSpuData.getImages().get(0).getArtworkUrl() : imageUrl;

        AppShare appShare = new AppShare();
        appShare.setTitle(title);
        appShare.setDesc("我发现了一件好货，赶快来看看吧...");
        appShare.setShareImg(shareImage);
        appShare.setDownloadUrl(downloadUrl);

        // A new share popup is built on every call; the field is cleared when it closes.
        sharePopup = (SharePopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        sharePopup = null;
                    }
                })
                .asCustom(new SharePopup(this));
        sharePopup.setImageShareVisi(true);
        sharePopup.setImageCopyVisi(true);
        sharePopup.setaInterface(new SharePopup.SharePopupInterface() {
            @Override
            public void sharePopupItemClick(int itemId) {
                // Any item id other than the four handled ones is ignored.
                switch (itemId){
                    case 4001://微信好友
                        WechatUtils.shareToFriends(GoodsDetailActivity.this, appShare);
                        break;
                    case 4002://朋友圈
                        WechatUtils.shareToMoments(GoodsDetailActivity.this, appShare);
                        break;
                    case 4003://复制链接
                        RxClipboardTool.copyText(GoodsDetailActivity.this, appShare.getDownloadUrl());
                        ToastUtils.showShort("复制链接成功");
                        break;
                    case 4004://生成海报
                        showImageSharePopup();
                        break;
                }
            }
        });
        sharePopup.show();
    }

    /**
     * Collects the artwork URL of every product image, or an empty list when there are none. It
     * then routes to the poster page with tag 1, the current variant's goods id and its name. It
     * is only reached from the share popup, which requires goodsSpuData.
     */
    private void showImageSharePopup(){
        //商品图片交给海报页生成海报
        ArrayList<String> imageUrls = new ArrayList<>();
        if (!ListUtil.isEmpty(goodsSpuData.getImages())) {
            for (GoodsImage image : goodsSpuData.getImages()) {
                imageUrls.add(image.getArtworkUrl());
            }
        }
        ARouter.getInstance().build("/goodsInfo/Poster")
                .withInt("tag", 1)
                .withString("goodsId", goodsInfo.getGoodsId())
                .withString("title", goodsInfo.getGoodsInfoName())
                .withStringArrayList("imageUrls", imageUrls)
                .navigation();
    }

    private void showBuyGoodsPopup(){
        if (goodsInfo == null) return;
        // Built once, on the first tap, from the goodsSpuData held at that time, then reused for
        // later taps.
        if (buyGoodsPopup == null){
            buyGoodsPopup = (BuyGoodsPopup) new XPopup.Builder(this)
                    .asCustom(new BuyGoodsPopup(this).setGoodsSpuData(goodsSpuData));
            buyGoodsPopup.setAnInterface(new BuyGoodsPopup.BuyGoodsPopupInterface() {
                @Override
                public void addToCart(GoodsInfo goodsInfo, int count) {
                    // The popup closes before the add-to-cart request with the chosen variant and
                    // count.
                    buyGoodsPopup.dismiss();
                    ((GoodsDetailPresenter) mPresenter).addGoodsToCart(goodsInfo.getGoodsInfoId(), count);
                }

                @Override
                public void selectGoods(GoodsInfo goodsInfo) {
                    // The popup's choice becomes the page's current variant, and the page repaints
                    // from it.
                    GoodsDetailActivity.this.goodsInfo = goodsInfo;
                    setGoodsInfoData();
                }
            });
        }
        buyGoodsPopup.show();
    }

    private void showCouponPopup(List<CouponViews.Coupon> coupons, Map<Long, String> storeMap){
        // A null or empty coupon list only shows a toast.
        if (ListUtil.isEmpty(coupons)){
            ToastUtils.showShort("无可用优惠券");
            return;
        }
        if (mCouponPopup == null){
            mCouponPopup = new CouponPopup(this);
        }
        mCouponPopup = (CouponPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        mCouponPopup = null;
                    }
                })
                .asCustom(new CouponPopup(this).setData(coupons, storeMap));
        // Claiming a coupon goes through the presenter; the result comes back to
        // receiveCouponResponse.
        mCouponPopup.setCouponPopupAdapterInterface(new CouponPopupAdapter.CouponPopupAdapterInterface() {
            @Override
            public void receiveCoupon(CouponViews.Coupon coupon) {
                ((GoodsDetailPresenter) mPresenter).receiveCoupon(coupon);
            }
        });
        mCouponPopup.show();
    }

    private void showPromotionPopup(List<GiftGoodsSection> goodsSections){
        // Needs a current variant, whose marketing labels fill the popup together with the gift
        // sections. The sections are null when no market id was given.
        if (goodsInfo == null){
            ToastUtils.showShort("无促销");
            return;
        }
        promotionPopup = (DetailsPromotionPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        mCouponPopup = null;
                    }
                })
                .asCustom(new DetailsPromotionPopup(this)
                        .setMarketingLabels(goodsInfo.getMarketingLabels())
                .setGiftGoodsSections(goodsSections));
        promotionPopup.show();
    }

    private void getCoupons(){
        // Without a loaded product, no coupon request is made.
        if (goodsSpuData == null || goodsSpuData.getGoods() == null) return;

        // When the sale type is 0 and variants exist, coupons for every variant id are requested
        // together. For example, variants A and B send [A, B]. Otherwise only the injected
        // goodsInfoId is used.
        if (goodsSpuData.getGoods().getSaleType() == 0 && !ListUtil.isEmpty(goodsSpuData.getGoodsInfos())){
            List<String> list = new ArrayList<>();
            for (GoodsInfo goodsInfo : goodsSpuData.getGoodsInfos()){
                list.add(goodsInfo.getGoodsInfoId());
            }
            ((GoodsDetailPresenter) mPresenter).getCouponsByIds(list);
        }else{
            ((GoodsDetailPresenter) mPresenter).getCouponsById(goodsInfoId);
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    private void setGoodsInfoData(){
        // The views change only when the current variant and the product are both present.
        if (goodsInfo != null && goodsSpuData != null && goodsSpuData.getGoods() != null){
            mGoodsName.setText(StringUtils.getString(goodsInfo.getGoodsInfoName()));
            mGoodsSubName.setText(StringUtils.getString(goodsInfo.getSpecText()));
            // The suggested price is formatted by PriceUtils.decimalTwoTrans and prefixed with the
            // label.
            mSuggestPrice.setText("建议零售价：￥" + PriceUtils.decimalTwoTrans(goodsInfo.getSuggestPrice()));
            mGiftHint.setVisibility(GoodsUtils.goodsInfoIsFullGift(goodsInfo) ? View.VISIBLE : View.GONE);

            // The add button's enabled state follows goodsInfoEnable for the current variant.
            mAddGoods.setEnabled(GoodsUtils.goodsInfoEnable(goodsInfo,false));
            // flashSaleGoods may still be null here, before the seckill response.
            priceView.showPrice(goodsSpuData,goodsInfo, flashSaleGoods);

            richView.setGoodsInfo(goodsInfo);

            // Shows the current variant within the spec options built when the product loaded.
            middleView.setSpec(goodsInfo,specBeans);

            middleView.setMarketingLabels(goodsInfo.getMarketingLabels());
        }
    }

}
