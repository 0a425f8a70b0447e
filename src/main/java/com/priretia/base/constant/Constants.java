/*
 * Gathers integer codes naming pages and features of the app, going by its own labels, plus one
 * ratio constant for points. Each is a public static final int that callers compare against or
 * pass as a type value.
 */
package com.priretia.base.constant;

/**
 * The codes fall into blocks by their leading digits: HOME_SEARCH is 2001001, GOODS_DETAIL and
 * STORE_INVOICE are 3001001 and 3001003, the personal-section codes run from 1001001 to 1001022
 * without gaps, and account settings run from 4001001 to 4001008. PUSH_URL, at 513, follows none
 * of these blocks. Each value must stay unique, because a switch with two equal case labels would
 * not compile and an equality check could not tell them apart. The next personal code would be
 * 1001023. pointRatio is an int of 100, so dividing an int by it drops the remainder: 250 / 100
 * gives 2.
 */
public class Constants {

    //首页type

    public static final int HOME_SEARCH = 2001001;

    /**
     * 当前goodis_info详情页
     */
    public static final int GOODS_DETAIL = 3001001;
    /**
     * 发票
     */
    public static final int STORE_INVOICE = 3001003;

    //====================================我的================================
    /**
     * 我的  退货退款
     */
    public static final int ME_REFUND = 1001001;
    /**
     * 我的 全部订单
     */
    public static final int ME_ORDER = 1001002;
    /**
     * 我的优惠券
     */
    public static final int ME_COUPON = 1001003;
    /**
     * 我的 余额
     */
    public static final int ME_BALANCE = 1001004;

    /**
     * 首页推送类型  需要跳转url
     */
    public static final int PUSH_URL = 513;

    /**
     * 我的 积分
     */
    public static final int ME_POINTS = 1001005;
    /**
     * 我的 收货地址
     */
    public static final int ME_ADDRESS = 1001006;
    /**
     * 我的 收藏
     */
    public static final int ME_GOODS_COLLECT = 1001007;
    /**
     * 我的 关注
     */
    public static final int ME_STORE_FOLLOW = 1001008;

    /**
     * 我的 服务
     */
    public static final int ME_SERVICE = 1001009;

    /**
     * 我的 收银
     */
    public static final int ME_CASHIER = 1001010;

    /**
     * 我的 热销
     */
    public static final int ME_HOTSALE = 1001011;

    /**
     * 我的 优惠券挑选
     */
    public static final int ME_USE_COUPON = 1001012;

    /**
     * 我的 注册协议
     */
    public static final int REGISTER_AGREEMENT = 1001013;

    /**
     * 我的 物流详情
     */
    public static final int ME_LOGISTICS = 1001014;

    /**
     * 我的 退货详情
     */
    public static final int ME_RETURNEDETAIL = 1001015;

    /**
     * 我的 金融服务
     */
    public static final int ME_YINBAO = 1001016;

    /**
     * 我的 待付款
     */
    public static final int ME_UNPAID = 1001017;

    /**
     * 我的 待收货
     */
    public static final int ME_TOSHIPPED = 1001018;

    /**
     * 我的 已送达
     */
    public static final int ME_DELIVERED = 1001019;
    /**
     * 我的 明细
     */
    public static final int ME_DETAILED_LIST = 1001020;

    /**
     * 我的 升级策略
     */
    public static final int ME_UPGRADE_STRATEGY = 1001021;
    /**
     * 我的 隐私
     */
    public static final int ME_PRIVACY = 1001022;
    /**
     * 基础信息
     */
    public static final int BASE_INFO = 4001001;
    /**
     * 财务信息
     */
    public static final int FINANXCIAL_INFO = 4001002;
    /**
     * 账号安全
     */
    public static final int ACCOUNT_SAFE = 4001003;
    /**
     * 关于我们
     */
    public static final int ABOUT_US = 4001004;
    /**
     * 忘记密码
     */
    public static final int FORGET_PASSWORD = 4001005;
    /**
     * 修改登录密码
     */
    public static final int MODIFY_PASSWORD = 4001006;
    /**
     * 修改支付密码
     */
    public static final int MODIFY_PAY_PASSWORD = 4001007;
    /**
     * 绑定手机号
     */
    public static final int BIND_MOBILE = 4001008;


    /**
     * 积分比例
     */
    public static final int pointRatio = 100;

}
