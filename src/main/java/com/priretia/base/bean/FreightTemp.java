/*
 * Describes one freight template as a mutable bean: its id and name, delivery way, store and
 * company ids, destination area and its name, freight type, default flag, the satisfy-price and
 * satisfy-freight amounts, a fixed freight and selected areas. Getters and setters only copy
 * values in and out; no freight is computed here.
 */
package com.priretia.base.bean;

/**
 * Int fields start at 0 and string fields at null, so a template built without setters has a
 * default flag of 0 and no amounts.
 */
public class FreightTemp extends BaseBean {
/**
     * 运费模板id
     */
    private String freightTempId;

    /**
     * 运费模板名称
     */
    private String freightTempName;

    /**
     * 运送方式
     */
    private int deliverWay;

    /**
     * 商铺编号
     */
    private long storeId;

    /**
     * 公司信息ID
     */
    private int companyInfoId;

    /**
     * 目的地
     */
    private String destinationArea;

    /**
     * 目的地名称
     */
    private String destinationAreaName;

    /**
     * 运费计算类型
     */
    private int freightType;


    /**
     * 是否为默认运费模板
     */
    private int defaultFlag;

    /**
     * 满足指定价格
     */
    private String satisfyPrice;

    /**
     * 满足运费价格
     */
    private String satisfyFreight;

    /**
     * 固定运费
     */
    private String fixedFreight;

    /**
     * 指定区域
     */
    private String selectedAreas;

    public String getFreightTempId() {
        return freightTempId;
    }

    public void setFreightTempId(String freightTempId) {
        this.freightTempId = freightTempId;
    }

    public String getFreightTempName() {
        return freightTempName;
    }

    public void setFreightTempName(String freightTempName) {
        this.freightTempName = freightTempName;
    }

    public int getDeliverWay() {
        return deliverWay;
    }

    public void setDeliverWay(int deliverWay) {
        this.deliverWay = deliverWay;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    /**
     * companyInfoId is an int while storeId is a long, so values passed in here must fit the
     * narrower type.
     */
    public int getCompanyInfoId() {
        return companyInfoId;
    }

    public void setCompanyInfoId(int companyInfoId) {
        this.companyInfoId = companyInfoId;
    }

    public String getDestinationArea() {
        return destinationArea;
    }

    public void setDestinationArea(String destinationArea) {
        this.destinationArea = destinationArea;
    }

    public String getDestinationAreaName() {
        return destinationAreaName;
    }

    public void setDestinationAreaName(String destinationAreaName) {
        this.destinationAreaName = destinationAreaName;
    }

    public int getFreightType() {
        return freightType;
    }

    /**
     * Any int is accepted; this class defines no allowed values for freightType or deliverWay.
     */
    public void setFreightType(int freightType) {
        this.freightType = freightType;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getSatisfyPrice() {
        return satisfyPrice;
    }

    /**
     * Amounts are kept as strings, so callers must parse them before comparing or adding; a null
     * or non-numeric value passes through unchanged.
     */
    public void setSatisfyPrice(String satisfyPrice) {
        this.satisfyPrice = satisfyPrice;
    }

    public String getSatisfyFreight() {
        return satisfyFreight;
    }

    public void setSatisfyFreight(String satisfyFreight) {
        this.satisfyFreight = satisfyFreight;
    }

    public String getFixedFreight() {
        return fixedFreight;
    }

    public void setFixedFreight(String fixedFreight) {
        this.fixedFreight = fixedFreight;
    }

    /**
     * Returned as one raw string; any splitting into separate areas is left to the caller.
     */
    public String getSelectedAreas() {
        return selectedAreas;
    }

    public void setSelectedAreas(String selectedAreas) {
        this.selectedAreas = selectedAreas;
    }
}
