/*
 * Carries one flash-sale goods entry as a mutable bean: ids for the entry, its goods and its SKU,
 * the activity date and time text, a price, stock and sales figures, purchase limits, a status
 * code and the related GoodsSpu and GoodsInfo objects. Every accessor stores or returns the field
 * unchanged, so any check that stock, limits or times agree with each other must happen in the
 * caller.
 */
package com.priretia.base.bean;

public class FlashSaleGood extends BaseBean{
    private String id;
    private String activityDate;
    private String activityTime;
    private String goodsInfoId;
    private String goodsId;
    /**
     * Held as a double, so decimal prices may not be exact, and sums of several prices can drift
     * by tiny fractions.
     */
    private double price;
    /**
     * Numeric fields are primitives, so an entry never set reads 0 rather than null, and a missing
     * value cannot be told apart from a real zero.
     */
    private long stock;
    private long salesVolume;
    private String cateId;
    /**
     * Nothing here enforces minNum <= maxNum or that stock stays within maxStock; the values are
     * kept exactly as set.
     */
    private long maxNum;
    private long minNum;
    private long maxStock;
    private long storeId;
    private String specText;
    /**
     * Plain int code with no named constants in this class; when unset it reads 0.
     */
    private int flashSaleGoodsStatus;
    private GoodsSpu goods;
    private GoodsInfo goodsInfo;
    private String activityFullTime;
    /**
     * Stored as text like the activity date and time fields; no comparison between server time and
     * activity time happens in this class.
     */
    private String serverTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getGoodsInfoId() {
        return goodsInfoId;
    }

    public void setGoodsInfoId(String goodsInfoId) {
        this.goodsInfoId = goodsInfoId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public long getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(long salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public long getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(long maxNum) {
        this.maxNum = maxNum;
    }

    public long getMinNum() {
        return minNum;
    }

    public void setMinNum(long minNum) {
        this.minNum = minNum;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public GoodsSpu getGoods() {
        return goods;
    }

    public void setGoods(GoodsSpu goods) {
        this.goods = goods;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public long getMaxStock() {
        return maxStock;
    }

    public void setMaxStock(long maxStock) {
        this.maxStock = maxStock;
    }

    public String getSpecText() {
        return specText;
    }

    public void setSpecText(String specText) {
        this.specText = specText;
    }

    public int getFlashSaleGoodsStatus() {
        return flashSaleGoodsStatus;
    }

    public void setFlashSaleGoodsStatus(int flashSaleGoodsStatus) {
        this.flashSaleGoodsStatus = flashSaleGoodsStatus;
    }

    public String getActivityFullTime() {
        return activityFullTime;
    }

    public void setActivityFullTime(String activityFullTime) {
        this.activityFullTime = activityFullTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
