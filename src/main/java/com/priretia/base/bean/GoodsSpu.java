/*
 * Read-only goods record with ids, image, detail, video, brand and unit strings, one price and
 * three integer settings.
 */
package com.priretia.base.bean;

public class GoodsSpu extends BaseBean {

    private String goodsId;
    private String goodsImg;
    private String goodsDetail;
    private String goodsVideo;
    private String brandId;
    private String goodsUnit;
    /**
     * Stored as a double, so an amount like 0.1 is not exact; round or format it before showing or
     * summing.
     */
    private double linePrice;
    /**
     * priceType, saleType and allowPriceSet have no named values here, and an absent value reads
     * as 0 rather than null.
     */
    private int priceType;
    private int saleType;
    private int allowPriceSet;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public String getGoodsVideo() {
        return goodsVideo;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public double getLinePrice() {
        return linePrice;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getSaleType() {
        return saleType;
    }

    public int getAllowPriceSet() {
        return allowPriceSet;
    }
}
