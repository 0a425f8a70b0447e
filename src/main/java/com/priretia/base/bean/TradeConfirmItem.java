/*
 * Groups the data around one supplier: its price breakdown, traded items and gifts, discount
 * lines, store and supplier ids, delivery and payment choices, the buyer's remark, a default
 * invoice address and two invoice objects. It is a plain bean whose getters hand back the stored
 * references, so changing a returned list changes this object's list.
 */
package com.priretia.base.bean;

import java.util.List;

public class TradeConfirmItem extends BaseBean {
    private Supplier supplier;   //供应商
    private TradePrice tradePrice;  //价格分解
    private List<TradeItem> tradeItems;
    private List<TradeItem> gifts;
    private List<DiscountsPrice> discountsPrice;
    /**
     * storeId and supplierId are stored apart from the supplier object, and nothing here keeps
     * them in step with it.
     */
    private long storeId;
    private long supplierId;
    private int deliverWay;     //配送方式
    private int payType;        //支付方式
    private String buyerRemark;     //买家留言
    /**
     * The accessors getiSwitch and setiSwitch keep the lowercase i, so the bean property name
     * stays iSwitch.
     */
    private int iSwitch;
    private boolean sperator;       //分隔符
    private Address defaultInvoiceAddr;
    private Invoice invoice;
    /**
     * By JavaBeans rules the property behind getVATInvoice and setVATInvoice is VATInvoice, not
     * vATInvoice, because its first two letters are capitals.
     */
    private Invoice VATInvoice;

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public TradePrice getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(TradePrice tradePrice) {
        this.tradePrice = tradePrice;
    }

    public List<TradeItem> getTradeItems() {
        return tradeItems;
    }

    public void setTradeItems(List<TradeItem> tradeItems) {
        this.tradeItems = tradeItems;
    }

    public List<TradeItem> getGifts() {
        return gifts;
    }

    public void setGifts(List<TradeItem> gifts) {
        this.gifts = gifts;
    }

    public List<DiscountsPrice> getDiscountsPrice() {
        return discountsPrice;
    }

    public void setDiscountsPrice(List<DiscountsPrice> discountsPrice) {
        this.discountsPrice = discountsPrice;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public int getDeliverWay() {
        return deliverWay;
    }

    public void setDeliverWay(int deliverWay) {
        this.deliverWay = deliverWay;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public int getiSwitch() {
        return iSwitch;
    }

    public void setiSwitch(int iSwitch) {
        this.iSwitch = iSwitch;
    }

    public boolean isSperator() {
        return sperator;
    }

    public void setSperator(boolean sperator) {
        this.sperator = sperator;
    }

    public Address getDefaultInvoiceAddr() {
        return defaultInvoiceAddr;
    }

    public void setDefaultInvoiceAddr(Address defaultInvoiceAddr) {
        this.defaultInvoiceAddr = defaultInvoiceAddr;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public Invoice getVATInvoice() {
        return VATInvoice;
    }

    /**
     * The parameter is named invoice, but this writes VATInvoice and leaves the invoice field
     * untouched.
     */
    public void setVATInvoice(Invoice invoice) {
        this.VATInvoice = invoice;
    }
}
