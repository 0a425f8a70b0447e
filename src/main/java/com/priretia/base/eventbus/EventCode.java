/*
 * Defines 23 distinct int codes that label app-wide events, such as cart refreshes, page closes,
 * payment and order results, and token expiry; the values run consecutively from 11110000 to
 * 11110022 with no gaps or repeats.
 */
package com.priretia.base.eventbus;

/**
 * Each field is a static final int set from a literal, so it is a compile-time constant: it can
 * serve as a switch case label, and its value is copied into every class that uses it, which must
 * be recompiled after a value changes. A new event should take the next free number, 11110023,
 * because two events sharing a value could not be told apart by their code.
 */
public class EventCode {

    /**
     * FINISHMAIN 结束Main页面
     */
    public static final int FINISHMAIN = 11110000;

    /**
     * CARTREFRESH 购物车页面需要刷新
     */
    public static final int CARTREFRESH = 11110001;

    /**
     * CARTNUMREFRESH   刷新购物车的数量
     */
    public static final int CARTNUMREFRESH = 11110002;

    /**
     * FINISHTOCART     结束页面跳到购物车
     */
    public static final int FINISHTOCART = 11110003;
    /**
     * FINISHTOGOODS    结束页面跳到商品页
     */
    public static final int FINISHTOGOODS = 11110004;

    /**
     * FINISHTOHOME     结束页面跳到首页
     */
    public static final int FINISHTOHOME = 11110005;

    /**
     * FINISHTOME       结束页面跳到我的
     */
    public static final int FINISHTOME = 11110006;

    /**
     * TOKENERROR       Token过期
     */
    public static final int TOKENERROR = 11110007;


    /**   清空购物车按钮的数量   */
    public static final int CLEARCARTSELECT = 11110008;

    /**   根据关键字搜索商品  */
    public static final int SEARCHGOODSBYKEYWORD = 11110009;

    /**    读取消息   */
    public static final int READMESSAGE = 11110010;

    /**    微信支付成功   */
    public static final int WECHATPAYSUCCESS = 11110011;

    /**
     * CHANGEGOODSLAYOUT  商品布局发生变化
     */
    public static final int CHANGEGOODSLAYOUT = 11110012;

    /**
     * PAYSUCCESS     支付成功
     */
    public static final int PAYSUCCESS = 11110013;

    /**
     * ORDERPAGECHANGE    刷新订单列表的number
     */
    public static final int ORDERPAGECHANGE = 11110014;

    /**
     * CANCELORDERSUCCESS     取消订单成功
     */
    public static final int CANCELORDERSUCCESS = 11110015;

    /**
     * REFUNDSUCCESS      退款成功
     */
    public static final int REFUNDSUCCESS = 11110016;

    /**
     * RECEIVEDSUCCESS    确认收货成功
     */
    public static final int RECEIVEDSUCCESS = 11110017;
    /**
     * CANCELRETURNSUCCESS  取消退货
     */
    public static final int CANCELRETURNSUCCESS = 11110018;
    /**
     * RETURNLOGISTICS   已退货
     */
    public static final int RETURNLOGISTICS = 11110019;
    /**
     * REFRESHADDRESSLIST   刷新地址列表
     */
    public static final int REFRESHADDRESSLIST = 11110020;


    /**
     * FINISHCARTACTIVITY  结束购物车页面
     */
    public static final int FINISHCARTACTIVITY = 11110021;

    /**
     * 微信分享成功
     */
    public static final int WECHATSHARESUCCESS = 11110022;



}
