/*
 * Groups one goods record with lists of infos, interval prices, specs, spec details and images,
 * plus a single GoodsInfo for display; each list is null, not empty, when nothing fills it.
 */
package com.priretia.base.bean;

import java.util.List;

public class GoodsSpuData extends BaseBean {

    /**
     * Typed as the class itself, so one shape serves as wrapper and payload: for data shaped
     * {"context":{"goods":…}}, the outer goods is null and getContext().getGoods() holds the
     * value.
     */
    private GoodsSpuData context;
    private GoodsSpu goods;
    private List<GoodsInfo> goodsInfos;
    private List<GoodsIntervalPrice> goodsIntervalPrices;
    private List<GoodsSpec> goodsSpecs;
    private List<GoodsSpecDetail> goodsSpecDetails;
    private List<GoodsImage> images;
    private GoodsInfo viewGoodsInfo;

    public GoodsSpuData getContext() {
        return context;
    }

    public GoodsSpu getGoods() {
        return goods;
    }

    public List<GoodsInfo> getGoodsInfos() {
        return goodsInfos;
    }

    public List<GoodsIntervalPrice> getGoodsIntervalPrices() {
        return goodsIntervalPrices;
    }

    public List<GoodsSpec> getGoodsSpecs() {
        return goodsSpecs;
    }

    public List<GoodsSpecDetail> getGoodsSpecDetails() {
        return goodsSpecDetails;
    }

    public List<GoodsImage> getImages() {
        return images;
    }

    public GoodsInfo getViewGoodsInfo() {
        return viewGoodsInfo;
    }
}
