/*
 * Describes one line of a trade: product and sku ids and names, category, brand, picture,
 * quantities, several prices, points and commission values, invoice support with general and
 * special invoices, delivery and return counts, and marketing flags. It is a plain bean with one
 * field per value, and its accessors only store or return that value. No price, quantity or points
 * value is computed or checked here. Callers must keep related values, such as bought, delivered
 * and returnable counts, consistent.
 */
package com.priretia.base.bean;

public class TradeItem extends BaseBean {
    /**
     * num and skuBuyNum are separate longs; setting one does not change the other.
     */
    private long num;
    private long storeId;   //店铺Id
    private String spuId;   //商品Id
    private String spuName; //商品名称
    private String skuId;
    private String skuName; //sku名称
    private String skuNo;   //货号
    /**
     * Weight is text while volume is a double, so using the weight in arithmetic needs parsing
     * first, and it is null when unset.
     */
    private String goodsWeight; //重量
    private double goodsCubage;     //体积
    /**
     * Template id and category id are primitive longs, so an unset one reads as 0.
     */
    private long freightTempId;     //运费模板ID
    private long cateId;    //分类Id
    private String cateName;    //分类名称
    private String pic;
    private String brand;    //品牌
    private String deliverStatus;   //物流状态
    private String unit;     //单位
    /**
     * Each price is set on its own and none is derived from another in this class; each reads 0.0
     * until set.
     */
    private double price;    //售卖价
    private double originalPrice; //原价
    private double levelPrice;    //会员价
    private double supplyPrice;   //供货价
    private double splitPrice;   //分摊后售卖价
    /**
     * Spec details are one string, null when unset; any structure inside it is not parsed here.
     */
    private String specDetails;
    private double distributionCommission;    //分销佣金
    /**
     * Points appear in two types: pointsPrice and skuPoint are doubles, while points and
     * splitPointBack are longs, so arithmetic across them widens the longs to double.
     */
    private  double pointsPrice;   //积分价
    /**
     * isLast() and setLast() expose this field as bean property last, since the is prefix is
     * dropped. setLast assigns it without this because the parameter name differs.
     */
    private boolean isLast;     //是否是最后一个
    /**
     * An int, not a boolean; its values come from callers and are not checked here.
     */
    private int supportInvoice;     //是否支持发票
    /**
     * Both invoice fields are independent of supportInvoice, and this class does not clear them
     * when that value changes.
     */
    private Invoice invoice;    //普票
    private Invoice VATInvoice; //专票
    /**
     * tradePrice and supplier also exist on TradeConfirmItem; this class does not copy them to or
     * from there.
     */
    private TradePrice tradePrice;
    private double deliveryPrice;
    /**
     * storeGoodsNum is an int, unlike the long counts elsewhere in this class, so values above
     * 2147483647 cannot be stored.
     */
    private int storeGoodsNum;
    private Supplier supplier;
    private String buyerRemark; //买家留言
    /**
     * Exposed as bean property fullGift through isFullGift and setFullGift, the same pattern as
     * isLast.
     */
    private boolean isFullGift; //是否满赠
    /**
     * marketingType is an int code with no check on its value here; it is 0 when unset.
     */
    private int marketingType;  //营销类型
    /**
     * canReturnNum and deliveredNum are plain longs with no bound against num, so a value above
     * the bought quantity is accepted as is.
     */
    private long canReturnNum;  //可退货数量
    /**
     * Defaults to false, so a newly created line is unselected until setSelect(true) is called.
     */
    private boolean select;
    private long skuBuyNum; //sku数量
    private double skuPoint;    //sku积分
    private long points;
    private long deliveredNum;   //已经发货数量
    /**
     * A boolean despite the name ending in Type. getFreightType and isFreightType both read it and
     * return the same value, and only setFreightType writes it.
     */
    private boolean freightType;    //运费类型
    private long splitPointBack;    //分摊后返还积分
    /**
     * Both flags are Strings, so an unset flag is null rather than false.
     */
    private String pointBackFlag;   //返回积分标志
    private String pointPayFlag;    //兑换积分标志

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public double getGoodsCubage() {
        return goodsCubage;
    }

    public void setGoodsCubage(double goodsCubage) {
        this.goodsCubage = goodsCubage;
    }

    public long getFreightTempId() {
        return freightTempId;
    }

    public void setFreightTempId(long freightTempId) {
        this.freightTempId = freightTempId;
    }

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(String deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getLevelPrice() {
        return levelPrice;
    }

    public void setLevelPrice(double levelPrice) {
        this.levelPrice = levelPrice;
    }

    public double getSupplyPrice() {
        return supplyPrice;
    }

    public void setSupplyPrice(double supplyPrice) {
        this.supplyPrice = supplyPrice;
    }

    public double getSplitPrice() {
        return splitPrice;
    }

    public void setSplitPrice(double splitPrice) {
        this.splitPrice = splitPrice;
    }

    public String getSpecDetails() {
        return specDetails;
    }

    public void setSpecDetails(String specDetails) {
        this.specDetails = specDetails;
    }

    public double getDistributionCommission() {
        return distributionCommission;
    }

    public void setDistributionCommission(double distributionCommission) {
        this.distributionCommission = distributionCommission;
    }

    public double getPointsPrice() {
        return pointsPrice;
    }

    public void setPointsPrice(double pointsPrice) {
        this.pointsPrice = pointsPrice;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public int getSupportInvoice() {
        return supportInvoice;
    }

    public void setSupportInvoice(int supportInvoice) {
        this.supportInvoice = supportInvoice;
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
     * Writes VATInvoice even though the parameter is named invoice, and leaves the general invoice
     * field as it was.
     */
    public void setVATInvoice(Invoice invoice) {
        this.VATInvoice = invoice;
    }

    public TradePrice getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(TradePrice tradePrice) {
        this.tradePrice = tradePrice;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public int getStoreGoodsNum() {
        return storeGoodsNum;
    }

    public void setStoreGoodsNum(int storeGoodsNum) {
        this.storeGoodsNum = storeGoodsNum;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public boolean isFullGift() {
        return isFullGift;
    }

    public void setFullGift(boolean fullGift) {
        isFullGift = fullGift;
    }

    public int getMarketingType() {
        return marketingType;
    }

    public void setMarketingType(int marketingType) {
        this.marketingType = marketingType;
    }

    public long getCanReturnNum() {
        return canReturnNum;
    }

    public void setCanReturnNum(long canReturnNum) {
        this.canReturnNum = canReturnNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }


    public long getSkuBuyNum() {
        return skuBuyNum;
    }

    public void setSkuBuyNum(long skuBuyNum) {
        this.skuBuyNum = skuBuyNum;
    }

    public double getSkuPoint() {
        return skuPoint;
    }

    public void setSkuPoint(double skuPoint) {
        this.skuPoint = skuPoint;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public long getDeliveredNum() {
        return deliveredNum;
    }

    public void setDeliveredNum(long deliveredNum) {
        this.deliveredNum = deliveredNum;
    }

    public boolean getFreightType() {
        return freightType;
    }

    public void setFreightType(boolean freightType) {
        this.freightType = freightType;
    }

    public long getSplitPointBack() {
        return splitPointBack;
    }

    public void setSplitPointBack(long splitPointBack) {
        this.splitPointBack = splitPointBack;
    }

    public boolean isFreightType() {
        return freightType;
    }

    public String getPointBackFlag() {
        return pointBackFlag;
    }

    public void setPointBackFlag(String pointBackFlag) {
        this.pointBackFlag = pointBackFlag;
    }

    public String getPointPayFlag() {
        return pointPayFlag;
    }

    public void setPointPayFlag(String pointPayFlag) {
        this.pointPayFlag = pointPayFlag;
    }
}
