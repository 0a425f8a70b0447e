/*
 * Delivery history: tradeDeliver lists shipments, each with an id, a time, shipped items, gift
 * items and logistics. Both the wrapper and each Delivery nest a context of their own type.
 * Nothing here has setters, so values are whatever the object was built with.
 */
package com.priretia.base.bean;

import java.util.List;

public class DeliveryListData extends BaseBean {

    private DeliveryListData context;
    private List<Delivery> tradeDeliver;

    public DeliveryListData getContext() {
        return context;
    }

    public List<Delivery> getTradeDeliver() {
        return tradeDeliver;
    }

    public static class Delivery extends BaseBean {

        private Delivery context;
        private String deliverId;
        private String deliverTime;
        private List<Shipping> shippingItems;
        /**
         * Gifts are kept apart from shippingItems even though both use Shipping, so code that
         * counts a shipment's items has to read both lists.
         */
        private List<Shipping> giftItemList;
        private Logistics logistics;

        public Delivery getContext() {
            return context;
        }

        public String getDeliverId() {
            return deliverId;
        }

        public String getDeliverTime() {
            return deliverTime;
        }

        public List<Shipping> getShippingItems() {
            return shippingItems;
        }

        public List<Shipping> getGiftItemList() {
            return giftItemList;
        }

        public Logistics getLogistics() {
            return logistics;
        }
    }
}
