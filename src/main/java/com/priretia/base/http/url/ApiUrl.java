/*
 * Holds the endpoint paths of the HTTP API as public static String fields, most starting with a
 * slash and some carrying a query string, such as the resourceType parameter on the upload paths.
 * Many paths are built by concatenating a prefix field declared earlier with a suffix. Static
 * fields are initialized in textual order, so each derived value is computed once, when the class
 * is first initialized. The fields are not final, so any code can reassign them. Reassigning a
 * prefix later does not change values already built from it. Some fields hold the same value, for
 * example changeSkuNumUrl and deletePurchaseCountUrl are both /site/purchase/, so the path alone
 * does not tell those calls apart.
 */
package com.priretia.base.http.url;

public class ApiUrl {

    /**
     * Has no trailing slash, so the suffix appended to it brings its own: verificationUrl becomes
     * /login/verification.
     */
    public static String loginUrl = "/login";
    // 验证登录
    public static String verificationUrl = loginUrl + "/verification";
    /**
     * Prefix with both a leading and a trailing slash. Its suffixes start without a slash, so
     * accountUrl + "offlineValidAccounts" gives /account/offlineValidAccounts.
     */
    public static String accountUrl = "/account/";
    /**
     * Only expressCompanyUrl is built from this prefix, giving /boss/expressCompany.
     */
    public static String bossUrl = "/boss/";
    /**
     * Prefix of the customer paths, for example customerCenterUrl becomes
     * /customer/customerCenter.
     */
    public static String customerUrl = "/customer/";
    /**
     * No other value in this class is built from this prefix.
     */
    public static String flashsalebaseUrl = "/flashsalebase/";
    /**
     * Prefix of the payment paths: onlinePayOpenUrl becomes /pay/gateway/isopen/APP and aliPayUrl
     * becomes /pay/app/aliPay/.
     */
    public static String payUrl = "/pay/";
    /**
     * Browsing-record paths append to it, so purchaseRecordListUrl becomes /purchaseRecord/page.
     */
    public static String purchaseRecordUrl = "/purchaseRecord/";
    /**
     * Recommendation paths append to it, so recommendMineUrl becomes /recommend/myList.
     */
    public static String recommendUrl = "/recommend/";
    /**
     * Return and refund paths append to it, so returnReasonsUrl becomes /return/reasons and
     * returnCancelUrl becomes /return/cancel/.
     */
    public static String returnUrl = "/return/";
    /**
     * The field name and the path segment differ; appUpgradeUrl becomes
     * /mobile-setting/get-app-upgrade-setting.
     */
    public static String settingUrl = "/mobile-setting/";
    /**
     * Only baseConfigUrl is built from this prefix, giving /system/baseConfig.
     */
    public static String systemUrl = "/system/";
    /**
     * Share-material paths append to it, so materialReleaseUrl becomes /material/release.
     */
    public static String materialUrl = "/material/";
    /**
     * Fixed multi-segment path; no other value here is built from it.
     */
    public static String magicShareUrl = "/magic/d2cStore/000000/weixin/poster/";
    /**
     * Unlike its neighbours, this name has no Url suffix. It is the prefix of
     * freightTemplateListUrl.
     */
    public static String freightTemplate = "/freightTemplate/";

    // 第三方登录用户绑定已有的客户
    public static String perfectUrl = "/perfect";
    // 第三方登录(微信)状态
    public static String wechatLoginStatusUrl = "/third/login/wechat/status/APP";
    /**
     * messageListUrl appends page to it, giving /message-info/page.
     */
    public static String messageUrl = "/message-info/";
    /**
     * Builds /message-read/add and /message-read/hasUnread.
     */
    public static String messageReadUrl = "/message-read/";
    /**
     * Has no trailing slash, and no other value in this class is built from it.
     */
    public static String pointsConfigUrl = "/pointsConfig";
    /**
     * Declared before the coupon paths that use it, which give for example
     * /coupon-info/goods-list/.
     */
    public static String couponInfoUrl = "/coupon-info/";
    /**
     * No other value in this class is built from this prefix.
     */
    public static String marketingUrl = "/marketing/";
    /**
     * Has no leading slash. Its only use here appends it after accountUrl, whose trailing slash
     * completes the path /account/invoice/switch.
     */
    public static String invoiceUrl = "invoice/";
    /**
     * No other value in this class is built from this prefix.
     */
    public static String giftUrl = "/gift/";
    // 极光推送接口，别名绑定
    public static String addJpushAliasUrl = "/message-jpush-alias/add";
    // 极光推送接口，别名解绑
    public static String removeJpushAliasUrl = "/message-jpush-alias/cancel";
    /*
     * 注册
     * */
    public static String registerUrl = "/register";

    /*
     * 注册验证码校验
     * */
    public static String checkSmsByRegisterUrl = "/checkSmsByRegister";

    /*
     * 店铺分类
     * */
    public static String storeCateUrl = "/storeCate";

    /*
     * 忘记密码修改密码
     * */
    public static String forgetPasswordUrl = "/passwordByForgot";
    /*
     * 忘记密码验证码校验
     * */
    public static String checkSmsByForgotUrl = "/checkSmsByForgot";
    /*
     * 忘记密码
     * */
    public static String validateSmsByForgetUrl = "/validateSmsByForgot";
    /*
     * 修改支付密码
     * */
    public static String payPasswordByForgotUrl = "/payPasswordByForgot";
    /*
     * 支付密码是否已经设置
     * */
    public static String balancePayPasswordUrl = "/balancePayPassword";
    /*
     * 验证支付密码
     * */
    public static String validatePayPasswordUrl = "/validatePayPassword";

    /*
     * 根据营销活动ID计算营销
     * */
    public static String calcMarketingByMarketingIdUrl = "/calcMarketingByMarketingId";
    /*
     * 成长值开关查询
     * */
    public static String growthValueIsOpenUrl = "/growthValue/isOpen";
    /**
     * Standalone path; nothing in this class is built from it.
     */
    public static String isInProgressUrl = "/isInProgress";
    /*
     * 店铺
     * */
    public static String storeUrl = "/store/";
    /**
     * Differs from storeUrl only by the plural s. Only storeUrl serves as a prefix below, for
     * example storeInfoUrl becomes /store/storeInfo.
     */
    public static String storesUrl = "/stores/";

    /**
     * 上传资源（IMAGE图片）
     */
    public static String uploadResourceUrl = "/common/uploadResource?resourceType=IMAGE";
    /**
     * 上传资源（VIDEO视频）
     */
    public static String uploadVideoUrl = "/common/uploadResource?resourceType=VIDEO";

    /**
     * 站点
     */
    public static String siteUrl = "/site/";

    //------------ 购物车商品- 起始 ------------
    /**
    * 购物车商品数量
    */
    public static String countGoodsUrl = siteUrl + "countGoods";

    /**
     * 查询商品列表
     */
    public static String fetchPurchaseOrderUrl = siteUrl + "purchases/";

    /**
     * 修改商品数量
     */
    public static String changeSkuNumUrl = siteUrl + "purchase/";

    /**
     * 清空购物车失效商品
     */
    public static String clearLoseGoodsUrl = siteUrl + "clearLoseGoods";

    /**
     * 购物车商品数量
     */
    public static String fetchPurchaseCountUrl = siteUrl + "countGoods/";

    /**
     * 删除商品
     */
    public static String deletePurchaseCountUrl = siteUrl + "purchase/";
    //------------ 购物车商品- 结尾 ------------

    /**
     * 添加商品店铺收藏
     */
    public static String addToFollowUrl = siteUrl + "addFollow/";

    /**
     * 查询营销活动
     */
    public static String goodsMarketingUrl = siteUrl + "goodsMarketing/";

    /**
     * 更新相应sku的营销
     */
    public static String modifyGoodsMarketingUrl = siteUrl + "modifyGoodsMarketing/";

    /**
     * Must stay above the goods paths that use it. Moving it below them would make those
     * initializers an illegal forward reference by simple name, which does not compile.
     */
    public static String goodsUrl = "/goods/";

    /**
     * Evaluates to /goods/skus/.
     */
    public static String skusUrl = goodsUrl + "skus/";

    /**
     * 商品状态验证
     */
    public static String goodsHistoryUrl = goodsUrl + "history";

    /**
     * 店铺商品状态验证
     */
    public static String storeGoodsHistoryUrl = goodsUrl + "store/history/";

    /**
     * 商品分类
     */
    public static String allGoodsCatesUrl = goodsUrl + "allGoodsCates";

    /**
     * Evaluates to /goods/spu/ with a trailing slash, while spusUrl below ends without one at
     * /goods/spus.
     */
    public static String spuUrl = goodsUrl + "spu/";

    /**
     * Evaluates to /goods/spus.
     */
    public static String spusUrl = goodsUrl + "spus";

    /**
     * Evaluates to /goods/props/.
     */
    public static String goodsPropsUrl = goodsUrl + "props/";

    /**
     * 商品收藏列表
     */
    public static String goodsFollowsUrl = goodsUrl + "goodsFollows";
    /**
     * 商品收藏
     */
    public static String goodsFollowUrl = goodsUrl + "goodsFollow";
    /**
     * 商品品牌
     */
    public static String goodsBrandUrl = goodsUrl + "goodsBrand/";

    /**
     * 店铺商品有效性
     */
    public static String hasInvalidGoodsUrl = goodsUrl + "hasInvalidGoods";

    /**
     * 店铺概况信息
     */
    public static String storeInfoUrl = storeUrl + "storeInfo";
    /**
     *店铺收藏列表信息
     */
    public static String storeFollowsUrl = storeUrl + "storeFollows";
    /**
     * 店铺收藏
     */
    public static String storeFollowUrl = storeUrl + "storeFollow";
    /**
     * 入驻信息文档查询
     */
    public static String storeDocumentUrl = storeUrl + "storeDocument";
    /**
    *获取当前会员共计消费金额及会员等级
    */
    public static String storeVipUrl = storeUrl + "storeVip";

    /**
     * 查询会员在第三方商家的共计消费金额及会员等级
     */
    public static String thirdPartyConsumptionUrl = storeUrl + "customer/level/";

    /**
     * 获取店铺会员等级列表
     */
    public static String thirdPartyGradeListUrl = storeUrl + "level/list/";

    /**
     * 获取商品可用优惠券列表
     */
    public static String fetchCouponForGoodsListUrl = couponInfoUrl + "goods-list/";
    /**
     * 获取商品详情可用优惠券
     */
    public static String fetchCouponForGoodsUrl = couponInfoUrl + "goods-detail/";
    /**
     * 获取优惠券-商品详情集合
     */
    public static String fetchCouponGoodsUrl = couponInfoUrl + "coupon-goods/";

    /**
     * 领取优惠券
     */
    public static String receiveCoupponUrl = "/coupon-code/fetch-coupon";

    /**
     * Prefix of the order paths below, for example tradeConfirmUrl becomes /trade/confirm and
     * payOrderUrl becomes /trade/payOrder/. It is declared here, before those uses, because of
     * textual initialization order.
     */
    public static String tradeUrl = "/trade/";

    /**
     * 创建订单
     */
    public static String tradeConfirmUrl = tradeUrl +"confirm";
    /**
     * 加入购物车
     */
    public static String purchaseUrl = tradeUrl + "purchase/";

    /**
     * 运费
     */
    public static String freightUrl = tradeUrl + "getFreight";

    /**
     * 确认订单信息查询
     */
    public static String tradeShowUrl = tradeUrl + "show/";

    /**
     * 确认订单信息查询
     */
    public static String tradeShowTotalUrl = tradeUrl + "showTotal";

    /**
     * 订单提交
     */
    public static String tradeCommitUrl = tradeUrl + "commit";

    /**
     * 订单取消
     */
    public static String tradeCancelUrl = tradeUrl + "cancel/";

    /**
     * 我的订单（分页获取订单列表）
     */
    public static String orderListUrl = tradeUrl + "page";

    /**
     * 直接支付功能（金额为0的业务场景使用）
     */
    public static String defaultPayUrl = tradeUrl + "zero/pay";

    /**
     * 订单支付
     */
    public static String payOrderUrl = tradeUrl + "payOrder/";

    /**
     * 对公支付
     */
    public static String offlinePayUrl = tradeUrl + "pay/offline";

    /**
     * 获取订单发货记录
     */
    public static String deliverRecordUrl = tradeUrl + "deliverRecord/";

    /**
     * 订单-查看物流信息
     */
    public static String shipmentsUrl = tradeUrl + "shipments/";

    /**
     * 获取物流信息
     */
    public static String deliveryInfosUrl = tradeUrl + "deliveryInfos";

    /**
     * 确认收货
     */
    public static String confirmReceiveUrl = tradeUrl + "receive/";
    /**
     * 获取订单发票详情
     */
    public static String purchaseinfoUrl = tradeUrl + "purchaseinfo/";
    /**
     *  获取可用于对公转账的账号
     */
    public static String offlineValidAccountsUrl = accountUrl + "offlineValidAccounts";

    /**
     * 获取订单退款信息
     */
    public static String refundOrderUrl = accountUrl + "refundOrders/";

    /**
     * 个人看板
     */
    public static String customerCenterUrl = customerUrl + "customerCenter";

    /**
     * 客户基本信息
     */
    public static String customerBaseUrl = customerUrl + "customerBase";
    /**
     * 修改绑定手机（直接修改）
     */
    public static String customerMobileUrl = customerUrl + "customerMobile";

    /**
     * 修改绑定手机（验证码未校验）
     */
    public static String customerVerifiedUrl = customerUrl + "customerVerified";

    /**
     * 修改绑定手机（验证码已校验）
     */
    public static String oldMobileCodeUrl = customerUrl + "oldMobileCode";

    /**
     * 获取银行账号集合
     */
    public static String bankAccountsUrl = customerUrl + "accountList";

    /**
     * 获取客户账户余额信息
     */
    public static String customerAccountInfoUrl = customerUrl + accountUrl;
    /**
     * 个人收货地址库（地址库查询）
     */
    public static String addressinfoUrl = customerUrl + "addressinfo";
    /**
     * 根据收货人ID，设置其默认收货地址
     */
    public static String defaultAddressUrl = customerUrl + "defaultAddress/";
    /**
     *根据用户ID获取其对应的所有的收货地址
     */
    public static String addressListUrl = customerUrl + "addressList";
    /**
     *收货地址-删除
     */
    public static String addressUrl = customerUrl + "address/";

    /**
     * 获取收货地址的相关信息
     */
    public static String addressInfoUrl = customerUrl + "addressInfo/";
    /**
     *  查看中台开票信息
     */
    public static String customerInvoiceUrl = customerUrl + "invoice" ;

    /**
     * 资质证照-查询
     */
    public static String customerLicenseUrl = customerUrl + "license" ;

    /**
     * 邮箱地址-查询
     */
    public static String emailListUrl = customerUrl + "emailList";

    /**
     * 删除指定邮箱
     */
    public static String emailUrl = customerUrl + "email/";
    /**
     * 会员升级状态检查
     */
    public static String levelCheckUrl = customerUrl + "/level/check";
    /**
     * 获取客户在本店铺的会员等级
     */
    public static String proprietaryGrowthValueUrl = customerUrl + "level/rights";
    /**
     * 获取客户的所有级别
     */
    public static String proprietaryGradeListUrl = customerUrl + "level/rightsList";

    /**
     * 查询在线支付开关
     */
    public static String onlinePayOpenUrl = payUrl + "gateway/isopen/APP";
    /**
     * 获取支付列表
     */
    public static String payItemsUrl = payUrl + "items/APP";
    /**
     * 获取统一下单信息(APP) -- 微信支付
     */
    public static String wechatPayUrl = payUrl + "wxPayUnifiedorderForApp";

    /**
     * 获取统一下单信息(APP) -- 支付宝支付
     */
    public static String aliPayUrl = payUrl + "app/aliPay/";

    /**
     * 查询银联B2B支付配置
     */
    public static String unionB2bConfigUrl = payUrl + "queryUnionB2bConfig";

    /**
     * 获取订单相关发票设置
     */
    public static String invoiceSwitchUrl = accountUrl + invoiceUrl + "switch" ;
    /**
     * 站内信-获取列表
     */
    public static String messageListUrl = messageUrl + "page";

    /**
     * 新增信息为已读
     */
    public static String messageReadAddUrl = messageReadUrl + "add";
    /**
     * 是否存在未读信息
     */
    public static String messageHasUnReadUrl = messageReadUrl + "hasUnread";

    /**
     * 获取系统配置信息
     */
    public static String baseConfigUrl = systemUrl + "baseConfig";

    /**
     * 获取APP升级设置信息
     */
    public static String appUpgradeUrl = settingUrl + "get-app-upgrade-setting";

    /**
     * 获取分享设置信息
     */
    public static String appShareUrl = settingUrl + "get-app-share-setting";

    /**
     * 退货原因
     */
    public static String returnReasonsUrl = returnUrl + "reasons";
    /**
     * 退货方式
     */
    public static String returnWaysUrl = returnUrl + "ways";
    /**
     * 获取订单退货退款流水记录，从而确定订单最大可退货数量
     */
    public static String returnTradeUrl = returnUrl + "trade/";

    /**
     * 申请退货
     */
    public static String returnGoodsUrl = returnUrl + "add";

    /**
     * 申请退款
     */
    public static String addRefundUrl = returnUrl +"addRefund";

    /**
     * 获取退货退款列表
     */
    public static String returnListUrl = returnUrl + "page";

    /**
     * 获取订单中的退货退款的商品概况
     */
    public static String orderReturnListUrl = returnUrl + "findByTid/";

    /**
     * 查询订单已完成的退货和退款记录
     */
    public static String orderReturnedListUrl = returnUrl + "findCompletedByTid/";

    /**
     * 缺货登记
     */
    public static String returnTransferUrl = returnUrl + "transfer";

    /**
     * 查询缺货商品信息
     */
    public static String returnFindTransferUrl = returnUrl + "findTransfer";
    /**
     * 填写物流信息
     */
    public static String returnDeliverUrl = returnUrl + "deliver/";

    /**
     * 退货物流信息
     */
    public static String returnLogisticsUrl = returnUrl + "returnLogistics/";

    /**
     * 取消退货退款申请
     */
    public static String returnCancelUrl = returnUrl + "cancel/";

    /**
     * 退单详情
     */
    public static String refundDetailsUrl = returnUrl + "refundOrder/";
    /**
     *分页查询推荐关系
     */
    public static String recommendPageUrl = recommendUrl + "page";

    /**
    *我的推荐列表
    */
    public static String recommendMineUrl = recommendUrl + "myList";

    /**
    *加入购物车
    */
    public static String recommendCartUrl = recommendUrl + "purchaseList";

    /**
    *获取浏览记录列表
    */
    public static String purchaseRecordListUrl = purchaseRecordUrl + "page";

    /**
     * 批量删除浏览记录
     */
    public static String purchaseRecordDeleteUrl = purchaseRecordUrl + "delete";

    /**
     * 清空浏览记录
     */
    public static String purchaseRecordClearUrl = purchaseRecordUrl + "clear";

    /**
     * 分享信息保存
     */
    public static String materialReleaseUrl = materialUrl + "release";
    /**
     * 获取分享信息
     */
    public static String materialInfoUrl = materialUrl + "info";
    /**
     * 分享信息删除
     */
    public static String materialDeleteUrl = materialUrl + "delete";

    /**
     * Evaluates to /freightTemplate/freightTemplateStore/list.
     */
    public static String freightTemplateListUrl = freightTemplate + "freightTemplateStore/list";
    /**
     * Evaluates to /boss/expressCompany and is the only value built from bossUrl.
     */
    public static String expressCompanyUrl = bossUrl + "expressCompany";
}
