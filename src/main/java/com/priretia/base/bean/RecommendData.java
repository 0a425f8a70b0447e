/*
 * A page of GoodsInfo with first/last flags that can sit two levels deep: getContext() and
 * getGoodsRecommendVOPage() both return this type, so content under context.goodsRecommendVOPage
 * is reached by chaining both getters.
 */
package com.priretia.base.bean;

import java.util.List;

public class RecommendData extends BaseBean {

    private RecommendData context;
    private RecommendData goodsRecommendVOPage;
    private List<GoodsInfo> content;
    private boolean first;
    private boolean last;

    public RecommendData getContext() {
        return context;
    }

    public RecommendData getGoodsRecommendVOPage() {
        return goodsRecommendVOPage;
    }

    public List<GoodsInfo> getContent() {
        return content;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
