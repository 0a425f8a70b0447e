/*
 * Read-only record with an id, shop id and store name, plus two nested holders: GoodsInfoActual
 * with a goods id and goods-info id, and WebGoodData with a title.
 */
package com.priretia.base.bean;

public class WebGoodInfo extends BaseBean {

    private String id;
    private String shopId;
    private String storeName;
    private GoodsInfoActual goodsInfoActual;
    /**
     * data and goodsInfoActual can each be null on their own, so check the holder before calling
     * getTitle() or the id getters.
     */
    private WebGoodData data;

    public String getId() {
        return id;
    }

    public String getShopId() {
        return shopId;
    }

    public String getStoreName() {
        return storeName;
    }

    public GoodsInfoActual getGoodsInfoActual() {
        return goodsInfoActual;
    }

    public WebGoodData getData() {
        return data;
    }

    public static class GoodsInfoActual extends BaseBean {

        private String goodsId;
        private String goodsInfoId;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsInfoId() {
            return goodsInfoId;
        }
    }

    public static class WebGoodData extends BaseBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
