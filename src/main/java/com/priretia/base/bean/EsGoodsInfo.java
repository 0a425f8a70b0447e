/*
 * Holds one goods record as a mutable bean with a list of GoodsInfo entries, a single GoodsInfo, a
 * separate viewGoodsInfo, a GoodsSpu, spec and property lists, store category ids and several text
 * fields, all read and written through plain getters and setters. No method checks or derives
 * anything, so every field stays null until it is set, and nothing keeps the three GoodsInfo-typed
 * fields consistent with each other.
 */
package com.priretia.base.bean;

import java.util.List;

/**
 * Extends BaseBean and declares no constructor, so instances come from the default one with every
 * field null.
 */
public class EsGoodsInfo extends BaseBean{
    /**
     * 商品列表
     */
    private List<GoodsInfo> goodsInfos;
    /**
     * Kept apart from the GoodsInfo fields; setting it changes none of them.
     */
    private GoodsSpu goodsSpu;
    private String id;
    /**
     * 商品名称
     */
    private String lowGoodsName;
    /**
     * 商品SKU
     */
    private GoodsInfo goodsInfo;
    /**
     * 品牌分类id
     */
    private String cateBrandId;
    /**
     * 上架时间
     */
    private String addedTime;
    /**
     * 合同开始时间
     */
    private String contractStartDate;
    /**
     * 合同结束时间
     */
    private String contractEndDate;
    /**
     * 规格列表
     */
    private List<SpecDetail> specDetails;
    /**
     * 属性列表
     */
    private List<PropDetail> propDetails;
    /**
     * 店铺分类
     */
    private List<String> storeCateIds;
    // 查看SKU信息
    private GoodsInfo viewGoodsInfo;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean.
     */
    public List<GoodsInfo> getGoodsInfos() {
        return goodsInfos;
    }

    public GoodsSpu getGoodsSpu() {
        return goodsSpu;
    }

    public void setGoodsSpu(GoodsSpu goodsSpu) {
        this.goodsSpu = goodsSpu;
    }

    public void setGoodsInfos(List<GoodsInfo> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLowGoodsName() {
        return lowGoodsName;
    }

    public void setLowGoodsName(String lowGoodsName) {
        this.lowGoodsName = lowGoodsName;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * Replaces only goodsInfo; goodsInfos and viewGoodsInfo keep whatever they held before.
     */
    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getCateBrandId() {
        return cateBrandId;
    }

    public void setCateBrandId(String cateBrandId) {
        this.cateBrandId = cateBrandId;
    }

    public String getAddedTime() {
        return addedTime;
    }

    /**
     * Times and contract dates are stored as raw strings with no parsing or format check, so any
     * text, including an empty one, is accepted.
     */
    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    public String getContractStartDate() {
        return contractStartDate;
    }

    public void setContractStartDate(String contractStartDate) {
        this.contractStartDate = contractStartDate;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public void setContractEndDate(String contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public List<SpecDetail> getSpecDetails() {
        return specDetails;
    }

    public void setSpecDetails(List<SpecDetail> specDetails) {
        this.specDetails = specDetails;
    }

    public List<PropDetail> getPropDetails() {
        return propDetails;
    }

    public void setPropDetails(List<PropDetail> propDetails) {
        this.propDetails = propDetails;
    }

    public List<String> getStoreCateIds() {
        return storeCateIds;
    }

    public void setStoreCateIds(List<String> storeCateIds) {
        this.storeCateIds = storeCateIds;
    }

    public GoodsInfo getViewGoodsInfo() {
        return viewGoodsInfo;
    }

    public void setViewGoodsInfo(GoodsInfo viewGoodsInfo) {
        this.viewGoodsInfo = viewGoodsInfo;
    }
}
