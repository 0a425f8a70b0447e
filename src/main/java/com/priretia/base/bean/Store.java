/*
 * Describes a store: display data and counts, company registration details, coupons and five view
 * flags. The received fields are read-only, while select, editSelect, checkGone, invalid and
 * hasCoupon are the only values other classes can change, so they are where per-view state is
 * kept.
 */
package com.priretia.base.bean;

import java.util.List;

public class Store extends BaseBean {

    private Store context;
    /**
     * storeId is a long while companyInfoId and the region ids are Strings, so compare the first
     * with == and the others with equals.
     */
    private long storeId;
    private String storeName;
    private String storeLogo;
    private String companyInfoId;
    private int companyType;
    private String supplierName;
    /**
     * Reads 0.0 when absent, which can't be told apart from an explicit 0.
     */
    private double storeStartPrice;
    private String deliveryPeriod;
    private boolean followed;
    private long followCount;
    private long goodsInfoCount;
    /**
     * May be null; guard before reading the four scores held in StoreEvaluateSum.
     */
    private StoreEvaluateSum storeEvaluateSumVO;
    private String companyName;
    private String socialCreditCode;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String address;
    private String legalRepresentative;
    private String registeredCapital;
    /**
     * foundDate and the business term bounds are Strings with no parsing here, so their format is
     * whatever was received.
     */
    private String foundDate;
    private String businessTermStart;
    private String businessTermEnd;
    private String businessScope;
    private String contactMobile;
    private String businessLicence;
    /**
     * Both picture lists hold untyped Objects that readers must cast.
     */
    private List<Object> catePicList;
    private List<Object> brandPicList;
    /**
     * Separate from the hasCoupon flag, which is set on its own and never computed from this list.
     */
    private List<CouponCode> coupons;
    /**
     * All five start false, so a new Store is unselected, not hidden and without a coupon until
     * code sets them.
     */
    private boolean select;
    private boolean editSelect;
    private boolean checkGone;
    private boolean invalid;
    private boolean hasCoupon;

    public Store getContext() {
        return context;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getCompanyInfoId() {
        return companyInfoId;
    }

    public int getCompanyType() {
        return companyType;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public double getStoreStartPrice() {
        return storeStartPrice;
    }

    public String getDeliveryPeriod() {
        return deliveryPeriod;
    }

    public boolean isFollowed() {
        return followed;
    }

    public long getFollowCount() {
        return followCount;
    }

    public long getGoodsInfoCount() {
        return goodsInfoCount;
    }

    public StoreEvaluateSum getStoreEvaluateSumVO() {
        return storeEvaluateSumVO;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAddress() {
        return address;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public String getFoundDate() {
        return foundDate;
    }

    public String getBusinessTermStart() {
        return businessTermStart;
    }

    public String getBusinessTermEnd() {
        return businessTermEnd;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getBusinessLicence() {
        return businessLicence;
    }

    public List<Object> getCatePicList() {
        return catePicList;
    }

    public List<Object> getBrandPicList() {
        return brandPicList;
    }

    public List<CouponCode> getCoupons() {
        return coupons;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEditSelect() {
        return editSelect;
    }

    public void setEditSelect(boolean editSelect) {
        this.editSelect = editSelect;
    }

    public boolean isCheckGone() {
        return checkGone;
    }

    public void setCheckGone(boolean checkGone) {
        this.checkGone = checkGone;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    // the cart passes storeCouponMap.get(storeId), null when the store has no entry
    public void setHasCoupon(Boolean hasCoupon) {
        // Boolean.TRUE.equals is true only for TRUE; null and FALSE both give false, so a missing
        // entry never hits the NullPointerException that unboxing null into the primitive would
        // throw.
        this.hasCoupon = Boolean.TRUE.equals(hasCoupon);
    }
}
