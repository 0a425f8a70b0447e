/*
 * Read-only set of pay parameters, possibly nested one level under a context of the same type.
 */
package com.priretia.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat APP-pay parameters for WechatUtils.wechatPay.
 */
public class Payment extends BaseBean {

    private Payment context;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageValue and Gson maps the JSON key
     * "package" onto it; changing the annotation value breaks that mapping.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    /**
     * Kept as a String, so the timestamp passes on exactly as received rather than as a number.
     */
    private String timestamp;
    private String sign;

    public Payment getContext() {
        return context;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
