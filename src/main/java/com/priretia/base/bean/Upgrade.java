/*
 * Carries upgrade information for the app: a force flag, the latest version string, the
 * androidAddress and appAddress values and a description, all through plain getters and setters.
 */
package com.priretia.base.bean;

public class Upgrade extends BaseBean {

    /**
     * An Upgrade can hold another Upgrade here, so the useful fields may sit one level down while
     * the outer object's own fields stay unset.
     */
    private Upgrade context;
    /**
     * A plain int that reads 0 when never set; no meaning is given to its values in this class.
     */
    private int forceUpdateFlag;
    private String latestVersion;
    private String androidAddress;
    private String appAddress;
    private String upgradeDesc;

    public Upgrade getContext() {
        return context;
    }

    public void setContext(Upgrade context) {
        this.context = context;
    }

    public int getForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public void setForceUpdateFlag(int forceUpdateFlag) {
        this.forceUpdateFlag = forceUpdateFlag;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getAndroidAddress() {
        return androidAddress;
    }

    public void setAndroidAddress(String androidAddress) {
        this.androidAddress = androidAddress;
    }

    public String getAppAddress() {
        return appAddress;
    }

    public void setAppAddress(String appAddress) {
        this.appAddress = appAddress;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }
}
