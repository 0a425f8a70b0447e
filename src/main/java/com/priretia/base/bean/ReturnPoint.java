/*
 * Carries point figures for a return as three long counts plus a back time and back state kept as
 * strings.
 */
package com.priretia.base.bean;

public class ReturnPoint extends BaseBean {
    /**
     * All three counts are long and default to 0, so an unset count reads like a zero count.
     */
    private long applyPoints;

    private long actualPoints;

    private long points;

    /**
     * Stored as a string with no parsing; its format is whatever the setter received.
     */
    private String backTime;

    private String backState;

    public long getApplyPoints() {
        return applyPoints;
    }

    public void setApplyPoints(long applyPoints) {
        this.applyPoints = applyPoints;
    }

    public long getActualPoints() {
        return actualPoints;
    }

    public void setActualPoints(long actualPoints) {
        this.actualPoints = actualPoints;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getBackState() {
        return backState;
    }

    public void setBackState(String backState) {
        this.backState = backState;
    }
}
