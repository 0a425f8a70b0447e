/*
 * Gson holder for one entry of Marketing.marketingScopeList. It carries its own id, the id of the
 * promotion it belongs to, and the id of the target the promotion applies to.
 */
package com.priretia.base.bean;

public class MarketingScope extends BaseBean{
    /**
     * marketingScopeId : ff808081649d0b8b0164d86b1cd20001
     * marketingId : ff808081649d0b8b0164d86b1cd20000
     * scopeId : 157338926040m01jzniy
     */

    private String marketingScopeId;
    /**
     * Carries the owning promotion's id, which lets an entry be matched back to a Marketing after
     * the lists are flattened.
     */
    private String marketingId;
    /**
     * An opaque id of whatever the promotion covers; its kind is not fixed by this class.
     */
    private String scopeId;

    public String getMarketingScopeId() {
        return marketingScopeId;
    }

    public void setMarketingScopeId(String marketingScopeId) {
        this.marketingScopeId = marketingScopeId;
    }

    public String getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(String marketingId) {
        this.marketingId = marketingId;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }
}
