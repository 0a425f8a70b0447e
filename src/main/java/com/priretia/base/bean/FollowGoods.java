/*
 * Followed-goods response: goodsInfos is a paged list of GoodsInfo, and goodsIntervalPrices is a
 * separate list of interval prices, both under a nested context of the same type.
 */
package com.priretia.base.bean;

import java.util.List;

public class FollowGoods extends BaseBean {

    private FollowGoods context;
    private FollowGoodsInfos goodsInfos;
    private List<GoodsIntervalPrice> goodsIntervalPrices;

    public FollowGoods getContext() {
        return context;
    }

    public FollowGoodsInfos getGoodsInfos() {
        return goodsInfos;
    }

    public List<GoodsIntervalPrice> getGoodsIntervalPrices() {
        return goodsIntervalPrices;
    }

    /**
     * Page metadata: numberOfElements counts the items on this page and total counts them across
     * all pages, while first and last mark the two ends. For example, a total of 25 at 10 per page
     * gives last true on the third page.
     */
    public static class FollowGoodsInfos extends BaseBean {

        private List<GoodsInfo> content;
        private int numberOfElements;
        private int total;
        private boolean first;
        private boolean last;

        public List<GoodsInfo> getContent() {
            return content;
        }

        public int getNumberOfElements() {
            return numberOfElements;
        }

        public int getTotal() {
            return total;
        }

        public boolean isFirst() {
            return first;
        }

        public boolean isLast() {
            return last;
        }
    }
}
