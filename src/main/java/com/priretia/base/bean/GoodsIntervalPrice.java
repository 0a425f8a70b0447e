/*
 * Carries one price row: its own id, the goods ids it belongs to, a count, a price and a source
 * type, all through plain accessors with no checks.
 */
package com.priretia.base.bean;

public class GoodsIntervalPrice extends BaseBean {
    private String intervalPriceId;
    private String goodsId;
    private long count;
    private double price;
    private String goodsInfoId;

    public String getIntervalPriceId() {
        return intervalPriceId;
    }

    public void setIntervalPriceId(String intervalPriceId) {
        this.intervalPriceId = intervalPriceId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * count and price are stored independently; count 10 with price 8.5 comes back exactly as set,
     * with no check that either value is positive.
     */
    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getGoodsInfoId() {
        return goodsInfoId;
    }

    public void setGoodsInfoId(String goodsInfoId) {
        this.goodsInfoId = goodsInfoId;
    }

    // 区间价格来源 0：供应商 1：采销商
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
