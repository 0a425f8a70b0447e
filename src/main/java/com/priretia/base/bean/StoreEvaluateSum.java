/*
 * Four read-only summary scores as doubles; each reads 0.0 when absent, so a store with no data
 * looks the same as one scored zero.
 */
package com.priretia.base.bean;

public class StoreEvaluateSum extends BaseBean {

    private double sumCompositeScore;
    private double sumGoodsScore;
    private double sumServerScore;
    private double sumLogisticsScoreScore;

    public double getSumCompositeScore() {
        return sumCompositeScore;
    }

    public double getSumGoodsScore() {
        return sumGoodsScore;
    }

    public double getSumServerScore() {
        return sumServerScore;
    }

    public double getSumLogisticsScoreScore() {
        return sumLogisticsScoreScore;
    }
}
