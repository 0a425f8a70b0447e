/*
 * Read-only link between one goodsInfoId and one marketingId.
 */
package com.priretia.base.bean;

public class GoodsMarketing extends BaseBean {

    private String goodsInfoId;
    private String marketingId;

    public String getGoodsInfoId() {
        return goodsInfoId;
    }

    public String getMarketingId() {
        return marketingId;
    }
}
