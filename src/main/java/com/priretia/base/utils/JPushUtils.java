/*
 * Opens the app screen that a push message points to, through ARouter paths. Jump flag "0" opens
 * the web view on the message's URL, while jump flag "1" picks a screen by message type; any other
 * flag does nothing.
 */
package com.priretia.base.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priretia.base.bean.MessageList;
import com.google.gson.Gson;

import java.util.Map;

/**
 * @Description JPush消息工具类
 */
public class JPushUtils {

    public static void pushToActivity(MessageList.Message message, boolean ifSimulate) {
        if (message == null) return;

        if (message.getJumpFlag().equals("0")) {
            ARouter.getInstance().build("/user/webview")
                    .withInt("tag", 513)
                    .withString("jumpUrl", message.getJumpUrl())
                    .navigation();
        } else if (message.getJumpFlag().equals("1")) {
            // With jump flag "1", only types 3, 4 and 6 navigate; the other types fall into empty
            // cases.
            String jumpParams = message.getJumpParams();
            switch (message.getMessageType()) {
                case "0":

                    break;
                case "1":

                    break;
                case "2":

                    break;
                case "3":
                    String returnId = message.getReturnId();
                    // A real push carries the return id in its JSON jumpParams, and that value
                    // replaces the message field. A simulated push, or one with empty params, uses
                    // getReturnId. If the JSON has no returnId key, the id passed on is null.
                    if (!ifSimulate && !StringUtils.isEmpty(jumpParams)) {
                        Gson gson = new Gson();
                        Map<String, String> map = gson.fromJson(jumpParams, Map.class);
                        if (map != null) {
                            returnId = map.get("returnId");
                        }
                    }
                    ARouter.getInstance().build("/user/ReturnDetails")
                            .withString("returnNo", returnId)
                            .navigation();
                    break;
                case "4":
                    // Coupons open in the web view by tag alone, with no id attached.
                    ARouter.getInstance().build("/user/webview")
                            .withInt("tag", 1001003)
                            .withString("title", "优惠券")
                            .navigation();
                    break;
                case "5":

                    break;
                case "6":
                    String orderId = message.getOrderId();
                    // Same rule as type 3, but the order id is read from the orderId key and
                    // passed to the logistics page.
                    if (!ifSimulate && !StringUtils.isEmpty(jumpParams)) {
                        Gson gson = new Gson();
                        Map<String, String> map = gson.fromJson(jumpParams, Map.class);
                        if (map != null) {
                            orderId = map.get("orderId");
                        }
                    }
                    ARouter.getInstance().build("/user/webview")
                            .withInt("tag", 1001014)
                            .withString("orderId", orderId)
                            .withString("title", "物流信息")
                            .navigation();
                    break;
                default:

                    break;
            }
        }
    }

}
