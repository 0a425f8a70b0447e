/*
 * Data holder for one order, laid out like the sample JSON above. It nests the buyer, supplier,
 * invoice, state, consignee, price and payment sub-objects, and holds the item and gift lists plus
 * return-related fields and the promotions applied. The context field holds a nested Order, so a
 * response can wrap the order one level down. Fields missing from the JSON keep Java defaults,
 * such as null objects, 0 for deliverWay, and false for the two booleans.
 */
package com.priretia.base.bean;

import java.util.List;

public class Order extends BaseBean {

    /**
     * id : test
     * parentId : test
     * buyer : {"id":"test","name":"test"}
     * supplier : {"companyInfoId":"test","storeId":0,"supplierStoreId":0}
     * encloses : test
     * invoice : {"flag":true,"type":0,"title":"test","code":"test"}
     * tradeState : {"paymentTime":"2019-05-26 15:06:18","deliverStatus":0,"payState":"INIT","flowState":"CREATED","deliverTime":"2019-05-26 15:06:18","appraiseState":"NOT_YET","paymentErrorMessage":"test","completeTime":"2019-05-26 15:06:18","createTime":"2019-05-26 15:06:18","auditState":"NON_CHECKED","auditTime":"2019-05-26 15:06:18","cancelTime":"2019-05-26 15:06:18"}
     * consignee : {"name":"test","phone":"test","email":"test","provinceId":0,"cityId":0,"areaId":0,"province":"test","city":"test","area":"test","detailAddress":"test","postCode":"test","provinceCode":"test","cityCode":"test","areaCode":"test","longitude":"test","latitude":"test"}
     * requestIp : test
     * orderRemark : test
     * sellerRemark : test
     * buyerRemark : test
     * tradePrice : {"totalPrice":0,"deliveryPrice":0,"goodsPrice":0,"originPrice":0}
     * deliverWay : 0
     * payInfo : {"payWay":0,"payTypeId":0,"payType":0}
     * payOrderId : test
     * platform : test
     * isAuditOpen : true
     * paymentOrder : test
     * orderTimeOut : test
     * shopName : test
     * orderSource : test
     * tradeItems : [{"pic":"test","skuId":"test","spuId":"test","skuName":"test","unit":"test","price":0,"originPrice":0,"levelPrice":0,"num":0,"skuNo":"test","specDetails":"test","oid":"test","isMarketingOriginPrice":0,"measureUnit":"test","isFlashSaleGoods":0,"isSelfSupport":1,"promotionPrice":3.8,"feeRuleId":"2","skuContent":"拿铁"}]
     * gifts : [{"skuId":"ff808081632eaa4801632eaabb300002","spuId":"ff808081632eaa4801632eaabb300001","skuName":"测试口味","unit":"瓶","price":10,"num":0,"oid":"ff8081816310b748016314570c4f0037","measureUnit":"件","isSelfSupport":1,"promotionPrice":4.5}]
     */

    private String id;
    private String parentId;
    private Buyer buyer;
    private Supplier supplier;
    private String encloses;
    private Invoice invoice;
    private TradeState tradeState;
    private Consignee consignee;
    private String requestIp;
    private String orderRemark;
    private String sellerRemark;
    private String buyerRemark;
    private TradePrice tradePrice;
    /**
     * Integer code for the delivery method; its values are not defined here.
     */
    private int deliverWay;
    private PayInfo payInfo;
    private String payOrderId;
    private String platform;
    /**
     * Gson binds by field name, so the JSON key isAuditOpen fills this field even though the
     * accessors are named isAuditOpen and setAuditOpen.
     */
    private boolean isAuditOpen;
    private String paymentOrder;
    private String orderTimeOut;
    private String shopName;
    private String orderSource;
    /**
     * Purchased lines. Gifts reuse the same TradeItem type, so code that walks both lists must
     * keep them apart.
     */
    private List<TradeItem> tradeItems;
    /**
     * Self-typed nesting for responses that wrap the order. Read it through getContext when the
     * top-level fields are empty.
     */
    private Order context;
    /**
     * Same element type as tradeItems, which lets gift lines be shown with the same code as
     * purchased lines.
     */
    private List<TradeItem> gifts;
    /**
     * Whether the order can be returned. It defaults to false when the JSON omits it.
     */
    private boolean canReturnFlag;
    /**
     * Kept as a String while canReturnPrice is a double, so points must be parsed before any
     * arithmetic.
     */
    private String canReturnPoints;
    /**
     * A double, so sums of prices can pick up binary rounding error; round before showing or
     * comparing amounts.
     */
    private double canReturnPrice;
    /**
     * Not in the sample JSON; null unless the response supplies a pointBack object.
     */
    private ReturnPoint pointBack;
    /**
     * The promotions applied to this order, each a full Marketing object.
     */
    private List<Marketing> tradeMarketings;

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getSellerRemark() {
        return sellerRemark;
    }

    public void setSellerRemark(String sellerRemark) {
        this.sellerRemark = sellerRemark;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Buyer getBuyer() {
        return buyer;
    }

    public void setBuyer(Buyer buyer) {
        this.buyer = buyer;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public String getEncloses() {
        return encloses;
    }

    public void setEncloses(String encloses) {
        this.encloses = encloses;
    }

    public String getRequestIp() {
        return requestIp;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public TradeState getTradeState() {
        return tradeState;
    }

    public void setTradeState(TradeState tradeState) {
        this.tradeState = tradeState;
    }

    public Consignee getConsignee() {
        return consignee;
    }

    public void setConsignee(Consignee consignee) {
        this.consignee = consignee;
    }

    public TradePrice getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(TradePrice tradePrice) {
        this.tradePrice = tradePrice;
    }

    public int getDeliverWay() {
        return deliverWay;
    }

    public void setDeliverWay(int deliverWay) {
        this.deliverWay = deliverWay;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Getter for the isAuditOpen field, named without a get prefix because the field is a boolean.
     */
    public boolean isAuditOpen() {
        return isAuditOpen;
    }

    public void setAuditOpen(boolean auditOpen) {
        isAuditOpen = auditOpen;
    }

    public String getPaymentOrder() {
        return paymentOrder;
    }

    public void setPaymentOrder(String paymentOrder) {
        this.paymentOrder = paymentOrder;
    }

    public String getOrderTimeOut() {
        return orderTimeOut;
    }

    public void setOrderTimeOut(String orderTimeOut) {
        this.orderTimeOut = orderTimeOut;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * Returns the stored list reference, or null when absent, not an empty list.
     */
    public List<TradeItem> getTradeItems() {
        return tradeItems;
    }

    public void setTradeItems(List<TradeItem> tradeItems) {
        this.tradeItems = tradeItems;
    }

    public Order getContext() {
        return context;
    }

    public void setContext(Order context) {
        this.context = context;
    }

    /**
     * Null when the order has no gifts key; the sample shows gifts as a separate array beside
     * tradeItems.
     */
    public List<TradeItem> getGifts() {
        return gifts;
    }

    public void setGifts(List<TradeItem> gifts) {
        this.gifts = gifts;
    }

    public boolean isCanReturnFlag() {
        return canReturnFlag;
    }

    public void setCanReturnFlag(boolean canReturnFlag) {
        this.canReturnFlag = canReturnFlag;
    }

    public String getCanReturnPoints() {
        return canReturnPoints;
    }

    public ReturnPoint getPointBack() {
        return pointBack;
    }

    public void setPointBack(ReturnPoint pointBack) {
        this.pointBack = pointBack;
    }

    public void setCanReturnPoints(String canReturnPoints) {
        this.canReturnPoints = canReturnPoints;
    }

    public double getCanReturnPrice() {
        return canReturnPrice;
    }

    public void setCanReturnPrice(double canReturnPrice) {
        this.canReturnPrice = canReturnPrice;
    }

    public List<Marketing> getTradeMarketings() {
        return tradeMarketings;
    }

    public void setTradeMarketings(List<Marketing> tradeMarketings) {
        this.tradeMarketings = tradeMarketings;
    }

}
