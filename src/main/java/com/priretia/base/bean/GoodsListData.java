/*
 * Groups the data of one goods listing result: paged goods, goods and price lists, brands,
 * categories and spec data, plus a search id, each in its own field with plain accessors. The
 * context field has this same type, so the payload may sit at the top level or one level down, and
 * a reader must know which one was filled. The lists are not linked to each other; matching
 * entries, such as price rows to goods by id, is left to callers.
 */
package com.priretia.base.bean;

import java.util.List;

public class GoodsListData extends BaseBean {

    private GoodsListData context;
    /**
     * esGoods and esGoodsInfoPage share a type but are separate fields; setting one leaves the
     * other null.
     */
    private EsGoodsInfoPageBean esGoods;
    private List<GoodsSpu> goodsList;
    /**
     * Each price row carries goodsId and goodsInfoId strings rather than a reference to a goods
     * object.
     */
    private List<GoodsIntervalPrice> goodsIntervalPrices;
    private List<Brand> brands;
    private List<Cate> cateList;
    private List<GoodsSpec> goodsSpecs;
    private List<GoodsSpecDetail> goodsSpecDetails;

    // 全量商品信息
    private EsGoodsInfoPageBean esGoodsInfoPage;
    public EsGoodsInfoPageBean getEsGoodsInfoPage() {
        return esGoodsInfoPage;
    }

    public void setEsGoodsInfoPage(EsGoodsInfoPageBean esGoodsInfoPage) {
        this.esGoodsInfoPage = esGoodsInfoPage;
    }

    // 埋点 搜索id
    private String searchId;
    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public GoodsListData getContext() {
        return context;
    }

    public void setContext(GoodsListData context) {
        this.context = context;
    }

    public EsGoodsInfoPageBean getEsGoods() {
        return esGoods;
    }

    public void setEsGoods(EsGoodsInfoPageBean esGoods) {
        this.esGoods = esGoods;
    }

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



}
