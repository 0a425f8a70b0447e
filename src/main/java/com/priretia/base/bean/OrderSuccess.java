/*
 * Response wrapper whose context holds one TradeShow per split order, as the sample shows two
 * entries that share an order id but name different suppliers. Status code and message come from
 * elsewhere and are not declared here.
 */
package com.priretia.base.bean;

import java.util.List;

public class OrderSuccess extends BaseBean {
    /**
     * code : K-000000
     * message : 操作成功
     * context : [{"id":"76958263841sp98x","parentId":null,"buyerRemark":null,"sellerRemark":null,"buyerId":"156623097200er14wbe","buyerName":"test","supplierId":"157338926040m01jzniy","supplierStoreId":123455881,"tradeItems":null,"gifts":null,"trade":null,"totalPrice":100,"isHavegift":null},{"id":"76958263841sp98x","parentId":null,"buyerRemark":null,"sellerRemark":null,"buyerId":"156623097200er14wbe","buyerName":"test","supplierId":"157338926040m01jzniy1","supplierStoreId":123455881,"tradeItems":null,"gifts":null,"trade":null,"totalPrice":100,"isHavegift":null}]
     */

    private List<TradeShow> context;

    /**
     * Returns the TradeShow list in response order, or null when the response has no context.
     */
    public List<TradeShow> getContext() {
        return context;
    }

    public void setContext(List<TradeShow> context) {
        this.context = context;
    }

}
