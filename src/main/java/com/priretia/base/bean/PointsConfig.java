/*
 * Data holder for a points configuration, using numeric fields for the available balance, the
 * deduction limit and the worth of points. It also carries integer status and deletion flags and a
 * nested PointsConfig under context for wrapped responses.
 */
package com.priretia.base.bean;

public class PointsConfig extends BaseBean  {
    private String pointsConfigId;
    /**
     * A long, so large point balances do not overflow the int range.
     */
    private long overPointsAvailable;
    /**
     * A fractional rate held as a double; whether it is a fraction or a percentage is not fixed
     * here.
     */
    private double maxDeductionRate;
    private String remark;
    /**
     * Integer worth of points; any conversion using it is done by callers.
     */
    private int pointsWorth;
    /**
     * status and delFlag are plain int codes, both 0 when the JSON omits them.
     */
    private int status;
    private int delFlag;
    /**
     * Self-typed nesting, so the configuration can be read from a response that wraps it under
     * context.
     */
    private PointsConfig context;

    public PointsConfig getContext() {
        return context;
    }

    public void setContext(PointsConfig context) {
        this.context = context;
    }

    public String getPointsConfigId() {
        return pointsConfigId;
    }

    public void setPointsConfigId(String pointsConfigId) {
        this.pointsConfigId = pointsConfigId;
    }

    public long getOverPointsAvailable() {
        return overPointsAvailable;
    }

    public void setOverPointsAvailable(long overPointsAvailable) {
        this.overPointsAvailable = overPointsAvailable;
    }

    public double getMaxDeductionRate() {
        return maxDeductionRate;
    }

    public void setMaxDeductionRate(double maxDeductionRate) {
        this.maxDeductionRate = maxDeductionRate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPointsWorth() {
        return pointsWorth;
    }

    public void setPointsWorth(int pointsWorth) {
        this.pointsWorth = pointsWorth;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }
}
