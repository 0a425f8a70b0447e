/*
 * Freight template page wrapper. Here context is a FreightTempPage rather than the same type as in
 * other beans, and its content holds the templates.
 */
package com.priretia.base.bean;

import java.util.List;

public class FreightTempList extends BaseBean {

    private FreightTempPage context;

    public FreightTempPage getContext() {
        return context;
    }

    public static class FreightTempPage extends BaseBean {

        private List<FreightTemp> content;

        public List<FreightTemp> getContent() {
            return content;
        }
    }
}
