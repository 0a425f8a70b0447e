/*
 * Reaches a single int through context, then payGateway, then isOpen; either holder may be null,
 * and isOpen reads 0 when absent.
 */
package com.priretia.base.bean;

public class UnionB2bConfig extends BaseBean {

    private B2bConfig context;

    public B2bConfig getContext() {
        return context;
    }

    public static class B2bConfig extends BaseBean {

        private PayGateway payGateway;

        public PayGateway getPayGateway() {
            return payGateway;
        }
    }

    public static class PayGateway extends BaseBean {

        private int isOpen;

        public int getIsOpen() {
            return isOpen;
        }
    }
}
