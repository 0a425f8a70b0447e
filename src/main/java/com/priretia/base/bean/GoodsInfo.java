/*
 * Holds one goods record as a mutable set of fields with paired getters and setters and no other
 * logic: identifiers, many price figures, stock and sales counters, marketing and coupon data,
 * cart quantities and list display flags. Every setter stores its argument as given, so no field
 * is derived from or checked against another. Keeping pairs such as an interval min and max, or a
 * flag and the price it governs, consistent is the caller's job. Unset primitive fields read as 0
 * or false and unset references as null. Records nest through buyGoodsInfos, a list of this same
 * class.
 */
package com.priretia.base.bean;

import java.util.List;

public class GoodsInfo extends BaseBean {

    // 商品原价
    private double marketPrice;

    // 最小规格分销价
    private double supplyPrice;

    // 建议零售价
    private double suggestPrice;

    /**
     * Primitive double, so a price that was never set reads as 0.0 and cannot be told apart from a
     * real zero price.
     */
    public double getSuggestPrice() {
        return suggestPrice;
    }

    /**
     * Negative or zero values are accepted; no range check is made here or in any other price
     * setter.
     */
    public void setSuggestPrice(double suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    //商品ID
    private String goodsInfoId;

    //spu编号
    private String goodsId;

    //商品编号
    private String goodsInfoNo;

    //商品名称
    private String goodsInfoName;

    //商品图片
    private String goodsInfoImg;

    //商品条形码
    private String goodsInfoBarcode;

    //库存
    private long stock;

    //最低分销返点比例
    private String levelPointBackFlag;

    //保质期
    private String expireTime;

    //批次号
    private String batchNumber;

    /**
     * The value is kept as text, while the numeric ratios live in levelPointBack and the interval
     * min and max fields; nothing here converts between the text and those numbers.
     */
    public String getLevelPointBackFlag() {
        return levelPointBackFlag;
    }

    public void setLevelPointBackFlag(String levelPointBackFlag) {
        this.levelPointBackFlag = levelPointBackFlag;
    }

    /**
     * A stock that was never set reads as 0, which looks the same as an empty stock.
     */
    public long getStock() {
        return stock;
    }

    /**
     * Stock and goodsStatus are written separately, so setting stock to 0 does not change the
     * status, and setting a status does not change stock.
     */
    public void setStock(long stock) {
        this.stock = stock;
    }

    /**
     * The value is returned as raw text; no date parsing or format check is applied in this class.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    /**
     * 市场价
     *
     * @return
     */
    public double getMarketPrice() {
        return marketPrice;
    }

    /**
     * No order among marketPrice, supplyPrice, salePrice, promotionPrice and the others is
     * enforced; each price field changes only through its own setter.
     */
    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * 分销价
     *
     * @return
     */
    public double getSupplyPrice() {
        return supplyPrice;
    }

    public void setSupplyPrice(double supplyPrice) {
        this.supplyPrice = supplyPrice;
    }

    /**
     * 拼团价
     */
    private double grouponPrice;

    /**
     * 成本价
     */
    private double costPrice;

    /**
     * 商家ID
     */
    private String companyInfoId;

    /**
     * 店铺ID
     */
    private long storeId;

    /**
     * 店铺名称
     */
    private String storeName;

    /**
     * 多购优惠价格
     */
    private double salePrice;

    /**
     * 多购优惠级别
     */
    private int priceType;

    /**
     * 数量
     */
    private long count;

    /**
     * 最大数量(按秒杀活动来)
     */
    private long maxCount;

    /**
     * 规格文本
     */
    private String specText;

    /**
     * 多购区间价格 -最小
     */
    private double intervalMinPrice;

    /**
     * 多购区间价格 -最大
     */
    private double intervalMaxPrice;

    /**
     * Both ids are strings; an unset id is null rather than empty, so callers comparing ids must
     * allow for null.
     */
    public String getGoodsInfoId() {
        return goodsInfoId;
    }

    public void setGoodsInfoId(String goodsInfoId) {
        this.goodsInfoId = goodsInfoId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsInfoName() {
        return goodsInfoName;
    }

    public void setGoodsInfoName(String goodsInfoName) {
        this.goodsInfoName = goodsInfoName;
    }

    public String getGoodsInfoNo() {
        return goodsInfoNo;
    }

    public void setGoodsInfoNo(String goodsInfoNo) {
        this.goodsInfoNo = goodsInfoNo;
    }

    public String getGoodsInfoImg() {
        return goodsInfoImg;
    }

    public void setGoodsInfoImg(String goodsInfoImg) {
        this.goodsInfoImg = goodsInfoImg;
    }

    public String getGoodsInfoBarcode() {
        return goodsInfoBarcode;
    }

    public void setGoodsInfoBarcode(String goodsInfoBarcode) {
        this.goodsInfoBarcode = goodsInfoBarcode;
    }

    public double getGrouponPrice() {
        return grouponPrice;
    }

    public void setGrouponPrice(double grouponPrice) {
        this.grouponPrice = grouponPrice;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public String getCompanyInfoId() {
        return companyInfoId;
    }

    public void setCompanyInfoId(String companyInfoId) {
        this.companyInfoId = companyInfoId;
    }

    /**
     * Primitive long, so a missing store id reads as 0 rather than null.
     */
    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    /**
     * A plain int code; this class defines no constants or allowed values for it.
     */
    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    /**
     * buyCount is declared just below these accessors; where a field sits has no effect on its
     * behaviour in Java.
     */
    public long getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(long buyCount) {
        this.buyCount = buyCount;
    }

    private long buyCount;

    /**
     * count, buyCount, maxCount and the text num are four separate quantities, and setting one
     * never updates the others.
     */
    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getMaxCount() {
        return maxCount;
    }

    /**
     * Nothing clamps count to maxCount; any cap has to be applied by whoever sets the count.
     */
    public void setMaxCount(long maxCount) {
        this.maxCount = maxCount;
    }

    public String getSpecText() {
        return specText;
    }

    public void setSpecText(String specText) {
        this.specText = specText;
    }

    /**
     * Min and max use separate setters, so nothing keeps min at or below max; setting 5.0 as min
     * and 3.0 as max returns both unchanged.
     */
    public double getIntervalMinPrice() {
        return intervalMinPrice;
    }

    public void setIntervalMinPrice(double intervalMinPrice) {
        this.intervalMinPrice = intervalMinPrice;
    }

    public double getIntervalMaxPrice() {
        return intervalMaxPrice;
    }

    public void setIntervalMaxPrice(double intervalMaxPrice) {
        this.intervalMaxPrice = intervalMaxPrice;
    }

    /**
     * This reads a field declared at the very end of the class.
     */
    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /**
     * 选择框是否选中
     */
    private boolean checked;

    /**************规格属性******************/

    // 商品状态，0: 正常 1：缺货 2：失效
    private int goodsStatus;

    /**
     * checked, select and editSelect are three independent flags; toggling one leaves the other
     * two as they were.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Independent of stock: a record with stock 10 can carry any status code, because neither
     * setter reads the other field.
     */
    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    //商品单位
    private String goodsUnit;
    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    /**
     * The unit of measure for volume and weight is not specified in this class.
     */
    public double getGoodsCubage() {
        return goodsCubage;
    }

    public void setGoodsCubage(double goodsCubage) {
        this.goodsCubage = goodsCubage;
    }

    public double getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(double goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getFreightTempId() {
        return freightTempId;
    }

    public void setFreightTempId(String freightTempId) {
        this.freightTempId = freightTempId;
    }

    /**
     * The counters have plain setters and no increment method, so a change means reading the
     * value, adjusting it and writing the new total back.
     */
    public long getGoodsEvaluateNum() {
        return goodsEvaluateNum;
    }

    public void setGoodsEvaluateNum(long goodsEvaluateNum) {
        this.goodsEvaluateNum = goodsEvaluateNum;
    }

    public long getGoodsCollectNum() {
        return goodsCollectNum;
    }

    public void setGoodsCollectNum(long goodsCollectNum) {
        this.goodsCollectNum = goodsCollectNum;
    }

    public long getGoodsSalesNum() {
        return goodsSalesNum;
    }

    public void setGoodsSalesNum(long goodsSalesNum) {
        this.goodsSalesNum = goodsSalesNum;
    }

    /**
     * Not checked against goodsEvaluateNum, so a favourable count above the total count is
     * accepted.
     */
    public long getGoodsFavorableCommentNum() {
        return goodsFavorableCommentNum;
    }

    public void setGoodsFavorableCommentNum(long goodsFavorableCommentNum) {
        this.goodsFavorableCommentNum = goodsFavorableCommentNum;
    }

    // 商品体积
    private double goodsCubage;

    // 商品重量
    private double goodsWeight;

    //运费模板
    private String freightTempId;


    //订单评价数量
    private long goodsEvaluateNum;

    //商品收藏次数
    private long goodsCollectNum;

    //订单销量
    private long goodsSalesNum;

    //商品好评数量
    private long goodsFavorableCommentNum;

    //注意：此为规格-规格值关联ID
    private List<String> specDetailRelIds;

    /**
     * 区间价格
     */
    private List<String> intervalPriceIds;


    /**
     * The stored list is returned as is, not a copy, so a caller's edits change this record; it is
     * null until set.
     */
    public List<String> getSpecDetailRelIds() {
        return specDetailRelIds;
    }

    /**
     * The caller's list reference is kept, so later changes to that list show through the getter.
     */
    public void setSpecDetailRelIds(List<String> specDetailRelIds) {
        this.specDetailRelIds = specDetailRelIds;
    }

    public List<String> getIntervalPriceIds() {
        return intervalPriceIds;
    }

    public void setIntervalPriceIds(List<String> intervalPriceIds) {
        this.intervalPriceIds = intervalPriceIds;
    }

    /**
     * 营销标签
     */
    private List<MarketingLabel> marketingLabels;

    /***
     * 关联优惠券标记信息
     */
    private List<CouponLabel> couponLabels;

    /**
     * 选中标识
     */
    private boolean select;


    /**
     * 局部变量，编辑框是否选中
     */
    private boolean editSelect;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The list may be null when no labels were set, so callers iterating over it must check first.
     */
    public List<MarketingLabel> getMarketingLabels() {
        return marketingLabels;
    }

    public void setMarketingLabels(List<MarketingLabel> marketingLabels) {
        this.marketingLabels = marketingLabels;
    }

    public List<CouponLabel> getCouponLabels() {
        return couponLabels;
    }

    public void setCouponLabels(List<CouponLabel> couponLabels) {
        this.couponLabels = couponLabels;
    }

    public boolean isEditSelect() {
        return editSelect;
    }

    public void setEditSelect(boolean editSelect) {
        this.editSelect = editSelect;
    }


    /**
     * 是否店铺中第一个商品
     */
    private boolean isStoreFirst;

    /**
     * Under JavaBeans naming, isStoreFirst() and setStoreFirst() expose a property called
     * storeFirst. Tools that go through bean properties therefore see storeFirst, while tools that
     * read fields see isStoreFirst.
     */
    public boolean isStoreFirst() {
        return isStoreFirst;
    }

    public void setStoreFirst(boolean storeFirst) {
        isStoreFirst = storeFirst;
    }


    /**
     * 是否隐藏下分割线
     */
    private boolean hiddenDividerLine;

    /**
     * Set independently of the last-item flag; nothing here derives one from the other.
     */
    public boolean isHiddenDividerLine() {
        return hiddenDividerLine;
    }

    public void setHiddenDividerLine(boolean hiddenDividerLine) {
        this.hiddenDividerLine = hiddenDividerLine;
    }


    /**
     * 是否是最后一个商品
     */
    private boolean isLast;

    /**
     * As with storeFirst, the bean property from these accessors is named last, while the field is
     * isLast.
     */
    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    // 商品关联营销活动主键，查询[我参加的活动]使用
    private String goodsMarketingId;

    /**
     * This id is stored apart from marketing and goodsMarketingList; nothing checks that it
     * matches any of them.
     */
    public String getGoodsMarketingId() {
        return goodsMarketingId;
    }

    public void setGoodsMarketingId(String goodsMarketingId) {
        this.goodsMarketingId = goodsMarketingId;
    }

    // 商品关联营销活动
    private Marketing marketing;

    /**
     * The single activity object sits alongside goodsMarketingList, and setting either one leaves
     * the other untouched.
     */
    public Marketing getMarketing() {
        return marketing;
    }

    public void setMarketing(Marketing marketing) {
        this.marketing = marketing;
    }

    /**
     * 商品关联营销活动
     */
    private List<Marketing> goodsMarketingList;

    public List<Marketing> getGoodsMarketingList() {
        return goodsMarketingList;
    }

    public void setGoodsMarketingList(List<Marketing> goodsMarketingList) {
        this.goodsMarketingList = goodsMarketingList;
    }

    /**
     * 店铺营销活动信息
     */
    private StoreMarketing storeMarketing;

    public StoreMarketing getStoreMarketing() {
        return storeMarketing;
    }

    public void setStoreMarketing(StoreMarketing storeMarketing) {
        this.storeMarketing = storeMarketing;
    }

    private int companyType;

    /**
     * A plain int code with no constants defined here, unlike saleType, which is held as text.
     */
    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    // 仓库类型
    private String saleType;

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    // 已采销售量
    private long singleProductNum;

    public long getSingleProductNum() {
        return singleProductNum;
    }

    public void setSingleProductNum(long singleProductNum) {
        this.singleProductNum = singleProductNum;
    }

    /**
     * 奖励区间最小赠品数量
     */
    private long giftNum;

    /**
     * The gift quantity is stored apart from count and buyCount, with no relation enforced between
     * them.
     */
    public long getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(long giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * This reads a field declared further down; as with the other interval pairs, min and max are
     * not checked against each other.
     */
    public double getSingleIntervalMinProductPrice() {
        return singleIntervalMinProductPrice;
    }

    public void setSingleIntervalMinProductPrice(double singleIntervalMinProductPrice) {
        this.singleIntervalMinProductPrice = singleIntervalMinProductPrice;
    }

    public double getSingleIntervalMaxProductPrice() {
        return singleIntervalMaxProductPrice;
    }

    public void setSingleIntervalMaxProductPrice(double singleIntervalMaxProductPrice) {
        this.singleIntervalMaxProductPrice = singleIntervalMaxProductPrice;
    }

    /**
     * 单品采购价
     */
    private double singleProductPrice;


    //最小商品返点比例
    private double intervalMinLevelPointBack;

    //最大商品返点比例
    private double intervalMaxLevelPointBack;

    /**
     * The numeric ratio is declared near the end of the class and is separate from the text
     * levelPointBackFlag.
     */
    public double getLevelPointBack() {
        return levelPointBack;
    }

    public void setLevelPointBack(double levelPointBack) {
        this.levelPointBack = levelPointBack;
    }

    /**
     * No check keeps the min ratio at or below the max ratio.
     */
    public double getIntervalMinLevelPointBack() {
        return intervalMinLevelPointBack;
    }

    public void setIntervalMinLevelPointBack(double intervalMinLevelPointBack) {
        this.intervalMinLevelPointBack = intervalMinLevelPointBack;
    }

    public double getIntervalMaxLevelPointBack() {
        return intervalMaxLevelPointBack;
    }

    public void setIntervalMaxLevelPointBack(double intervalMaxLevelPointBack) {
        this.intervalMaxLevelPointBack = intervalMaxLevelPointBack;
    }

    // 最小区间单品价
    private double singleIntervalMinProductPrice;

    // 最大区间单品价
    private double singleIntervalMaxProductPrice;

    public double getSingleProductPrice() {
        return singleProductPrice;
    }

    public void setSingleProductPrice(double singleProductPrice) {
        this.singleProductPrice = singleProductPrice;
    }

    // 商品在选择插入购物车中，使用的字段
    private List<String> mockSpecIds;

    /**
     * This list is paired with mockSpecDetailIds but set separately; nothing checks that the two
     * lists have the same size or order.
     */
    public List<String> getMockSpecIds() {
        return mockSpecIds;
    }

    public void setMockSpecIds(List<String> mockSpecIds) {
        this.mockSpecIds = mockSpecIds;
    }

    public List<String> getMockSpecDetailIds() {
        return mockSpecDetailIds;
    }

    public void setMockSpecDetailIds(List<String> mockSpecDetailIds) {
        this.mockSpecDetailIds = mockSpecDetailIds;
    }

    // 商品在选择插入购物车中，使用的字段
    private List<String> mockSpecDetailIds;

    //促销启用标识
    private boolean promotionFlag;

    //促销价格
    private double promotionPrice;

    //是否允许手工价格录入
    private int allowPriceSet;

    //是否属于赠品
    private int giftFlag;


    //返点比例
    private double levelPointBack;

    /**
     * The flag does not gate getPromotionPrice, which returns the stored price whatever the flag
     * is, so callers must check the flag themselves.
     */
    public boolean isPromotionFlag() {
        return promotionFlag;
    }

    public void setPromotionFlag(boolean promotionFlag) {
        this.promotionFlag = promotionFlag;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    /**
     * An int rather than a boolean, so any integer is accepted; the class gives no meaning to
     * particular values.
     */
    public int getAllowPriceSet() {
        return allowPriceSet;
    }

    public void setAllowPriceSet(int allowPriceSet) {
        this.allowPriceSet = allowPriceSet;
    }

    /**
     * Like allowPriceSet, an int flag with no allowed values defined here.
     */
    public int getGiftFlag() {
        return giftFlag;
    }

    public void setGiftFlag(int giftFlag) {
        this.giftFlag = giftFlag;
    }

    /***
     * 购物车提交时，购买数量
     */
    private String num;

    /**
     * 采购单-满赠购买商品信息
     */
    private List<GoodsInfo> buyGoodsInfos;

    /**
     * The quantity is kept as text, unlike count and buyCount; nothing parses it here, so a caller
     * converting it must handle null or non-numeric text.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Entries are records of this same class and can hold their own buyGoodsInfos, so the type
     * puts no limit on nesting depth.
     */
    public List<GoodsInfo> getBuyGoodsInfos() {
        return buyGoodsInfos;
    }

    public void setBuyGoodsInfos(List<GoodsInfo> buyGoodsInfos) {
        this.buyGoodsInfos = buyGoodsInfos;
    }

    //商品分类
    private String cateId;

    //品牌
    private String brandId;
}
