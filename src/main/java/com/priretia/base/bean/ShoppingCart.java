/*
 * Carries a cart snapshot: company infos, GoodsInfo and GoodsSpu lists, stores, promotion lookups
 * keyed per goods or per store, interval prices, per-store totals and overall price figures.
 * Accessors read and write fields directly; nothing here computes totalPrice or the store totals
 * from the lists, so whatever fills the bean decides whether they agree. A context field nests a
 * second ShoppingCart, the same self-nesting shape Return uses.
 */
package com.priretia.base.bean;

import java.util.List;
import java.util.Map;

public class ShoppingCart extends BaseBean {

    /**
     * Nested cart, null until setContext runs and independent of this instance's own lists and
     * totals.
     */
    private ShoppingCart context;

    private List<CompanyInfo> companyInfos;

    private List<GoodsInfo> goodsInfos;

    private List<GoodsSpu> goodses;

    private List<Store> stores;

    /**
     * Keyed by String while the store maps use Long keys; a lookup with a key of the wrong type
     * just returns null.
     */
    private Map<String, List<Marketing>> goodsMarketingMap;

    /**
     * Long keys: get(5) autoboxes to Integer and finds nothing, so lookups need 5L or a Long
     * value.
     */
    private Map<Long, List<StoreMarketing>> storeMarketingMap;

    /**
     * A missing key yields null, so unboxing a get result straight into a boolean throws
     * NullPointerException.
     */
    private Map<Long, Boolean> storeCouponMap;

    /**
     * Per-store total held as a String, unlike the double totalPrice, so callers parse it before
     * any arithmetic.
     */
    private Map<Long, String> storeTotalPrice;

    private List<GoodsIntervalPrice> goodsIntervalPrices;

    /**
     * 单品满折、满减
     */
    private List<GoodsMarketing> goodsMarketings;

    //订单总金额
    private double totalPrice;

    /**
     * Reads 0.0 until set, like the other double price fields.
     */
    private double tradePrice;
    //折扣价
    private double discountPrice;
    //分销佣金
    private String distributeCommission;

    /**
     * Primitive boolean, false until set, read through isSelfBuying.
     */
    private boolean selfBuying;

    public ShoppingCart getContext() {
        return context;
    }

    public void setContext(ShoppingCart context) {
        this.context = context;
    }

    public List<GoodsIntervalPrice> getGoodsIntervalPrices() {
        return goodsIntervalPrices;
    }

    public void setGoodsIntervalPrices(List<GoodsIntervalPrice> goodsIntervalPrices) {
        this.goodsIntervalPrices = goodsIntervalPrices;
    }

    public List<CompanyInfo> getCompanyInfos() {
        return companyInfos;
    }

    public void setCompanyInfos(List<CompanyInfo> companyInfos) {
        this.companyInfos = companyInfos;
    }

    public List<GoodsInfo> getGoodsInfos() {
        return goodsInfos;
    }

    public void setGoodsInfos(List<GoodsInfo> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }

    public List<GoodsSpu> getGoodses() {
        return goodses;
    }

    public void setGoodses(List<GoodsSpu> goodses) {
        this.goodses = goodses;
    }

    public List<Store> getStores() {
        return stores;
    }

    public void setStores(List<Store> stores) {
        this.stores = stores;
    }

    /**
     * Declared apart from its setter, which sits further down, but the pair still forms one
     * goodsMarketings property.
     */
    public List<GoodsMarketing> getGoodsMarketings() {
        return goodsMarketings;
    }

    public Map<String, List<Marketing>> getGoodsMarketingMap() {
        return goodsMarketingMap;
    }

    public void setGoodsMarketingMap(Map<String, List<Marketing>> goodsMarketingMap) {
        this.goodsMarketingMap = goodsMarketingMap;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(double tradePrice) {
        this.tradePrice = tradePrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDistributeCommission() {
        return distributeCommission;
    }

    public void setDistributeCommission(String distributeCommission) {
        this.distributeCommission = distributeCommission;
    }

    public boolean isSelfBuying() {
        return selfBuying;
    }

    public void setSelfBuying(boolean selfBuying) {
        this.selfBuying = selfBuying;
    }

    public void setGoodsMarketings(List<GoodsMarketing> goodsMarketings) {
        this.goodsMarketings = goodsMarketings;
    }

    public Map<Long, List<StoreMarketing>> getStoreMarketingMap() {
        return storeMarketingMap;
    }

    public void setStoreMarketingMap(Map<Long, List<StoreMarketing>> storeMarketingMap) {
        this.storeMarketingMap = storeMarketingMap;
    }

    public Map<Long, Boolean> getStoreCouponMap() {
        return storeCouponMap;
    }

    public void setStoreCouponMap(Map<Long, Boolean> storeCouponMap) {
        this.storeCouponMap = storeCouponMap;
    }

    public Map<Long, String> getStoreTotalPrice() {
        return storeTotalPrice;
    }

    public void setStoreTotalPrice(Map<Long, String> storeTotalPrice) {
        this.storeTotalPrice = storeTotalPrice;
    }
}
