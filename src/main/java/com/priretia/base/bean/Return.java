/*
 * Holds one return request as a plain data carrier: ids, buyer and company, reason and way maps,
 * refund amounts and points, consignee, logistics, status strings and item lists. Every accessor
 * reads or writes its field directly, with no check, conversion or copying, so lists and maps
 * passed in stay shared with the caller. A context field nests a second Return, the same shape
 * ReturnList uses with a list. The int fields read 0 until set, and every object field starts as
 * null.
 */
package com.priretia.base.bean;

import java.util.List;
import java.util.Map;

public class Return extends BaseBean {

    /**
     * A second Return nested in this one; nothing here links its values to this instance's own
     * fields, so the two can differ.
     */
    private Return context;

    /**
     * 退单ID
     */
    private String id;
    /**
     * 订单ID
     */
    private String tid;

    private Buyer buyer;

    private CompanyInfo company;

    /**
     * Raw Map with no key or value types, so readers must cast what they take out and the setter
     * accepts any map.
     */
    private Map returnReason;

    private String description;

    /**
     * Untyped like returnReason; callers cast entries themselves.
     */
    private Map returnWay;

    /**
     * 退款金额信息
     */
    private ReturnPrice returnPrice;

    /**
     * Separate from pointBack although both are ReturnPoint; setting one leaves the other null or
     * unchanged.
     */
    private ReturnPoint returnPoints;

    private Consignee consignee;

    private Logistics returnLogistics;

    /**
     * Free string with no check of allowed values; the same holds for refundStatus and returnType.
     */
    private String returnFlowState;

    private String rejectReason;

    /**
     * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0;
     * channelType behaves the same.
     */
    private int payType;

    private String returnType;

    private String platform;

    private String refundStatus;

    /**
     * Kept as a string and never parsed here, so its format is whatever the setter received;
     * finishTime likewise.
     */
    private String createTime;

    private String finishTime;

    private int channelType;

    private String refundFailedReason;

    private String shopName;

    private String distributorName;

    private List<String> images;

    /**
     * returnItems and returnGifts are distinct lists of the same TradeItem type, each null until
     * its setter runs.
     */
    private List<TradeItem> returnItems;

    private List<TradeItem> returnGifts;

    /**
     * Wildcard element type, so elements come back only as Object and nothing but null can be
     * added through the returned list.
     */
    private List<?> distributeItems;

    private ReturnPoint pointBack;

    /**
     * Returns the nested Return, null until setContext is called.
     */
    public Return getContext() {
        return context;
    }

    public void setContext(Return context) {
        this.context = context;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public Buyer getBuyer() {
        return buyer;
    }

    public void setBuyer(Buyer buyer) {
        this.buyer = buyer;
    }

    public CompanyInfo getCompany() {
        return company;
    }

    public void setCompany(CompanyInfo company) {
        this.company = company;
    }

    public Map getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(Map returnReason) {
        this.returnReason = returnReason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map getReturnWay() {
        return returnWay;
    }

    public void setReturnWay(Map returnWay) {
        this.returnWay = returnWay;
    }

    public ReturnPrice getReturnPrice() {
        return returnPrice;
    }

    public void setReturnPrice(ReturnPrice returnPrice) {
        this.returnPrice = returnPrice;
    }

    public ReturnPoint getReturnPoints() {
        return returnPoints;
    }

    public void setReturnPoints(ReturnPoint returnPoints) {
        this.returnPoints = returnPoints;
    }

    public Consignee getConsignee() {
        return consignee;
    }

    public void setConsignee(Consignee consignee) {
        this.consignee = consignee;
    }

    public Logistics getReturnLogistics() {
        return returnLogistics;
    }

    public void setReturnLogistics(Logistics returnLogistics) {
        this.returnLogistics = returnLogistics;
    }

    public String getReturnFlowState() {
        return returnFlowState;
    }

    public void setReturnFlowState(String returnFlowState) {
        this.returnFlowState = returnFlowState;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getRefundFailedReason() {
        return refundFailedReason;
    }

    public void setRefundFailedReason(String refundFailedReason) {
        this.refundFailedReason = refundFailedReason;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    /**
     * Hands back the stored list itself, so changes made by a caller show up in this bean too.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<TradeItem> getReturnItems() {
        return returnItems;
    }

    public void setReturnItems(List<TradeItem> returnItems) {
        this.returnItems = returnItems;
    }

    public List<TradeItem> getReturnGifts() {
        return returnGifts;
    }

    public void setReturnGifts(List<TradeItem> returnGifts) {
        this.returnGifts = returnGifts;
    }

    public List<?> getDistributeItems() {
        return distributeItems;
    }

    public void setDistributeItems(List<?> distributeItems) {
        this.distributeItems = distributeItems;
    }

    public ReturnPoint getPointBack() {
        return pointBack;
    }

    public void setPointBack(ReturnPoint pointBack) {
        this.pointBack = pointBack;
    }
}
