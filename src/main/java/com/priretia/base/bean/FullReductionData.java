/*
 * Groups goods search results: a paged goods holder, goods lists, interval prices, brands,
 * categories, specs and spec details and a coupon. Two fields, context and esGoodsInfoResponse,
 * are of this same type, so the data can arrive nested one or two levels deep, and each level is a
 * full instance with its own fields.
 */
package com.priretia.base.bean;

import java.util.List;

public class FullReductionData extends BaseBean {
    /**
     * Both self-typed fields may be null; reading
     * getContext().getEsGoodsInfoResponse().getGoodsList() throws a NullPointerException if either
     * level was never set.
     */
    private FullReductionData context;
    private FullReductionData esGoodsInfoResponse;
    private EsGoodsInfoPageBean esGoodsInfoPage;
    private List<GoodsSpu> goodsList;
    private List<GoodsIntervalPrice> goodsIntervalPrices;
    private List<Brand> brands;
    private List<Cate> cateList;
    private List<GoodsSpec> goodsSpecs;
    private List<GoodsSpecDetail> goodsSpecDetails;
    private CouponInfo couponInfo;

    public FullReductionData getContext() {
        return context;
    }

    public void setContext(FullReductionData context) {
        this.context = context;
    }

    public EsGoodsInfoPageBean getEsGoodsInfoPage() {
        return esGoodsInfoPage;
    }

    public void setEsGoodsInfoPage(EsGoodsInfoPageBean esGoodsInfoPage) {
        this.esGoodsInfoPage = esGoodsInfoPage;
    }

    /**
     * Lists are returned by reference, not copied; a caller that sorts or filters them in place
     * changes what later callers see.
     */
    public List<GoodsSpu> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsSpu> goodsList) {
        this.goodsList = goodsList;
    }

    public List<GoodsIntervalPrice> getGoodsIntervalPrices() {
        return goodsIntervalPrices;
    }

    public void setGoodsIntervalPrices(List<GoodsIntervalPrice> goodsIntervalPrices) {
        this.goodsIntervalPrices = goodsIntervalPrices;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public List<Cate> getCateList() {
        return cateList;
    }

    public void setCateList(List<Cate> cateList) {
        this.cateList = cateList;
    }

    public List<GoodsSpec> getGoodsSpecs() {
        return goodsSpecs;
    }

    public void setGoodsSpecs(List<GoodsSpec> goodsSpecs) {
        this.goodsSpecs = goodsSpecs;
    }

    public List<GoodsSpecDetail> getGoodsSpecDetails() {
        return goodsSpecDetails;
    }

    public void setGoodsSpecDetails(List<GoodsSpecDetail> goodsSpecDetails) {
        this.goodsSpecDetails = goodsSpecDetails;
    }

    public FullReductionData getEsGoodsInfoResponse() {
        return esGoodsInfoResponse;
    }

    public void setEsGoodsInfoResponse(FullReductionData esGoodsInfoResponse) {
        this.esGoodsInfoResponse = esGoodsInfoResponse;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    /**
     * The coupon sits beside the lists and is not linked to any goods entry here.
     */
    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }
}
