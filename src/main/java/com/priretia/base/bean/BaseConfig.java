/*
 * Holds site setting strings for web addresses, logo, icon, title and register text, and may nest
 * a second BaseConfig in context. No method derives or validates a value; each getter returns what
 * its setter stored, or null.
 */
package com.priretia.base.bean;

public class BaseConfig extends BaseBean {
    /**
     * Same type as the outer object, so settings can sit one level down; nothing copies values
     * between the two levels, and getContext() may return null.
     */
    private BaseConfig context;
    private String baseConfigId;
    //pc网址
    private String pcWebsite;
    //移动端网址
    private String mobileWebsite;
    //pclogo
    private String pcLogo;
    //pcico
    private String pcIco;
    //pctitle
    private String pcTitle;
    //供应商网址
    private String supplierWebsite;
    /**
     * No format check is made; any string, including an empty one, is kept as given.
     */
    private String registerContent;

    public String getRegisterContent() {
        return registerContent;
    }

    public void setRegisterContent(String registerContent) {
        this.registerContent = registerContent;
    }

    public String getSupplierWebsite() {
        return supplierWebsite;
    }

    public void setSupplierWebsite(String supplierWebsite) {
        this.supplierWebsite = supplierWebsite;
    }

    public String getPcTitle() {
        return pcTitle;
    }

    public void setPcTitle(String pcTitle) {
        this.pcTitle = pcTitle;
    }

    public BaseConfig getContext() {
        return context;
    }

    public void setContext(BaseConfig context) {
        this.context = context;
    }


    public String getBaseConfigId() {
        return baseConfigId;
    }

    public void setBaseConfigId(String baseConfigId) {
        this.baseConfigId = baseConfigId;
    }

    public String getPcWebsite() {
        return pcWebsite;
    }

    public void setPcWebsite(String pcWebsite) {
        this.pcWebsite = pcWebsite;
    }

    public String getMobileWebsite() {
        return mobileWebsite;
    }

    public void setMobileWebsite(String mobileWebsite) {
        this.mobileWebsite = mobileWebsite;
    }

    public String getPcLogo() {
        return pcLogo;
    }

    public void setPcLogo(String pcLogo) {
        this.pcLogo = pcLogo;
    }

    public String getPcIco() {
        return pcIco;
    }

    public void setPcIco(String pcIco) {
        this.pcIco = pcIco;
    }
}
