/*
 * Holds a list of FlashSaleGood entries and a server time, plus a context field of this same type,
 * so data nested under context is reached by calling getContext() and then the getters on the
 * returned object, which is null until set.
 */
package com.priretia.base.bean;

import java.util.List;

public class FlashSaleGoods extends BaseBean{

    private FlashSaleGoods context;
    private List<FlashSaleGood> flashSaleGoodsVOS;
    private String serverTime;

    public FlashSaleGoods getContext() {
        return context;
    }

    public void setContext(FlashSaleGoods context) {
        this.context = context;
    }

    public List<FlashSaleGood> getFlashSaleGoodsVOS() {
        return flashSaleGoodsVOS;
    }

    public void setFlashSaleGoodsVOS(List<FlashSaleGood> flashSaleGoodsVOS) {
        this.flashSaleGoodsVOS = flashSaleGoodsVOS;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
