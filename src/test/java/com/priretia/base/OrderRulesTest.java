/*
 * Maps order and return beans, parsed from JSON with only the state fields set, to the Chinese
 * state labels through OrderUtils. Each case row holds the inputs and the expected label, and the
 * row's inputs serve as the failure message, so a failing case names itself.
 */
package com.priretia.base;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.utils.OrderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The state labels of the order and return lists and details (OrderUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    private static final Gson GSON = new Gson();

    @Test
    public void orderStateFromFlowAndPayState() {
        // Under AUDIT the pay state picks the label; the other flow states shown ignore it, and
        // GROUPON has no label.
        String[][] cases = {
                {"AUDIT", "NOT_PAID", "待付款"}, {"AUDIT", "UNCONFIRMED", "待确定"}, {"AUDIT", "PAID", "待发货"},
                {"DELIVERED_PART", "PAID", "部分发货"}, {"DELIVERED", "PAID", "已发货"}, {"COMPLETED", "PAID", "已完成"},
                {"VOID", "NOT_PAID", "已作废"}, {"REFUND", "PAID", "已退款"}, {"GROUPON", "PAID", ""}};
        for (String[] c : cases) {
            Order order = GSON.fromJson("{tradeState:{flowState:'" + c[0] + "',payState:'" + c[1] + "'}}", Order.class);
            assertEquals(c[0] + "/" + c[1], c[2], OrderUtils.getOrderState(order));
        }
        // An order with no tradeState gives an empty label instead of failing.
        assertEquals("", OrderUtils.getOrderState(GSON.fromJson("{}", Order.class)));
    }

    @Test
    public void returnStateFromFlowStateAndReturnType() {
        // AUDIT depends on returnType: a return waits for logistics and a refund waits for the
        // money. A RECEIVED return shares the 待退款 label.
        String[][] cases = {
                {"INIT", "RETURN", "待审核"}, {"AUDIT", "RETURN", "待填写物流"}, {"AUDIT", "REFUND", "待退款"},
                {"DELIVERED", "RETURN", "待商家收货"}, {"RECEIVED", "RETURN", "待退款"}, {"REFUNDED", "REFUND", "已退款"},
                {"COMPLETED", "RETURN", "已完成"}, {"REJECT_REFUND", "REFUND", "拒绝退款"},
                {"REJECT_RECEIVE", "RETURN", "拒绝收货"}, {"VOID", "REFUND", "已作废"}, {"REFUND_FAILED", "REFUND", "退款失败"}};
        for (String[] c : cases) {
            Return item = GSON.fromJson("{returnFlowState:'" + c[0] + "',returnType:'" + c[1] + "'}", Return.class);
            assertEquals(c[0] + "/" + c[1], c[2], OrderUtils.getReturnOrderState(item));
        }
        // A missing returnFlowState gives an empty label.
        assertEquals("", OrderUtils.getReturnOrderState(GSON.fromJson("{returnType:'RETURN'}", Return.class)));
    }
}
