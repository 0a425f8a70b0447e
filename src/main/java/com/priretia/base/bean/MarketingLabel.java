/*
 * Small Gson holder pairing a promotion id and its integer type code with a display description,
 * for showing a promotion as a label.
 */
package com.priretia.base.bean;

public class MarketingLabel extends BaseBean{
    private String marketingId;
    /**
     * Plain integer code, in the same form as Marketing.marketingType.
     */
    private int marketingType;
    private String marketingDesc;

    public String getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(String marketingId) {
        this.marketingId = marketingId;
    }

    public int getMarketingType() {
        return marketingType;
    }

    public void setMarketingType(int marketingType) {
        this.marketingType = marketingType;
    }

    public String getMarketingDesc() {
        return marketingDesc;
    }

    public void setMarketingDesc(String marketingDesc) {
        this.marketingDesc = marketingDesc;
    }
}
