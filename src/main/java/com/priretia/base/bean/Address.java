/*
 * Delivery address used both as parsed data and as an editable form. Most fields have setters,
 * while deliveryAddressId and the nested context are read-only. Region ids are longs that stay 0
 * when never set, and isDefaltAddress is an int flag rather than a boolean.
 */
package com.priretia.base.bean;

public class Address extends BaseBean {

    /**
     * A nested Address of the same type, so a wrapper object and its inner payload share one
     * class.
     */
    private Address context;
    private String deliveryAddressId;
    private String consigneeName;
    private String consigneeNumber;
    /**
     * The three region ids are longs here, while CustomerDetail keeps its ids as Strings, so
     * moving ids between the two needs a conversion.
     */
    private long provinceId;
    private long cityId;
    private long areaId;
    private String deliveryAddress;
    private int isDefaltAddress;

    public Address getContext() {
        return context;
    }

    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeNumber() {
        return consigneeNumber;
    }

    public void setConsigneeNumber(String consigneeNumber) {
        this.consigneeNumber = consigneeNumber;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public int getIsDefaltAddress() {
        return isDefaltAddress;
    }

    public void setIsDefaltAddress(int isDefaltAddress) {
        this.isDefaltAddress = isDefaltAddress;
    }
}
