/*
 * Maps order and return records to the Chinese status labels shown to the user. Null input, or any
 * state combination without a label, returns an empty string.
 */
package com.priretia.base.utils;

import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.TradeState;

/**
 * @Description 订单工具类
 */
public class OrderUtils {

    /**
     * 获取订单的状态
     *
     * @param orderDetailDTO 订单信息
     */
    public static String getOrderState(Order orderDetailDTO) {
        if (orderDetailDTO == null) {
            return "";
        }
        TradeState tradeDTO = orderDetailDTO.getTradeState();
        if (tradeDTO == null) {
            return "";
        }
        // AUDIT orders are split by pay state (not paid, unconfirmed, paid). An AUDIT order with
        // any other pay state matches none of the branches and gets an empty label. Later states
        // are decided by flow state alone.
        if (tradeDTO.getFlowState().equals("AUDIT") && tradeDTO.getPayState().equals("NOT_PAID")) {
            return "待付款";
        } else if (tradeDTO.getFlowState().equals("AUDIT") && tradeDTO.getPayState().equals("UNCONFIRMED")) {
            return "待确定";
        } else if (tradeDTO.getFlowState().equals("AUDIT") && tradeDTO.getPayState().equals("PAID")) {
            return "待发货";
        } else if (tradeDTO.getFlowState().equals("DELIVERED_PART")) {
            return "部分发货";
        } else if (tradeDTO.getFlowState().equals("DELIVERED")) {
            return "已发货";
        } else if (tradeDTO.getFlowState().equals("COMPLETED")) {
            return "已完成";
        } else if (tradeDTO.getFlowState().equals("VOID")) {
            return "已作废";
        } else if (tradeDTO.getFlowState().equals("REFUND")) {
            return "已退款";
        }
        return "";
    }

    /**
     * 获取退单的状态
     *
     * @param returnOrderDetailDTO 退单信息
     */
    public static String getReturnOrderState(Return returnOrderDetailDTO) {
        if (returnOrderDetailDTO == null) {
            return "";
        }

        String returnType = StringUtils.getString(returnOrderDetailDTO.getReturnType());
        String returnFlowState = returnOrderDetailDTO.getReturnFlowState();
        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        if (returnFlowState == null) {
            return "";
        }
        switch (returnFlowState) {
            case "INIT":
                return "待审核";
            case "AUDIT":
                // In AUDIT, a return of goods ("RETURN") waits for the buyer's logistics details.
                // Any other return type goes straight to awaiting refund, the same label that
                // RECEIVED gives.
                if (returnType.equals("RETURN")) {
                    return "待填写物流";
                } else {
                    return "待退款";
                }

            case "DELIVERED":

                return "待商家收货";
            case "RECEIVED":

                return "待退款";
            case "REFUNDED":

                return "已退款";
            case "COMPLETED":

                return "已完成";
            case "REJECT_REFUND":

                return "拒绝退款";
            case "REJECT_RECEIVE":

                return "拒绝收货";
            case "VOID":

                return "已作废";
            case "REFUND_FAILED":

                return "退款失败";
        }
        // Unknown flow states fall through to an empty label.
        return "";
    }
}
