/*
 * Data holder for one promotion, shaped like the sample JSON above. It carries name, integer type
 * codes, the time window as text, the owning store, and the discount, reduction, gift and scope
 * level lists. The context field holds a nested Marketing, so the class can also be read as a
 * response wrapper with the promotion one level down. Fields missing from the JSON are left by
 * Gson at their Java defaults: null for lists and strings, 0 for numbers, false for select.
 */
package com.priretia.base.bean;

import java.util.List;

public class Marketing extends BaseBean {
    /**
     * marketingName : 满折营销9
     * marketingType : 0
     * subType : 0
     * isBoss : 0
     * beginTime : 2019-05-21 16:21:53
     * endTime : 2019-05-31 16:21:55
     * storeId : 123459600
     * isPause : 0
     * createTime : 2019-05-23 14:32:11
     * marketingJoinLevel : 0
     * fullDiscountLevelList : [{"discountLevelId":"ff808081649d0b8b0164d86b1cd20001","marketingId":"ff808081649d0b8b0164d86b1cd20000","fullAmount":999,"discount":0.7}]
     * fullReductionLevelList : [{"reductionLevelId":"ff808081649d0b8b0164d86b1cd20001","marketingId":"ff808081649d0b8b0164d86b1cd20000","fullAmount":999,"reduction":150}]
     * marketingScopeList : [{"marketingScopeId":"ff808081649d0b8b0164d86b1cd20001","marketingId":"ff808081649d0b8b0164d86b1cd20000","scopeId":"157338926040m01jzniy"}]
     * joinLevelList : [2,3,1,4,5]
     * fullGiftLevelList : [{"giftLevelId":"ff808081649d0b8b0164d86b1cd20001","marketingId":"ff808081649d0b8b0164d86b1cd20000","fullAmount":90,"fullCount":5,"isFlawlessSend":0,"gifts":[{"giftId":"ff808081649d0b8b0164d86b1cd20001","giftLevelId":"ff808081649d0b8b0164d86b1cd20000","num":999,"productId":"ff808081649d0b8b0164d86b1cd200000"}]}]
     */

    private String marketingId;
    private String marketingName;
    /**
     * marketingType, subType, isBoss and isPause are kept as plain int codes; their meanings are
     * not defined here.
     */
    private int marketingType;
    private int subType;
    private int isBoss;
    /**
     * Both ends of the window stay as raw strings. Any comparison or date parsing has to happen in
     * the caller.
     */
    private String beginTime;
    private String endTime;
    /**
     * A long, so store ids wider than int still fit.
     */
    private long storeId;
    private int isPause;
    private String createTime;
    private String createPerson;
    private int marketingJoinLevel;
    /**
     * Not part of the sample JSON. It stays false unless a caller sets it or the JSON carries a
     * select key.
     */
    private boolean select;

    private List<FullDiscountLevel> fullDiscountLevelList;
    private List<FullReductionLevel> fullReductionLevelList;
    private List<MarketingScope> marketingScopeList;
    /**
     * Kept as Long values in the order the JSON lists them; Gson does not sort or dedupe them.
     */
    private List<Long> joinLevelList;
    private List<FullGiftLevel> fullGiftLevelList;
    /**
     * Not in the sample JSON; stays null unless the response supplies skuIds.
     */
    private List<String> skuIds;
    /**
     * A single gift level held apart from fullGiftLevelList, for code that needs one chosen tier.
     * Nothing here links it to an entry of the list.
     */
    private FullGiftLevel giftLevel;

    /**
     * Self-typed nesting: when a response wraps the promotion, the real data is read through
     * getContext.
     */
    private Marketing context;

    /**
     * Returns the nested promotion, or null when the JSON has no context object.
     */
    public Marketing getContext() {
        return context;
    }

    public void setContext(Marketing context) {
        this.context = context;
    }

    /**
     * The list getters return the stored reference, not a copy, so changes made by a caller show
     * up in this object.
     */
    public List<FullDiscountLevel> getFullDiscountLevelList() {
        return fullDiscountLevelList;
    }

    public void setFullDiscountLevelList(List<FullDiscountLevel> fullDiscountLevelList) {
        this.fullDiscountLevelList = fullDiscountLevelList;
    }

    public List<FullGiftLevel> getFullGiftLevelList() {
        return fullGiftLevelList;
    }

    public void setFullGiftLevelList(List<FullGiftLevel> fullGiftLevelList) {
        this.fullGiftLevelList = fullGiftLevelList;
    }

    public String getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(String marketingId) {
        this.marketingId = marketingId;
    }

    public String getMarketingName() {
        return marketingName;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public int getMarketingType() {
        return marketingType;
    }

    public void setMarketingType(int marketingType) {
        this.marketingType = marketingType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getIsBoss() {
        return isBoss;
    }

    public void setIsBoss(int isBoss) {
        this.isBoss = isBoss;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatePerson() {
        return createPerson;
    }

    public void setCreatePerson(String createPerson) {
        this.createPerson = createPerson;
    }

    public int getMarketingJoinLevel() {
        return marketingJoinLevel;
    }

    public void setMarketingJoinLevel(int marketingJoinLevel) {
        this.marketingJoinLevel = marketingJoinLevel;
    }

    public List<FullReductionLevel> getFullReductionLevelList() {
        return fullReductionLevelList;
    }

    public void setFullReductionLevelList(List<FullReductionLevel> fullReductionLevelList) {
        this.fullReductionLevelList = fullReductionLevelList;
    }

    public List<MarketingScope> getMarketingScopeList() {
        return marketingScopeList;
    }

    public void setMarketingScopeList(List<MarketingScope> marketingScopeList) {
        this.marketingScopeList = marketingScopeList;
    }

    /**
     * Each value is boxed as a Long, so compare them with equals rather than ==.
     */
    public List<Long> getJoinLevelList() {
        return joinLevelList;
    }

    public void setJoinLevelList(List<Long> joinLevelList) {
        this.joinLevelList = joinLevelList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(List<String> skuIds) {
        this.skuIds = skuIds;
    }

    public FullGiftLevel getGiftLevel() {
        return giftLevel;
    }

    public void setGiftLevel(FullGiftLevel giftLevel) {
        this.giftLevel = giftLevel;
    }
}
