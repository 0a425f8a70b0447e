/*
 * Models three levels, data then wechat then pathname; any level may be null, so
 * getData().getWechat().getPathname() needs a null check at each step.
 */
package com.priretia.base.bean;

public class Magic extends BaseBean {

    private MagicData data;

    public MagicData getData() {
        return data;
    }

    public static class MagicData extends BaseBean {

        private Wechat wechat;

        public Wechat getWechat() {
            return wechat;
        }
    }

    public static class Wechat extends BaseBean {

        private String pathname;

        public String getPathname() {
            return pathname;
        }
    }
}
