/*
 * Here context is a list of PayStyle entries, each an id with channel and terminal strings, rather
 * than a self-typed wrapper, so there is no further nesting.
 */
package com.priretia.base.bean;

import java.util.List;

public class PayStyleList extends BaseBean {

    private List<PayStyle> context;

    public List<PayStyle> getContext() {
        return context;
    }

    public static class PayStyle extends BaseBean {

        private String id;
        private String channel;
        private String terminal;

        public String getId() {
            return id;
        }

        public String getChannel() {
            return channel;
        }

        public String getTerminal() {
            return terminal;
        }
    }
}
