/*
 * Holds route path strings grouped by feature. Each is built by joining a private group prefix
 * with a page segment, so Sign.PAGER_LOGIN is "/sign/Login" and Cart.PAGER_ORDERPAY is
 * "/cart/OrderPay". Every value has exactly two segments, the first naming its nested class's
 * group. All fields are static final String constant expressions, so the compiler inlines them
 * into the code that reads them, and changing a value means recompiling every user.
 */
package com.priretia.base.router;

public class RouterActivityPath {

    /**
     * home
     */

    public static class Home{
        /**
         * Private so that only the full paths are visible outside. It is still folded into each
         * constant at compile time.
         */
        private static final String HOME = "/home";
        public static final String PAGER_SEARCH = HOME + "/Search";

    }

    public static class Main{
        private static final String MAIN = "/main";
        public static final String PAGER_MAIN = MAIN + "/Main";

    }

    public static class Sign {
        private static final String SIGN = "/sign";

        /**
         * The value of PAGER_FORGETPASSWORD further down is "/sign/ForgetPsw", not a segment
         * spelled like the field name, so match routes by value rather than by field name.
         */
        public static final String PAGER_LOGIN = SIGN+"/Login";
        public static final String PAGER_IMPROVEINFO = SIGN+"/ImproveInfo";
        public static final String PAGER_IMPROVERESULT = SIGN+"/ImproveResult";
        public static final String PAGER_REGISTER = SIGN+"/Register";
        public static final String PAGER_FORGETPASSWORD = SIGN+"/ForgetPsw";

    }

    public static class GoodsInfo {
        private static final String GOODSINFO = "/goodsInfo";

        public static final String PAGER_STORE = GOODSINFO+"/Store";
        public static final String PAGER_STORE_INFO = GOODSINFO+"/StoreInfo";
        public static final String PAGER_STORE_CATEGORY = GOODSINFO+"/StoreCategory";
        public static final String PAGER_GOODSLIST = GOODSINFO+"/GoodsList";
        /**
         * PAGER_GOODSLIST2 and PAGER_GOODSDETAIL2 are paths of their own, "/goodsInfo/GoodsList2"
         * and "/goodsInfo/GoodsDetail2", separate from the unnumbered ones above them.
         */
        public static final String PAGER_GOODSLIST2 = GOODSINFO+"/GoodsList2";
        public static final String PAGER_GOODSDETAIL = GOODSINFO+"/GoodsDetail";
        public static final String PAGER_GOODSDETAIL2 = GOODSINFO+"/GoodsDetail2";
        public static final String PAGER_MATERIALLIST = GOODSINFO+"/MaterialList";
        public static final String PAGER_PUBLISHMATERIAL = GOODSINFO+"/PublishMaterial";

        public static final String PAGER_SEARCHRESULT = GOODSINFO+"/SearchResult";
        public static final String PAGER_POSTER =GOODSINFO+"/Poster";

    }

    public static class Cart {
        /**
         * Prefix for the cart and checkout pages below, so each of their paths starts with
         * "/cart".
         */
        private static final String CART = "/cart";

        public static final String PAGER_SHOPPING_ACTIVITY = CART+"/ShoppingActivity";
        public static final String PAGER_FULLREDUCTION = CART+"/FullReduction";
        public static final String PAGER_CONFIRMORDER = CART+"/ConfirmOrder";

        public static final String PAGER_BANKNO = CART+"/BankNo";
        public static final String PAGER_OFFLINEPAY = CART+"/OfflinePay";

        public static final String PAGER_ORDERPAY = CART+"/OrderPay";
        public static final String PAGER_PAYSTYLE = CART+"/PayStyle";

        public static final String PAGER_PAYSUCCESS = CART+"/PaySuccess";
        public static final String PAGER_ORDERSUCCESS = CART+"/OrderSuccess";

        public static final String PAGER_MERCHBILL = CART+"/MerchBill";
        public static final String PAGER_LOGISTICS = CART+"/Logistics";

    }

    public static class User {
        private static final String USER = "/user";

        public static final String PAGER_BASEINFO = USER+"/BaseInfo";
        public static final String PAGER_EMAIL = USER+"/Email";
        /**
         * This segment is lowercase, giving "/user/version", unlike most in this group. Strings
         * compare case-sensitively, so this exact spelling is what any matching entry must use.
         */
        public static final String PAGER_VERSION = USER+"/version";
        public static final String PAGER_USERDETAIL = USER+"/UserDetail";

        public static final String PAGER_COLLECTIONS = USER+"/Collections";
        public static final String PAGER_CONCERNEDSTORE = USER+"/ConcernedStore";
        public static final String PAGER_DETAILEDLIST = USER+"/DetailedList";

        public static final String PAGER_ADDRESS = USER+"/Address";
        public static final String PAGER_ADDRESSMODIFY = USER+"/AddressModify";
        public static final String PAGER_DELIVERY = USER+"/Delivery";

        //我的订单

        public static final String PAGER_MYORDER = USER+"/MyOrder";//我的订单
        /**
         * Several order and return segments start lowercase, such as "/user/orderList",
         * "/user/returnList", "/user/returnRequest", "/user/returnGoods" and
         * "/user/returnSuccess". Others, such as "/user/OrderDetails" and "/user/ReturnDetails",
         * do not, so keep each spelling exactly as written.
         */
        public static final String PAGER_ORDERLIST = USER+"/orderList";//订单列表

        public static final String PAGER_ORDERDETAILS = USER+"/OrderDetails";//订单详情

        public static final String PAGER_RETURNLIST = USER+"/returnList";//退货列表
        public static final String PAGER_RETURNREQUEST = USER+"/returnRequest";//退货申请

        public static final String PAGER_RETURNGOODS = USER+"/returnGoods";//提交退货申请

        public static final String PAGER_RETURNSUCCESS = USER+"/returnSuccess";//提交退货申请成功
        public static final String PAGER_RETURNDETAILS = USER+"/ReturnDetails";//退货详情
        public static final String PAGER_FILLINLOGISTICS = USER+"/FillInLogistics";//填写物流单号


        //资金管理

        public static final String PAGER_FINANCE = USER+"/Finance";//资金管理
        public static final String PAGER_ADDBANK = USER+"/AddBank";//添加银行卡

        public static final String PAGER_EXPRESSCOMPANY = USER+"/ExpressCompany";//快递公司
        public static final String PAGER_REFUNDRECORD = USER+"/RefundRecord";//退款记录

        //消息通知、资质、设置
        public static final String PAGER_MESSAGE = USER+"/message";//消息通知
        /**
         * The message, qualification, set and webview segments are lowercase too: "/user/message",
         * "/user/qualification", "/user/set" and "/user/webview". BankAccount, VerifyPhone and
         * AccountSafe keep their capitals.
         */
        public static final String PAGER_QUALIFICATION = USER+"/qualification";//资质
        public static final String PAGER_BANKACCOUNT = USER+"/BankAccount";//银行卡账户
        public static final String PAGER_SET = USER+"/set";//设置
        public static final String PAGER_VERIFYPHONE = USER+"/VerifyPhone";//验证手机
        public static final String PAGER_WEBVIEW = USER+"/webview";//WEBVIEW
        public static final String PAGER_ACCOUNTSAFE = USER+"/AccountSafe";//账户安全


    }


}
