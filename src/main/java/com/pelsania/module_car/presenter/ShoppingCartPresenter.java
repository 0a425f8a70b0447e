/*
 * Sits between the shopping-cart fragment and its model: each request method passes a user action
 * to the model, and the matching Response method passes the result on to the fragment. The main
 * work happens when a purchase order arrives, where the cart is flattened into sections. Each
 * store gets a header, then its goods grouped by store marketing with any selected gifts added. A
 * final group holds the invalid goods. Two public maps persist across calls: pending buy counts,
 * and chosen gifts per marketing. The section builder prunes the gift map on every build, and the
 * gift-list builder reads it to mark gifts as selected.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.contract.IShoppingCartContract;
import com.pelsania.module_car.fragment.ShoppingCartFragment;
import com.pelsania.module_car.model.ShoppingCartModel;
import com.priretia.base.bean.CartSection;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.bean.FullGiftDetail;
import com.priretia.base.bean.FullGiftLevel;
import com.priretia.base.bean.GiftGoodsSection;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsMarketing;
import com.priretia.base.bean.Marketing;
import com.priretia.base.bean.RecommendData;
import com.priretia.base.bean.ShoppingCart;
import com.priretia.base.bean.Store;
import com.priretia.base.bean.StoreMarketing;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.base.utils.GoodsUtils;
import com.priretia.base.utils.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShoppingCartPresenter extends BasePresenterImpl implements IShoppingCartContract.Presenter{

    /**
     * Keyed by goods info id, holding a buy count. The section builder only reads it, raising a
     * valid goods' buy count when the stored value is larger and the goods is still enabled.
     */
    public Map<String,Integer> goodsWillBuyCountMap;
    /**
     * Keyed by marketing id, holding the gift details chosen for that marketing. Every section
     * build replaces it with a filtered copy, so its contents depend on the last cart received.
     */
    public Map<String, List<FullGiftDetail>> selectGiftGoodsMap;

    @Override
    public IModel createModel() {
        // Both maps are created here, before the model exists. Later code still null-checks them,
        // since they are public and can be reassigned.
        goodsWillBuyCountMap=new HashMap<>();
        selectGiftGoodsMap=new HashMap<>();
        return new ShoppingCartModel();
    }

    /**
     * The ids go to the model unchanged; the cart comes back through fetchPurchaseOrderResponse.
     */
    @Override
    public void fetchPurchaseOrder(Set selectGoodsInfoIds) {
        ((ShoppingCartModel)mIModel).fetchPurchaseOrder(selectGoodsInfoIds);
    }

    @Override
    public void fetchPurchaseOrderResponse(ShoppingCart o) {
        // The sections are built first because building them also writes marketing, buy-count,
        // gift and position flags onto the cart's GoodsInfo objects. The fragment receives both
        // the sections and that same mutated cart.
        List<CartSection> sectionData = getSectionData(o);
        ((ShoppingCartFragment)mIView).fetchPurchaseOrderResponse(sectionData,o);
    }

    @Override
    public void fetchCoupon(List goodsInfoIds) {
        ((ShoppingCartModel)mIModel).fetchCoupon(goodsInfoIds);
    }

    @Override
    public void fetchCouponResponse(List<CouponViews.Coupon> couponList, Map<Long, String> goodsStoreNameMap) {
        ((ShoppingCartFragment)mIView).fetchCouponResponse(couponList,goodsStoreNameMap);
    }

    /**
     * The type and update flag pass through untouched; the result returns through
     * changeGoodsNumResponse together with a special limit count.
     */
    @Override
    public void changeGoodsNum(GoodsInfo goodsIds, int type, boolean isUpdateCount) {
        ((ShoppingCartModel)mIModel).changeGoodsNum(goodsIds,type,isUpdateCount);
    }

    @Override
    public void changeGoodsNumResponse(GoodsInfo goodsInfo, int specialLimitCount, boolean num) {
        ((ShoppingCartFragment)mIView).changeGoodsNumResponse(goodsInfo, specialLimitCount, num);
    }

    @Override
    public void deleteGoodInfoIds(Set deleteGoodsIds) {
        ((ShoppingCartModel)mIModel).deleteGoodInfoIds(deleteGoodsIds);
    }

    @Override
    public void deleteGoodInfoIdsResponse() {
        ((ShoppingCartFragment)mIView).deleteGoodInfoIdsResponse();
    }

    @Override
    public void addGoodsToCollect(Set goodsInfoIds) {
        ((ShoppingCartModel)mIModel).addGoodsToCollect(goodsInfoIds);
    }

    @Override
    public void addGoodsToCollectResponse() {
        ((ShoppingCartFragment)mIView).addGoodsToCollectResponse();
    }

    @Override
    public void receiveCoupon(CouponViews.Coupon coupon) {
        ((ShoppingCartModel)mIModel).receiveCoupon(coupon);
    }

    @Override
    public void receiveCouponResponse(CouponViews.Coupon coupon) {
        ((ShoppingCartFragment)mIView).receiveCouponResponse(coupon);
    }

    @Override
    public void setGoodsMarketing(String goodsInfoId, String marketingId) {
        ((ShoppingCartModel)mIModel).setGoodsMarketing(goodsInfoId,marketingId);
    }

    @Override
    public void setGoodsMarketingResponse() {
        ((ShoppingCartFragment)mIView).setGoodsMarketingResponse();
    }

    @Override
    public void clearInvalid() {
        ((ShoppingCartModel)mIModel).clearInvalid();
    }

    @Override
    public void clearInvalidResponse() {
        ((ShoppingCartFragment)mIView).clearInvalidResponse();
    }

    @Override
    public void submitOrder(Map params) {
        ((ShoppingCartModel)mIModel).submitOrder(params);
    }

    @Override
    public void submitOrderResponse(String tid) {
        ((ShoppingCartFragment)mIView).submitOrderResponse(tid);
    }

    @Override
    public void recommendGoods(Map recommendParams) {
        ((ShoppingCartModel)mIModel).recommendGoods(recommendParams);
    }

    @Override
    public void recommendGoodsResponse(RecommendData recommendData) {
        ((ShoppingCartFragment)mIView).recommendGoodsResponse(recommendData);
    }

    /**
     * Returns an empty list when the cart is null or has no stores or no goods. Otherwise it adds,
     * in order: for each store in the cart's store order, a header section, then goods sections.
     * Invalid goods come last under a synthetic header. Example: store A has goods a1 in marketing
     * m and a2 with none, plus one invalid item x; the result is [A header, a1, a2, invalid
     * header, x].
     */
    private List<CartSection> getSectionData(ShoppingCart purchaseOrder) {
        List<CartSection> sectionData=new ArrayList<>();
        if(purchaseOrder!=null&&
                !ListUtil.isEmpty(purchaseOrder.getStores())&&
                !ListUtil.isEmpty(purchaseOrder.getGoodsInfos())){
            List<GoodsMarketing> goodsMarketings = purchaseOrder.getGoodsMarketings();
            Map<String, List<Marketing>> goodsMarketingMap = purchaseOrder.getGoodsMarketingMap();
            Map<Long,Boolean> storeCouponMap=purchaseOrder.getStoreCouponMap();
            Map<Long,List<StoreMarketing>> storeMarketingMap=purchaseOrder.getStoreMarketingMap();
            // keep selected gifts only for full-gift marketings whose threshold is reached
            Map<String,List<FullGiftDetail>> finalSelectGiftGoodsMap=new HashMap<>();
            // When the cart has no goods marketings, this block is skipped and the empty map
            // replaces the selections at the reassignment below. In that case every chosen gift is
            // dropped.
            if(selectGiftGoodsMap!=null&&!ListUtil.isEmpty(goodsMarketings)){
                for(Map.Entry<String, List<FullGiftDetail>> giftEntity:selectGiftGoodsMap.entrySet()){
                    String marketingId = giftEntity.getKey();
                    List<FullGiftDetail> value = giftEntity.getValue();
                    // Each chosen entry is checked against the marketings of every store. It
                    // survives if any store marketing has the same id, a lack of 0 and marketing
                    // type 2. Several matches just put the same list again.
                    Set<Map.Entry<Long, List<StoreMarketing>>> entries = storeMarketingMap.entrySet();
                    for(Map.Entry<Long, List<StoreMarketing>> marketingEntity:entries){
                        List<StoreMarketing> storeMarketings = marketingEntity.getValue();
                        for (StoreMarketing storeMarketing : storeMarketings) {
                            if(storeMarketing.getMarketingId().equals(marketingId)
                                    &&storeMarketing.getLack()==0
                                    &&storeMarketing.getMarketingType()==2){
                                finalSelectGiftGoodsMap.put(marketingId,value);
                            }
                        }
                    }
                }
            }
            // Everything later in this build, and giftAddedCart after it, sees only the pruned
            // map.
            selectGiftGoodsMap=finalSelectGiftGoodsMap;
            List<GoodsInfo> goodsInfos = purchaseOrder.getGoodsInfos();
            List<GoodsInfo> invalidGoods=new ArrayList<>();
            Map<Long,List<GoodsInfo>> storeGoodsMap=new HashMap<>();
            for(GoodsInfo goodsInfo:goodsInfos){
                // Goods with status 2 go straight to the trailing group and get no marketing
                // fields or buy-count change.
                if(goodsInfo.getGoodsStatus()==2){
                    invalidGoods.add(goodsInfo);
                }else {
                    List<GoodsInfo> goodsInfosList=null;
                    // Valid goods are grouped by store id, keeping their order within the cart.
                    if(storeGoodsMap.containsKey(goodsInfo.getStoreId())){
                        goodsInfosList = storeGoodsMap.get(goodsInfo.getStoreId());
                    }else {
                        goodsInfosList=new ArrayList<>();
                        storeGoodsMap.put(goodsInfo.getStoreId(),goodsInfosList);
                    }
                    // The id is empty when no goods marketing names this goods. getMarketing then
                    // finds nothing unless a marketing's id is itself empty.
                    String marketingId = getGoodsMarketingId(goodsMarketings, goodsInfo.getGoodsInfoId());
                    List<Marketing> marketingList = getGoodsMarketingList(goodsMarketingMap,goodsInfo.getGoodsInfoId());
                    goodsInfo.setMarketing(getMarketing(marketingList,marketingId));
                    goodsInfo.setGoodsMarketingId(marketingId);
                    goodsInfo.setGoodsMarketingList(marketingList);
                    // restore a larger pending buy count if the goods can still be bought
                    if(goodsWillBuyCountMap!=null&&goodsWillBuyCountMap.containsKey(goodsInfo.getGoodsInfoId())){
                        Integer count = goodsWillBuyCountMap.get(goodsInfo.getGoodsInfoId());
                        // Example: a pending count of 5 against a buy count of 3 sets 5 if the
                        // goods is enabled. A pending count of 2 leaves 3, so a smaller pending
                        // count never lowers the cart value.
                        long countLong = Long.valueOf(count).longValue();
                        if(countLong>goodsInfo.getBuyCount()
                                &&GoodsUtils.goodsInfoEnable(goodsInfo,false)){
                            goodsInfo.setBuyCount(countLong);
                        }
                    }
                    goodsInfosList.add(goodsInfo);
                }
            }
            List<Store> stores = purchaseOrder.getStores();
            for(Store store:stores){
                // A store whose goods are all invalid, or that has none, gets no header at all.
                List<GoodsInfo> goodsInfoList = storeGoodsMap.get(store.getStoreId());
                if(goodsInfoList!=null&&goodsInfoList.size()!=0){
                    // The coupon flag comes straight from the cart's store coupon map for this
                    // store id.
                    store.setHasCoupon(storeCouponMap.get(store.getStoreId()));
                    sectionData.add(new CartSection(true,"",store));
                    List<StoreMarketing> finalStoreMarketingList=null;
                    if(storeMarketingMap.containsKey(store.getStoreId())){
                        finalStoreMarketingList=storeMarketingMap.get(store.getStoreId());
                    }
                    if(!ListUtil.isEmpty(finalStoreMarketingList)){
                        Map<String,List<GoodsInfo>> marketingGoodsInfoMap=new HashMap<>();
                        // Each store marketing collects the goods whose chosen marketing id equals
                        // its id, and those goods get a link to that marketing. A marketing with
                        // no matching goods still gets an empty group.
                        for(StoreMarketing storeMarketing:finalStoreMarketingList){
                            String marketingId = storeMarketing.getMarketingId();
                            List<GoodsInfo> goodsInfoList1=new ArrayList<>();
                            for(GoodsInfo commonGoodsInof:goodsInfoList){
                                if(commonGoodsInof.getGoodsMarketingId().equals(marketingId)){
                                    commonGoodsInof.setStoreMarketing(storeMarketing);
                                    goodsInfoList1.add(commonGoodsInof);
                                }
                            }
                            marketingGoodsInfoMap.put(marketingId,goodsInfoList1);
                        }
                        // Selected gifts are appended to the store's own list, which is the list
                        // held in storeGoodsMap, with gift flag 1 and the detail's product number.
                        // They belong to no marketing group, so they stay in the list after the
                        // removals below and appear among the trailing goods.
                        Iterator<StoreMarketing> iterator = finalStoreMarketingList.iterator();
                        while (iterator.hasNext()){
                            StoreMarketing storeMarketing = iterator.next();
                            String marketingId = storeMarketing.getMarketingId();
                            if(selectGiftGoodsMap!=null&&selectGiftGoodsMap.containsKey(marketingId)){
                                List<FullGiftDetail> fullGiftDetails = selectGiftGoodsMap.get(marketingId);
                                for (FullGiftDetail giftDetail:fullGiftDetails){
                                    GoodsInfo goodsInfo = giftDetail.getGoodsInfo();
                                    goodsInfo.setGiftFlag(1);
                                    goodsInfo.setGiftNum(giftDetail.getProductNum());
                                    goodsInfoList.add(goodsInfo);
                                }
                            }
                        }
                        // marketing groups first, then the remaining goods of the store
                        Set<String> marketingGoodsMarketingIds=marketingGoodsInfoMap.keySet();
                        // Groups come out in HashMap key order, which need not match the order of
                        // the store marketing list.
                        for(String str:marketingGoodsMarketingIds){
                            List<GoodsInfo> marketingIdKeyGoodsInfoList = marketingGoodsInfoMap.get(str);
                            // A group's goods are removed from the store list before they are
                            // placed. Goods of groups not yet handled are still in the list. So a
                            // group's final item is marked last only when nothing else remains
                            // after its removal.
                            goodsInfoList.removeAll(marketingIdKeyGoodsInfoList);
                            for(int i=0;i<marketingIdKeyGoodsInfoList.size();i++){
                                GoodsInfo goodsInfo= marketingIdKeyGoodsInfoList.get(i);
                                // Example: a group of three gets storeFirst true, false, false and
                                // hiddenDividerLine true, true, false.
                                goodsInfo.setStoreFirst(i==0);
                                goodsInfo.setHiddenDividerLine(i!=marketingIdKeyGoodsInfoList.size()-1);
                                if(ListUtil.isEmpty(goodsInfoList)){
                                    goodsInfo.setLast(i==marketingIdKeyGoodsInfoList.size()-1);
                                }
                                sectionData.add(new CartSection(goodsInfo));
                            }
                        }
                        // The leftovers are goods without a matching store marketing, plus the
                        // appended gifts. Only the final one is marked last.
                        for(int i=0;i<goodsInfoList.size();i++){
                            GoodsInfo goodsInfo = goodsInfoList.get(i);
                            goodsInfo.setLast(i==goodsInfoList.size()-1);
                            sectionData.add(new CartSection(goodsInfo));
                        }
                    }else {
                        // With no store marketings, the store's goods are listed in their cart
                        // order and only the final one is marked last.
                        for(int i=0;i<goodsInfoList.size();i++){
                            GoodsInfo goodsInfo = goodsInfoList.get(i);
                            goodsInfo.setLast(i==goodsInfoList.size()-1);
                            sectionData.add(new CartSection(goodsInfo));
                        }
                    }
                }
            }
            // The invalid group uses a new Store carrying only the invalid flag as its header. Its
            // goods get no last or divider flags here.
            if(!ListUtil.isEmpty(invalidGoods)) {
                Store invalidStore=new Store();
                invalidStore.setInvalid(true);
                sectionData.add(new CartSection(true,"",invalidStore));
                for(GoodsInfo cartInvalidBean:invalidGoods){
                    sectionData.add(new CartSection(cartInvalidBean));
                }
            }
        }
        return sectionData;
    }

    /**
     * A linear search that stops at the first goods marketing whose goods info id matches. The
     * empty default lets callers compare it with equals without a null check.
     */
    public String getGoodsMarketingId(List<GoodsMarketing> allGoodsMarketingList, String goodsInfoId) {
        String goodsMarketingId="";
        if(!ListUtil.isEmpty(allGoodsMarketingList)){
            for(GoodsMarketing goodsMarketing:allGoodsMarketingList){
                if(goodsMarketing.getGoodsInfoId().equals(goodsInfoId)){
                    goodsMarketingId=goodsMarketing.getMarketingId();
                    break;
                }
            }
        }
        return goodsMarketingId;
    }

    /**
     * Returns the first marketing whose id equals the given one, or null when the list is empty or
     * nothing matches.
     */
    public Marketing getMarketing(List<Marketing> marketingList, String goodsMarketingId){
        Marketing result=null;
        if(!ListUtil.isEmpty(marketingList)){
            for(Marketing marketing:marketingList){
                if(marketing.getMarketingId().equals(goodsMarketingId)){
                    result=marketing;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The result is always a new ArrayList, so the GoodsInfo receives its own list rather than the
     * one stored in the cart's map. It is empty when the map or the key is absent.
     */
    public List getGoodsMarketingList(Map<String, List<Marketing>> marketingMap, String goodsInfoId){
        List resultList=new ArrayList();
        if(marketingMap!=null&&marketingMap.containsKey(goodsInfoId)){
            List<Marketing> marketings = marketingMap.get(goodsInfoId);
            resultList.addAll(marketings);
        }
        return resultList;
    }

    /**
     * The same copying pattern as getGoodsMarketingList, returning a new list that is empty unless
     * the map holds the given key.
     */
    public List getStoreMarketingList(Map<Integer, List<StoreMarketing>> marketingMap, String storeId) {
        List resultList=new ArrayList();
        if(marketingMap!=null&&marketingMap.containsKey(storeId)){
            List<StoreMarketing> marketings = marketingMap.get(storeId);
            resultList.addAll(marketings);
        }
        return resultList;
    }

    /**
     * Builds the gift picker rows: each level gets a header carrying the marketing's sub type,
     * followed by its detail rows. Example: levels with two and one details give five sections.
     * The gift goods response must be present whenever the level list is.
     */
    public List getGiftGoods(StoreMarketing storeMarketing) {
        List resultList=new ArrayList<>();
        if(storeMarketing!=null&&storeMarketing.getFullGiftLevelList()!=null){
            List<GoodsInfo> giftGoodsList = storeMarketing.getGiftGoodsInfoResponse().getGoodsInfos();
            for(FullGiftLevel fullGiftLevel:storeMarketing.getFullGiftLevelList()){
                fullGiftLevel.setSubType(storeMarketing.getSubType());
                GiftGoodsSection levelSection=new GiftGoodsSection(true,"",fullGiftLevel);
                resultList.add(levelSection);
                List<FullGiftDetail> fullGiftDetailList = fullGiftLevel.getFullGiftDetailList();
                for(FullGiftDetail fullGiftDetail:fullGiftDetailList){
                    // Each detail is tied back to its level so a row knows which threshold it
                    // belongs to.
                    fullGiftDetail=getFullGiftDetailInfo(storeMarketing.getMarketingId(),fullGiftDetail,giftGoodsList);
                    fullGiftDetail.setFullGiftLevel(fullGiftLevel);
                    GiftGoodsSection detailSection=new GiftGoodsSection(fullGiftDetail);
                    resultList.add(detailSection);
                }
            }
        }
        return resultList;
    }

    /**
     * A detail is linked to the gift goods whose goods info id equals its product id. If several
     * match, the last one wins. With no match, neither the goods info nor the selected flag is set
     * here.
     */
    private FullGiftDetail getFullGiftDetailInfo(String marketingId, FullGiftDetail fullGiftDetail, List<GoodsInfo> giftGoodsList) {
        for(GoodsInfo goodsInfo:giftGoodsList){
            if(fullGiftDetail.getProductId().equals(goodsInfo.getGoodsInfoId())){
                fullGiftDetail.setGoodsInfo(goodsInfo);
                boolean added = giftAddedCart(marketingId, fullGiftDetail);
                fullGiftDetail.setSelected(added);
            }
        }
        return fullGiftDetail;
    }

    /**
     * A gift counts as added only when the current, pruned selection for this marketing holds a
     * detail with the same gift detail id.
     */
    private boolean giftAddedCart(String marketingId, FullGiftDetail fullGiftDetail) {
        if(selectGiftGoodsMap!=null&&selectGiftGoodsMap.containsKey(marketingId)){
            List<FullGiftDetail> fullGiftDetails = selectGiftGoodsMap.get(marketingId);
            for(FullGiftDetail fullGiftDetail1:fullGiftDetails){
                if(fullGiftDetail1.getGiftDetailId().equals(fullGiftDetail.getGiftDetailId()))
                    return true;
            }
        }
        return false;
    }
}
