/*
 * Drives the order confirmation screen: it loads the goods being bought and shows them in one
 * list, where each supplier's header row is followed by its goods and then its gifts. It then
 * fetches, in a chain, the invoice support per supplier, the default address (and from it
 * freight), and the customer info (and from it the points settings). The coupon, address, invoice
 * and pay-type screens are all opened with request code 200, and their results come back through
 * onActivityResult, told apart by result code. Whenever coupon, points or freight change, setFees
 * recomputes the footer totals from tradeData, useCouponsInfo, usePoints and totalDeliveryPrice.
 * submitOrder turns the per-supplier TradeConfirmItems plus address, points and common coupon into
 * one request map for the presenter.
 */
package com.pelsania.module_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_car.R;
import com.pelsania.module_car.adapter.ConfirmOrderAdapter;
import com.pelsania.module_car.contract.IConfirmOrderContract;
import com.pelsania.module_car.presenter.ConfirmOrderPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.Address;
import com.priretia.base.bean.CouponCode;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.DeliveryPrice;
import com.priretia.base.bean.DiscountsPrice;
import com.priretia.base.bean.Invoice;
import com.priretia.base.bean.OrderSuccess;
import com.priretia.base.bean.PointsConfig;
import com.priretia.base.bean.SelectInvoice;
import com.priretia.base.bean.Store;
import com.priretia.base.bean.SubmitOrderItem;
import com.priretia.base.bean.Supplier;
import com.priretia.base.bean.SupportInvoice;
import com.priretia.base.bean.TradeConfirmItem;
import com.priretia.base.bean.TradeData;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.bean.TradeSection;
import com.priretia.base.bean.TradeShow;
import com.priretia.base.bean.UseCouponsInfo;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.popup.ConfirmPopup;
import com.priretia.base.popup.Freight.FreightDetailsPopup;
import com.priretia.base.utils.AreaUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.CommonTextItem;
import com.priretia.base.weight.RoundAngleFrameLayout;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.vondear.rxtool.RxKeyboardTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 确认订单
 */
@Route(path = "/cart/ConfirmOrder")
public class ConfirmOrderActivity extends BaseActivity
        implements IConfirmOrderContract.View, ConfirmOrderAdapter.ConfirmOrderItemClickListener {

    private CommonTitleBar mTitleBar;
    private TextView mSubmitTV;
    private RecyclerView mRecyclerView;
    private ConfirmOrderAdapter mAdapter;
    /**
     * Inflated in processUI and attached to the adapter in initAdapter, so processUI has to run
     * first or the adapter gets no header and footer.
     */
    private View headerView, footerView;
    private CommonTextItem mPayStyleCTI, mCouponCTI;
    private TextView mAddressTV, mCustomerNameTV, mCustomerMobileTV, mOrderAmountTV;
    private RelativeLayout addressLayout;
    private RoundAngleFrameLayout emptyAddressLayout;

    /**
     * Selected means points deduction is on. It is disabled when there are no points to spend, and
     * toggling it rewrites mInputPointsET, which drives usePoints through the text watcher.
     */
    private ImageButton mPointsSwitch;
    private TextView mPointsHintTV, mInputPointsAmountTV;
    private EditText mInputPointsET;
    private LinearLayout mInputPointsLayout;
    private CommonTextItem mGoodsAmountCTI, mDiscountAmountCTI, mPointsAmountCTI;
    private RelativeLayout mFreightLayout;
    private TextView mFreightAmountTV;
    private TextView mReturnPointsTV;
    private LinearLayout mReturnPointsLayout;
    private LinearLayout mFreightCollectLayout;

    /**
     * Null means no delivery address. getFreight then does nothing, and submitOrder stops with a
     * toast.
     */
    private Address address;                //默认地址
    private CustomerInfo customerInfo;      //用户信息 （在确认订单页需要获取用户当前的总积分）
    /**
     * Set by willBuyGoodsListResponse. setFees, buyerRemark, setUseCoupon, submitOrder and the
     * invoice callbacks read it without a null check, so they depend on that response having
     * arrived.
     */
    private TradeData tradeData;            //该接口会返回商品集合、用户优惠劵、优惠券规则
    /**
     * Adapter data: one header entry per TradeConfirmItem, then one entry per trade item and gift
     * of that supplier. Loops over it skip entries whose TradeItem t is null.
     */
    private List<TradeSection> list;        //组装跨行的数据进行展示

    //需要传参数
    private String commonCodeId;            //优惠id
    /**
     * Points the user spends. The text watcher caps it at maxPoints, and setFees may lower it
     * further. It is sent as "points" only when above 0.
     */
    private long usePoints;                 //使用积分
    private long pointsAvailable;           //剩余积分
    /**
     * Upper bound for usePoints, computed by maxPointsFor. It is set to 0 when a coupon or the
     * threshold rules out points.
     */
    private long maxPoints;                 //最多可用的积分
    //计算用到的参数
    private long copyMaxPoints;             //备份的最多可用积分
    /**
     * Sum of price × quantity over items whose pointPayFlag is "1". Items of marketing type 6 use
     * getPrice and all others use getLevelPrice. It is added to in willBuyGoodsListResponse, and
     * setUseCoupon compares the coupon amount against it.
     */
    private double canUsePointsGoodsPrice;  //可使用积分的商品总金额
    /**
     * Sum of levelPrice × quantity over items whose pointBackFlag is "1" and whose marketing type
     * is neither 5 nor 6. setFees uses it as one of the two bases for feedback points.
     */
    private double returnPointsGoodsPrice;  //回馈积分的商品总金额
    /**
     * Sum of the per-store delivery prices from the last freight response. It is zeroed when the
     * address is cleared, and it goes into the order total and the freight popup.
     */
    private double totalDeliveryPrice;      //总运费

    /**
     * Sent unchanged with every freight request and every submitted store item.
     */
    private int deliverWay = 1;             //配送方式
    /**
     * Read by submitOrder for every store item and by submitOrderResponse to choose between the
     * pay page and the success page. It comes from onlinePayStatusResponse and result code 203.
     */
    private int payType = 1;                 //支付方式: 0：在线支付 1:线下支付

    /**
     * Null until the coupon page returns. A null value makes the coupon amount 0 in setFees and
     * setUseCoupon and skips the coupon split adjustment in getFreight.
     */
    private UseCouponsInfo useCouponsInfo;  //所选的优惠券信息
    /**
     * Keyed by SKU id. Only the first split price seen for a SKU is stored, and this code never
     * removes entries.
     */
    private Map<String, Double> originalSplitPrices = new HashMap<>(); //商品未使用优惠券时的分摊金额
    /**
     * Null until pointsConfigResponse. Until then getPointRatio falls back to 100.
     */
    private PointsConfig pointsConfig;      //后台配置的积分设置信息

    /**
     * Rows whose freightType is true. When it is empty, the freight-collect hint is hidden and
     * tapping the freight row opens no popup.
     */
    private List freightCollectGoods;       //补差价商品集合
    private List lineFreightGoods;          //接口配送运费的商品集合

    /**
     * Each popup field is reset to null in its onDismiss callback.
     */
    private CommonHintPopup commonHintPopup;            //提示框弹窗
    private ConfirmPopup confirmPopup;                  //提示弹窗
    private FreightDetailsPopup freightDetailsPopup;    //运费详情弹窗

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public String getClassName() {
        return ConfirmOrderActivity.class.getSimpleName();
    }

    /**
     * Looks up the title bar, submit button, list and total views, and the header/footer child
     * views. It then starts two requests: the goods list, whose response triggers the invoice,
     * address, customer and freight requests, and the online-payment switch. Header and footer are
     * inflated against the list's parent without attaching, so the adapter can add them itself.
     */
    @Override
    public void processUI() {

        mTitleBar =  findViewById(R.id.titleBar_confirm_order);
        mSubmitTV =  findViewById(R.id.tv_submit_confirm_order);
        mRecyclerView =  findViewById(R.id.recyclerView_confirm_order);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mOrderAmountTV  = (TextView) findViewById(R.id.tv_order_amount_confirm_order);

        //Header、Footer
        headerView = getLayoutInflater().inflate(R.layout.layout_header_confirm_order, (ViewGroup) mRecyclerView.getParent(), false);
        footerView = getLayoutInflater().inflate(R.layout.layout_footer_confirm_order, (ViewGroup) mRecyclerView.getParent(), false);

        mCouponCTI = footerView.findViewById(R.id.cti_coupon_confirm_order);
        mPayStyleCTI = headerView.findViewById(R.id.cti_payStyle_header_confirm_order);
        mAddressTV = headerView.findViewById(R.id.tv_address_detailed_confirm_order);
        mCustomerNameTV = headerView.findViewById(R.id.tv_customer_name_confirm_order);
        mCustomerMobileTV = headerView.findViewById(R.id.tv_customer_mobile_confirm_order);
        addressLayout = headerView.findViewById(R.id.layout_address_header_confirm_order);
        emptyAddressLayout = headerView.findViewById(R.id.layout_empty_address_header_confirm_order);

        //积分设置
        mPointsSwitch = footerView.findViewById(R.id.ib_points_switch_confirm_order);
        mPointsHintTV = footerView.findViewById(R.id.ib_points_hint_confirm_order);
        mInputPointsET = footerView.findViewById(R.id.et_input_points_confirm_order);
        mInputPointsAmountTV = footerView.findViewById(R.id.tv_input_points_confirm_order);
        mInputPointsLayout = footerView.findViewById(R.id.ll_input_points_confirm_order);

        //商品总额、优惠、积分抵扣、运费、回馈积分
        mGoodsAmountCTI = footerView.findViewById(R.id.total_amount_footer_confirm_order);
        mDiscountAmountCTI = footerView.findViewById(R.id.discount_footer_confirm_order);
        mPointsAmountCTI = footerView.findViewById(R.id.integral_deduction_footer_confirm_order);
        mFreightLayout = footerView.findViewById(R.id.rl_freight_footer_confirm_order);
        mFreightAmountTV = footerView.findViewById(R.id.tv_freight_footer_confirm_order);
        mReturnPointsTV = footerView.findViewById(R.id.tv_return_points_footer_confirm_order);
        mReturnPointsLayout = footerView.findViewById(R.id.rl_return_points_footer_confirm_order);
        mFreightCollectLayout = footerView.findViewById(R.id.ll_freight_collect_footer_confirm_order);

        ((ConfirmOrderPresenter) mPresenter).willBuyGoodsList();      //获取待售商品集合
        ((ConfirmOrderPresenter) mPresenter).onlinePayStatus();       //是否开启线上支付
    }

    @Override
    public IPresenter createPresenter() {
        return new ConfirmOrderPresenter();
    }

    /**
     * Creates the three lists before any response can arrive, because willBuyGoodsListResponse and
     * purchaseInfoResponse clear them rather than create them. The adapter gets separate layouts
     * for goods rows and store rows, with the header and footer views added around them.
     */
    @Override
    public void initAdapter() {
        freightCollectGoods = new ArrayList();
        lineFreightGoods = new ArrayList();
        list = new ArrayList<>();
        mAdapter = new ConfirmOrderAdapter(R.layout.item_goods_confirm_order, R.layout.item_store_confirm_order, list);
        // Routes the row callbacks invoice(storeId) and buyerRemark(id, text) back to this
        // activity.
        mAdapter.setItemClickListener(this);
        mAdapter.addHeaderView(headerView);
        mAdapter.addFooterView(footerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Every click stream keeps only the first click in each 500 ms window, so a double tap cannot
     * open a screen twice or submit twice. Every screen is started with request code 200, and
     * onActivityResult separates the answers by result code: 200 address, 201 coupon, 202 invoice,
     * 203 pay type.
     */
    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {

        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if(action == CommonTitleBar.ACTION_LEFT_BUTTON){
                    finish();
                }
            }
        });

        //支付方式
        RxView.clicks(mPayStyleCTI)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Passes the current payType so the pay-style page can preselect it. The
                        // answer returns as result code 203.
                        ARouter.getInstance()
                                .build("/cart/PayStyle")
                                .withInt("payType", payType)
                                .navigation(ConfirmOrderActivity.this,200);
                    }
                });

        //去支付
        RxView.clicks(mSubmitTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Validation happens inside submitOrder; a failed check shows a toast and
                        // sends nothing.
                        submitOrder();
                    }
                });

        //编辑地址(当默认收货地址不为空)
        RxView.clicks(addressLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        jumpToAddress();
                    }
                });

        //添加地址(当默认收货地址为空)
        RxView.clicks(emptyAddressLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        jumpToAddress();
                    }
                });

        //优惠券
        RxView.clicks(mCouponCTI)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        jumpToUseCoupon();
                    }
                });

        //运费--展示运费详情信息
        RxView.clicks(mFreightLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showFreightDetailsPopup();
                    }
                });

        //回馈积分--提示回馈积分的查看方式
        RxView.clicks(mReturnPointsLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showBackPointsPopup("确认收货14天后，\n到“我的-积分”查看~");
                    }
                });

        //是否选用积分抵扣
        RxView.clicks(mPointsSwitch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Turning points on restores the full maxPoints, and turning them off sets
                        // 0. Writing the number into the input fires onTextChanged, which
                        // recalculates the totals through setFees.
                        mPointsSwitch.setSelected(!mPointsSwitch.isSelected());
                        mInputPointsLayout.setVisibility(mPointsSwitch.isSelected() ? View.VISIBLE : View.GONE);
                        usePoints = mPointsSwitch.isSelected() ? maxPoints : 0;
                        mInputPointsET.setText(""+usePoints);
                    }
                });

        //输入积分值
        mInputPointsET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Entered points above maxPoints are replaced by maxPoints. Rewriting the text
                // re-enters this watcher with the capped value, which then passes the check.
                // Example: maxPoints 300 and the user types 450, so the box shows 300. The amount
                // shown is points divided by the ratio, so 300 points at ratio 100 is 3.
                usePoints = RxDataTool.stringToInt(s.toString());
                if (usePoints > maxPoints) {
                    usePoints = maxPoints;
                    mInputPointsET.setText(""+usePoints);
                }
                mInputPointsAmountTV.setText("￥"+RxDataTool.div(usePoints, getPointRatio(),2));
                setFees();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping any row hides the soft keyboard left open by the points or remark
                // inputs.
                RxKeyboardTool.hideSoftInput(ConfirmOrderActivity.this);
            }
        });
    }

    /**
     * Only results for request code 200 that carry data are handled, so a screen closed without a
     * result leaves the current state as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 200 && data!=null){
            switch (resultCode){
                //默认地址
                case 200:
                    // A missing addressJson clears the address, which zeroes freight and shows the
                    // add-address layout. Passing false makes setAddressData request purchase info
                    // for the new address before freight is fetched.
                    if (data.getSerializableExtra("addressJson") != null) {
                        address = (Address) data.getSerializableExtra("addressJson");
                        setAddressData(false);
                    } else {
                        address = null;
                        setAddressData(false);
                    }
                    break;
                //使用优惠券
                case 201:
                    // An empty coupon result keeps the previous selection. Otherwise the parsed
                    // object's getOrderConfirmCoupon becomes the selection, and setUseCoupon
                    // redoes points and freight.
                    if (!StringUtils.isEmpty(data.getStringExtra("useCouponJson"))) {
                        String jsonCoupon = data.getStringExtra("useCouponJson");
                        UseCouponsInfo useCouponsInfo = new Gson().fromJson(jsonCoupon, UseCouponsInfo.class);
                        this.useCouponsInfo = useCouponsInfo.getOrderConfirmCoupon();
                        setUseCoupon();
                    }
                    break;
                //发票
                case 202:
                    // The invoice page returns the whole list of TradeConfirmItems, and
                    // setStoreInvoice replaces tradeData's list with it.
                    if(!StringUtils.isEmpty(data.getStringExtra("invoiceJson"))){
                        String invoiceJson = data.getStringExtra("invoiceJson");
                        SelectInvoice selectInvoice = new Gson().fromJson(invoiceJson,SelectInvoice.class);
                        setStoreInvoice(selectInvoice);
                    }
                    break;
                //支付方式
                case 203:
                    // A missing extra falls back to 1, the offline payment branch.
                    payType = data.getIntExtra("payType",1);
                    if(payType==0){
                        mPayStyleCTI.setText("在线支付");
                    }else{
                        mPayStyleCTI.setText("线下支付");
                    }
                    break;
            }
        }
    }

    /**
     * Called from a store row; opens the invoice page for that store id passed as a string.
     */
    @Override
    public void invoice(long storeId) {
        jumpToInvoice(""+storeId);
    }

    /**
     * Writes the remark both to the TradeConfirmItem, which submitOrder reads, and to every row of
     * the same supplier, so that rebinding the row keeps the text. Matching is by supplier id.
     */
    @Override
    public void buyerRemark(long id, String markStr) {
        for(TradeConfirmItem tradeConfirmItem:tradeData.getTradeConfirmItems()){
            if(tradeConfirmItem.getSupplier().getSupplierId()==id){
                tradeConfirmItem.setBuyerRemark(StringUtils.getString(markStr));
            }
        }
        for (TradeSection tradeSection : list) {
            TradeItem tradeItem = tradeSection.t;
            if(tradeItem!=null && tradeItem.getSupplier().getSupplierId()==id){
                tradeItem.setBuyerRemark(StringUtils.getString(markStr));
            }
        }
    }

    /**
     * Unlike an address chosen on the address page, the default address goes straight to
     * getFreight without a purchase-info request first.
     */
    @Override
    public void defaultAddressResponse(Address address) {
        this.address = address;
        setAddressData(true);
    }

    /**
     * A null response is ignored. Otherwise the list is rebuilt from scratch for each
     * TradeConfirmItem: a header entry, its goods, then its gifts. Along the way the points bases
     * are summed and every row is sorted into one of the two freight groups. After the refresh it
     * sets fees and coupons and fires the follow-up requests; freight and points arrive later and
     * call setFees again.
     */
    @Override
    public void willBuyGoodsListResponse(TradeData tData) {
        if(tData!=null){
            tradeData = tData;
            list.clear();
            lineFreightGoods.clear();
            freightCollectGoods.clear();

            for(int z=0;z<tradeData.getTradeConfirmItems().size();z++){
                TradeConfirmItem tradeConfirmItem = tradeData.getTradeConfirmItems().get(z);
                Supplier supplier = tradeConfirmItem.getSupplier();
                // Every store starts with an invoice of type -1. submitOrder treats that type as
                // no invoice: no invoice address check, and empty project id and name.
                tradeConfirmItem.setInvoice(initInvoice());
                // Store and supplier ids are copied onto the item because later matching (invoice
                // switch, purchase info) reads them from the item rather than from its Supplier.
                tradeConfirmItem.setStoreId(supplier.getStoreId());
                tradeConfirmItem.setSupplierId(supplier.getSupplierId());
                list.add(new TradeSection(true,"",supplier));

                List<TradeItem> gift = tradeConfirmItem.getGifts();
                List<TradeItem> tradeItem = tradeConfirmItem.getTradeItems();

                //计算回馈积分和可抵扣积分的商品总额
                for(int j=0;j<tradeItem.size();j++){
                    TradeItem trade = tradeItem.get(j);
                    //回馈积分
                    if(StringUtils.equals(trade.getPointBackFlag(),"1")&& trade.getMarketingType()!=6 && trade.getMarketingType()!=5){
                        returnPointsGoodsPrice = RxDataTool.add(returnPointsGoodsPrice,RxDataTool.mul(trade.getLevelPrice(),trade.getNum()));
                    }
                    //可使用积分
                    if(StringUtils.equals(trade.getPointPayFlag(),"1")){
                        double levelPrice = 0;
                        // Marketing type 6 counts at getPrice here. The feedback-points sum above
                        // excludes type 6 entirely.
                        if(trade.getMarketingType() == 6){
                            levelPrice = trade.getPrice();
                        }else{
                            levelPrice = trade.getLevelPrice();
                        }
                        canUsePointsGoodsPrice = RxDataTool.add(canUsePointsGoodsPrice,RxDataTool.mul(levelPrice,trade.getNum()));
                    }
                }

                // A copy is used so that adding the gifts does not change the item's own goods
                // list, which getFreight later sends separately as oldTradeItems.
                List<TradeItem> tList = new ArrayList<>();
                tList.addAll(tradeItem);

                if(!ListUtil.isEmpty(gift)){
                    for(int k=0;k<gift.size();k++){
                        // The fullGift flag makes purchaseInfoResponse look these rows up among
                        // the gift lists instead of the goods lists.
                        gift.get(k).setFullGift(true);
                    }
                    tList.addAll(gift);
                }

                for(int j=0;j<tList.size();j++){
                    TradeItem trade = tList.get(j);
                    // Each row carries the size of its store block and whether it is the last row,
                    // plus supplier and trade price, for the adapter. Example: 2 goods and 1 gift
                    // give storeGoodsNum 3 on every row, and only the gift row is last.
                    trade.setStoreGoodsNum(tList.size());
                    trade.setLast(j==tList.size()-1);
                    trade.setSupplier(supplier);
                    trade.setTradePrice(tradeConfirmItem.getTradePrice());
                    list.add(new TradeSection(trade));

                    //true 补差运费 false 运费
                    if(trade.getFreightType()){
                        freightCollectGoods.add(trade);
                    }else{
                        lineFreightGoods.add(trade);
                    }
                }
            }

            //加载门店商品列表
            mAdapter.notifyDataSetChanged();
            // At this point freight and points may not be known yet. The freight response and the
            // points text watcher call setFees again once they change.
            setFees();
            setCoupons();

            /**获取商家是否开启发票*/
            storesInvoiceSwitch();
            /**获取地址信息*/
            ((ConfirmOrderPresenter) mPresenter).defaultAddress();
            /**获取用户信息*/
            ((ConfirmOrderPresenter) mPresenter).customerInfo();
            /**-是否有补差价的商品*/
            mFreightCollectLayout.setVisibility(ListUtil.isEmpty(freightCollectGoods)? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Answers purchaseInfo after an address is picked. Only the freight type of each SKU is taken
     * from tData: it is copied onto the rows and onto tradeData's goods and gifts, and the rows
     * are re-sorted into the two freight groups. Freight is then requested for the new address.
     * The hint visibility and the freight request run even when tData is null.
     */
    @Override
    public void purchaseInfoResponse(TradeData tData) {

        if(tData!=null){
            lineFreightGoods.clear();
            freightCollectGoods.clear();

            //这个是商家列表、商品列表
            List<TradeConfirmItem> tradeConfirmItems = tradeData.getTradeConfirmItems();

            //新返回的列表，含运费类型
            List<TradeConfirmItem> tradeConfirmItems1 = tData.getTradeConfirmItems();

            //先给展示列表添加运费类型
            for (TradeSection tradeSection : list) {
                TradeItem tradeItem = tradeSection.t;
                if(tradeItem == null) continue;
                for(TradeConfirmItem tc:tradeConfirmItems1){
                    // Row lookup is by SKU id alone across every supplier, with a later match
                    // overwriting an earlier one. Gifts are matched only against gift lists and
                    // goods only against goods lists.
                    if(tradeItem.isFullGift()){
                        List<TradeItem> tItems = tc.getGifts();
                        for(TradeItem tt:tItems){
                            if(tradeItem.getSkuId().equals(tt.getSkuId())){
                                tradeItem.setFreightType(tt.getFreightType());
                            }
                        }
                    }else{
                        List<TradeItem> tItems = tc.getTradeItems();
                        for(TradeItem tt:tItems){
                            if(tradeItem.getSkuId().equals(tt.getSkuId())){
                                tradeItem.setFreightType(tt.getFreightType());
                            }
                        }
                    }
                }

                if(tradeItem.getFreightType()){
                    freightCollectGoods.add(tradeItem);
                }else{
                    lineFreightGoods.add(tradeItem);
                }
            }
            //给商家列表添加运费类型
            for(TradeConfirmItem tc:tradeConfirmItems){
                for(TradeConfirmItem tt:tradeConfirmItems1){
                    // In tradeData, by contrast, items are matched within the same supplier id
                    // first, then by SKU id.
                    if(tc.getSupplierId() == tt.getSupplierId()){
                        List<TradeItem> gifts = tc.getGifts();
                        List<TradeItem> gifts1 = tt.getGifts();
                        for(TradeItem gift:gifts){
                            for(TradeItem gift1:gifts1){
                                if(gift.getSkuId().equals(gift1.getSkuId())){
                                    gift.setFreightType(gift1.getFreightType());
                                }
                            }
                        }

                        List<TradeItem> trades = tc.getTradeItems();
                        List<TradeItem> trades1 = tt.getTradeItems();
                        for(TradeItem trade:trades){
                            for(TradeItem trade1:trades1){
                                if(trade.getSkuId().equals(trade1.getSkuId())){
                                    trade.setFreightType(trade1.getFreightType());
                                }
                            }
                        }

                    }
                }
            }
        }
        mFreightCollectLayout.setVisibility(ListUtil.isEmpty(freightCollectGoods)? View.GONE : View.VISIBLE);
        getFreight();
    }

    /**
     * Reached after defaultPay for an order whose total is 0. The activity finishes here instead
     * of in submitOrderResponse.
     */
    @Override
    public void defaultPayResponse() {
        ToastUtils.showShort("支付成功");
        ARouter.getInstance()
                .build("/user/MyOrder")
                .navigation();
        finish();
    }

    /**
     * Sets the starting pay type and label. The user can still change it on the pay-style page,
     * which returns result 203.
     */
    @Override
    public void onlinePayStatusResponse(Boolean isOnline) {
        if(isOnline){
            payType = 0;
            mPayStyleCTI.setText("在线支付");
        }else{
            payType = 1;
            mPayStyleCTI.setText("线下支付");
        }
    }

    /**
     * Reads customerInfo, which is set before pointsConfig is requested in customerInfoResponse.
     * When there are enough points, the cap is computed on the smaller of (goods total − order
     * discounts) and the points-eligible goods sum. Example: goods 100, discounts 10, eligible 60
     * gives base 60. A rate of 50 and a ratio of 100 give 3000 points, capped at 2000 if only 2000
     * are available.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void pointsConfigResponse(PointsConfig pConfig) {
        if(pConfig!=null){
            pointsConfig = pConfig;

            //可用的积分
            pointsAvailable = customerInfo.getPointsAvailable();
            //达到多少积分后可用于抵扣
            long overPointsAvailable = pointsConfig.getOverPointsAvailable();
            /**可用积分为0或未达到后台配置值时不可抵扣*/
            if(pointsBelowThreshold()){
                mPointsSwitch.setSelected(false);
                mPointsSwitch.setEnabled(false);
                mPointsHintTV.setText("共"+pointsAvailable+"积分 达到"+overPointsAvailable+"积分后可用于下单抵扣");
            }else{
                //商品总价减去优惠金额
                double goodsTotalPrice = RxDataTool.sub(tradeData.getGoodsTotalPrice(),tradeData.getDiscountsTotalPrice());
                double maximumGoodsTotalPrice = goodsTotalPrice < canUsePointsGoodsPrice ? goodsTotalPrice : canUsePointsGoodsPrice;
                // When the base is 0 or less, maxPoints keeps its previous value and the switch is
                // disabled and unselected.
                if(maximumGoodsTotalPrice > 0 ){
                    maxPoints = maxPointsFor(maximumGoodsTotalPrice);
                }
                //积分开关设置选中，是否显示输入框
                copyMaxPoints = maxPoints;
                mPointsSwitch.setSelected(maximumGoodsTotalPrice > 0);
                mPointsSwitch.setEnabled(maximumGoodsTotalPrice > 0);
                mInputPointsLayout.setVisibility(maximumGoodsTotalPrice > 0 ? View.VISIBLE : View.GONE);
                //展示积分信息
                mPointsHintTV.setText("共"+pointsAvailable+"积分 最多可用"+maxPoints+"积分抵扣￥"+RxDataTool.div(maxPoints,getPointRatio(),2));
                // This setText fires the watcher, which sets usePoints to maxPoints and
                // recalculates the totals.
                mInputPointsET.setText(""+maxPoints+"");
            }
        }
    }

    /**
     * 可用积分为0或未达到后台配置值
     */
    private boolean pointsBelowThreshold() {
        // Example: threshold 1000 and 800 available gives a difference of 200 > 0, so points are
        // blocked. With exactly 1000 available the difference is 0 and points are allowed. It
        // reads pointsConfig, so callers make sure it is set.
        return pointsAvailable==0 || RxDataTool.sub(pointsConfig.getOverPointsAvailable(),pointsAvailable)>0;
    }

    /**
     * 最大可抵用的积分：金额按后台配置的抵扣比例折算成积分，可用数量大于剩余积分时用剩余积分
     */
    private long maxPointsFor(double amount) {
        // floor(amount × rate/100 × ratio), with rate/100 taken to 2 decimals, then capped at the
        // available points. Example: amount 45.50, rate 20, ratio 100 gives 45.5 × 0.2 × 100 = 910
        // points, or pointsAvailable if that is smaller.
        long percentagePoints = (int)Math.floor(RxDataTool.mul(RxDataTool.mul(amount,RxDataTool.div(pointsConfig.getMaxDeductionRate(),100,2)),getPointRatio()));
        return percentagePoints > pointsAvailable ? pointsAvailable : percentagePoints;
    }

    /**
     * The points config is requested only from here, after customerInfo is stored, because
     * pointsConfigResponse reads the customer's available points.
     */
    @Override
    public void customerInfoResponse(CustomerInfo cInfo) {
        if(cInfo!=null){
            customerInfo = cInfo;
            /**获取积分设置相关的数据*/
            ((ConfirmOrderPresenter) mPresenter).pointsConfig();
        }
    }

    /**
     * For each TradeConfirmItem, the SupportInvoice whose companyInfoId equals the supplier id
     * supplies the switch value. It is stored on the item and copied to that supplier's rows as
     * supportInvoice, and then the list is refreshed.
     */
    @Override
    public void storesInvoiceSwitchResponse(List<SupportInvoice> storeList) {

        /**
         * 获取商家信息后，查询商家发票开启状态
         * 在该接口数据返回后，需要遍历订单，对每个订单对应的商户信息，设置是否支持开发票
         */
        int isSupportInvoice = 0; //0:不开发票，1：开发票
        for(TradeConfirmItem tradeConfirmItem:tradeData.getTradeConfirmItems()){
            Supplier supplier = tradeConfirmItem.getSupplier();
            for(SupportInvoice supportInvoice:storeList){
                if(supportInvoice.getCompanyInfoId()==supplier.getSupplierId()){
                    isSupportInvoice = supportInvoice.getSupportInvoice();
                }
            }
            tradeConfirmItem.setiSwitch(isSupportInvoice);

            for (TradeSection tradeSection : list) {
                TradeItem tradeItem = tradeSection.t;
                if(tradeItem!=null && tradeItem.getSupplier().getSupplierId()==tradeConfirmItem.getSupplierId()){
                    tradeItem.setSupportInvoice(tradeConfirmItem.getiSwitch());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter shadows the list field, so rows are reached through this.list. An empty or
     * null response leaves the previous freight in place. Each store's price goes to all rows of
     * that store and is added to the total. Example: store A 8.00 and store B 0 give a total of
     * 8.00.
     */
    @Override
    public void getFreightResponse(List<DeliveryPrice> list) {
        if(ListUtil.isEmpty(list)) return;
        totalDeliveryPrice = 0;
        for(DeliveryPrice deliveryPrice:list){
            totalDeliveryPrice = RxDataTool.add(totalDeliveryPrice,deliveryPrice.getDeliveryPrice());
            for (TradeSection tradeSection : this.list) {
                TradeItem tradeItem = tradeSection.t;
                if(tradeItem!=null && tradeItem.getStoreId()==deliveryPrice.getStoreId()){
                    tradeItem.setDeliveryPrice(deliveryPrice.getDeliveryPrice());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        setFees();
    }

    /**
     * The event 11110008 is sent before the code is checked, so it goes out on failure too.
     */
    @Override
    public void submitOrderResponse(OrderSuccess orderSuccess) {

        EventBusUtil.sendEvent(new Event<>(11110008));

        // On "K-000000" the prices of all returned trades are summed, and parentTid is taken from
        // the last one. A sum of 0 goes through defaultPay, which finishes the activity in its
        // response. Otherwise payType 0 opens the pay page, any other value opens the success page
        // with the amount, and the activity finishes. Codes other than the two checked here
        // produce no reaction in this method.
        if(orderSuccess.getCode().equals("K-000000")){
            List<TradeShow> tradeShow = orderSuccess.getContext();
            String parentTid = "";
            double totalAmount = 0;
            for(TradeShow tradeShow1:tradeShow) {
                double price = tradeShow1.getPrice();
                totalAmount = RxDataTool.add(totalAmount,price);
                parentTid = tradeShow1.getParentTid();
            }

            if(totalAmount==0){
                ((ConfirmOrderPresenter) mPresenter).defaultPay(parentTid);
            }else{
                //在线支付跳转订单支付页面  线下支付跳转订单提交成功页面
                if(payType==0){
                    ARouter.getInstance()
                            .build("/cart/OrderPay")
                            .withString("fromRouterName","ConfirmOrderActivity")
                            .withString("parentId",parentTid)
                            .navigation();
                }else{
                    ARouter.getInstance()
                            .build("/cart/OrderSuccess")
                            .withDouble("amount",totalAmount)
                            .navigation();
                }
                finish();
            }
        }else if(orderSuccess.getCode().equals("K-999999")){
            // Confirming in this popup calls submitOrder again with the same data.
            showConfirmHintPopup("优惠失效提醒","继续下单","重新下单");
        }
    }

    /**
     * An address counts as usable only with a non-empty consignee name. isDefault true
     * (default-address response) goes straight to getFreight. False (picked on the address page)
     * first requests purchase info, whose response refreshes freight types and then calls
     * getFreight. Without an address, the total and all row delivery prices drop to 0 and the fees
     * are redone.
     */
    private void setAddressData(boolean isDefault) {
        if (address != null && !StringUtils.isEmpty(address.getConsigneeName())) {
            addressLayout.setVisibility(View.VISIBLE);
            emptyAddressLayout.setVisibility(View.GONE);
            mCustomerNameTV.setText(address.getConsigneeName());
            mCustomerMobileTV.setText(address.getConsigneeNumber());
            // Province, city and area ids are turned into names and followed by the street
            // address.
            String defaultAreaInfo = AreaUtils.getFullAddress(this, address.getProvinceId() + "", address.getCityId() + "", address.getAreaId() + "");
            String areaInfo = defaultAreaInfo + address.getDeliveryAddress();
            mAddressTV.setText(areaInfo);
            if(isDefault){
                getFreight();
            }else{
                ((ConfirmOrderPresenter) mPresenter).purchaseInfo(address.getDeliveryAddressId());
            }
        } else {
            totalDeliveryPrice = 0;
            for (TradeSection tradeSection : list) {
                TradeItem tradeItem = tradeSection.t;
                if(tradeItem!=null){
                    tradeItem.setDeliveryPrice(0);
                }
            }
            mAdapter.notifyDataSetChanged();
            addressLayout.setVisibility(View.GONE);
            emptyAddressLayout.setVisibility(View.VISIBLE);
            setFees();
        }
    }

    //判断所有商家是否支持开发票：1:支持 0:不支持
    private void storesInvoiceSwitch(){
        // Sends supplier ids, which the response matches against companyInfoId.
        if(ListUtil.isEmpty(list)) return;
        List<Long> storesList = new ArrayList<>();
        for(TradeConfirmItem tradeConfirmItem:tradeData.getTradeConfirmItems()){
            Supplier supplier = tradeConfirmItem.getSupplier();
            storesList.add(supplier.getSupplierId());
        }
        ((ConfirmOrderPresenter) mPresenter).storesInvoiceSwitch(storesList);
    }

    //设置优惠券
    private void setCoupons() {
        // Only coupons with status 0 are counted. Example: three coupons with statuses 0, 1, 0
        // show "2张可用".
        if (tradeData != null && !ListUtil.isEmpty(tradeData.getCouponCodes())) {
            List<CouponCode> couponCodes = new ArrayList<>();
            for (CouponCode couponCode : tradeData.getCouponCodes()) {
                if (couponCode.getStatus() == 0) {
                    couponCodes.add(couponCode);
                }
            }
            if (ListUtil.isEmpty(couponCodes)) {
                mCouponCTI.setText("无可用");
            } else {
                mCouponCTI.setText(couponCodes.size() + "张可用");
            }
        } else {
            mCouponCTI.setText("无可用");
        }
    }

    /**
     * 当优惠券选中后点击确认，会返回选中的优惠券信息
     * 1：需要判断通用优惠券，选中后 commonCodeId 提交订单时需要添加
     * 2：需要判断不同商户的优惠券
     */
    @SuppressLint("SetTextI18n")
    private void setUseCoupon() {

        // Cleared first so that deselecting the common coupon removes it from the submitted map.
        commonCodeId = "";
        if (useCouponsInfo == null || useCouponsInfo.getEnableCoupons() == null) {
            setCoupons();
        } else {
            UseCouponsInfo.EnableCouponsBean enableCoupons = useCouponsInfo.getEnableCoupons();
            //通用优惠券
            List<CouponCode> commonCoupons = enableCoupons.getCommonCoupons();
            if (!ListUtil.isEmpty(commonCoupons)) {
                for (CouponCode couponCode : commonCoupons) {
                    if (couponCode.isChosen()) {
                        // If several common coupons are marked chosen, the last one in the list
                        // wins.
                        commonCodeId = couponCode.getCouponCodeId();
                    }
                }
            }

            //店铺优惠券--遍历商店信息
            List<Store> stores = enableCoupons.getStores();
            for (TradeConfirmItem tradeConfirmItem : tradeData.getTradeConfirmItems()){
                Supplier supplier = tradeConfirmItem.getSupplier();
                // Reset for every supplier so that a store whose coupon was deselected submits
                // none. Stores are matched by store id.
                supplier.setCouponCodeId(""); //每次选中的时候，初始化
                if (!ListUtil.isEmpty(stores)) {
                    for (Store store : stores) {
                        if (store.getStoreId() == supplier.getStoreId()) {
                            if (!ListUtil.isEmpty(store.getCoupons())) {
                                for (CouponCode couponCode : store.getCoupons()) {
                                    if (couponCode.isChosen()) {
                                        supplier.setCouponCodeId(couponCode.getCouponCodeId());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A coupon total of 0 or less shows the enabled count, and a positive total shows the
            // amount, for example "￥12.50".
            if (useCouponsInfo.getCouponTotalPrice() <= 0) {
                mCouponCTI.setText(useCouponsInfo.getEnableCount() + "张可用");
            }else{
                mCouponCTI.setText("￥" + PriceUtils.decimalTwo(useCouponsInfo.getCouponTotalPrice()));
            }
        }
        //优惠券的抵扣金额
        double couponPrice = useCouponsInfo == null ? 0 : useCouponsInfo.getCouponTotalPrice();
        // When the coupon covers all of the points-eligible goods, or the customer's points are
        // below the configured threshold, points are disabled and reset to 0.
        if(couponPrice >= canUsePointsGoodsPrice || pointsConfig != null && pointsBelowThreshold()){
            //优惠券抵扣金额不低于可用积分商品金额，或可用积分为0或未达到后台配置值时不可用积分
            usePoints = 0;
            // The threshold case keeps the hint text set by pointsConfigResponse; only the coupon
            // case rewrites it below.
            maxPoints = 0;
            if(couponPrice >= canUsePointsGoodsPrice){
                mPointsHintTV.setText("共"+pointsAvailable+"积分 最多可用0积分抵扣￥0.00");
            }
            // This setText fires the watcher with 0 points, which recalculates the totals.
            mInputPointsET.setText(""+usePoints+"");
            mPointsSwitch.setSelected(false);
            mPointsSwitch.setEnabled(false);
            mInputPointsLayout.setVisibility(View.GONE);
        }else{
            //参加积分的金额  全部金额-使用优惠券后抵扣的金额
            double canUsePointsAmount = RxDataTool.sub(canUsePointsGoodsPrice,couponPrice);
            // Example: eligible goods 60.00 and coupon 20.00 leave a base of 40.00. A rate of 50
            // and a ratio of 100 give 2000 points, capped at the available points. The setText
            // below fires the watcher, which recalculates the totals.
            maxPoints = maxPointsFor(canUsePointsAmount);
            usePoints = maxPoints;
            mPointsHintTV.setText("共"+pointsAvailable+"积分 最多可用"+maxPoints+"积分抵扣￥"+RxDataTool.div(maxPoints,getPointRatio(),2));
            mInputPointsET.setText(""+usePoints+"");
            mPointsSwitch.setSelected(true);
            mPointsSwitch.setEnabled(true);
            mInputPointsLayout.setVisibility(View.VISIBLE);
        }

        //重新计算运费
        getFreight();
    }

    /**
     * A null or empty result changes nothing. Otherwise the returned items replace tradeData's
     * list, along with any other fields they carry. Each supplier's rows then get that supplier's
     * invoice and VAT invoice for display.
     */
    private void setStoreInvoice(SelectInvoice selectInvoice) {
        if (selectInvoice == null || ListUtil.isEmpty(selectInvoice.getOrderConfirm())) return;
        tradeData.setTradeConfirmItems(selectInvoice.getOrderConfirm());
        for(TradeConfirmItem tradeConfirmItem:tradeData.getTradeConfirmItems()){
            Supplier supplier = tradeConfirmItem.getSupplier();
            for (TradeSection tradeSection : list) {
                TradeItem tradeItem = tradeSection.t;
                if(tradeItem!=null && tradeItem.getSupplier().getSupplierId()==supplier.getSupplierId()){
                    tradeItem.setInvoice(tradeConfirmItem.getInvoice());
                    tradeItem.setVATInvoice(tradeConfirmItem.getVATInvoice());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Needs rows and an address. It builds one request map per store, with consignee province and
     * city, store id and freight template type, delivery way, the store's goods and gifts, and a
     * totalPrice. That totalPrice is the store's goods price minus its order discounts and minus
     * any coupon reduction on its goods. Example: goods 100, discounts 10 and 5, coupon reduction
     * 8 give a totalPrice of 77.
     */
    private void getFreight() {

        if (ListUtil.isEmpty(list) || address==null) return;

        List<Map<String, Object>> orderInfo = new ArrayList<>();

        //遍历商店
        for(int i=0;i<tradeData.getTradeConfirmItems().size();i++){
            TradeConfirmItem tradeConfirmItem = tradeData.getTradeConfirmItems().get(i);
            Supplier supplier = tradeConfirmItem.getSupplier();
            //订单优惠金额
            double splitPrice = 0;
            //累加订单各项优惠金额
            List<DiscountsPrice> discountsPrices = tradeConfirmItem.getDiscountsPrice();
            for(DiscountsPrice discountsPrice:discountsPrices){
                splitPrice = RxDataTool.add(splitPrice,discountsPrice.getAmount());
            }

            // Coupon reductions apply only when the coupon result lists checked goods; gifts are
            // not looked at here.
            if(useCouponsInfo != null && !ListUtil.isEmpty(useCouponsInfo.getCheckGoodsInfos())){
                List<UseCouponsInfo.CheckGoodsInfo> goodsInfos = useCouponsInfo.getCheckGoodsInfos();
                for(UseCouponsInfo.CheckGoodsInfo goodsInfo:goodsInfos){
                    //订单商品与优惠券返回的商品相同时，需要加上优惠券优惠金额
                    for(TradeItem tradeItem:tradeConfirmItem.getTradeItems()){
                        if(goodsInfo.getGoodsInfoId().equals(tradeItem.getSkuId())){
                            // The difference from the item's split price before any coupon is
                            // added, and then the stored split is overwritten. The price before
                            // any coupon is kept, so every call adds the full coupon amount.
                            if(!originalSplitPrices.containsKey(tradeItem.getSkuId())){
                                originalSplitPrices.put(tradeItem.getSkuId(), tradeItem.getSplitPrice());
                            }
                            // Example: original split 30.00 and coupon split 22.00 add 8.00 to the
                            // store discount. On a later call the item holds 22.00 but the stored
                            // 30.00 still yields 8.00.
                            double subPrice=RxDataTool.sub(originalSplitPrices.get(tradeItem.getSkuId()),goodsInfo.getSplitPrice());
                            splitPrice=RxDataTool.add(splitPrice,subPrice);
                            tradeItem.setSplitPrice(goodsInfo.getSplitPrice());
                        }
                    }
                }
            }

            //计算运费
            double temp = RxDataTool.sub(tradeConfirmItem.getTradePrice().getGoodsPrice(),splitPrice);
            // These keys and nested maps form the request body for each store.
            Map<String, Object> tradePrice = new HashMap<>();
            tradePrice.put("totalPrice", temp);
            Map<String, Object> consignee = new HashMap<>();
            consignee.put("provinceId", address.getProvinceId());
            consignee.put("cityId", address.getCityId());
            Map<String, Object> supplier_ = new HashMap<>();
            supplier_.put("storeId", supplier.getStoreId());
            supplier_.put("freightTemplateType", supplier.getFreightTemplateType());
            Map<String, Object> map = new HashMap<>();
            map.put("consignee", consignee);
            map.put("supplier", supplier_);
            map.put("deliverWay", deliverWay);
            map.put("tradePrice",tradePrice);

            //订单满赠赠品
            map.put("oldGifts", tradeConfirmItem.getGifts());
            //正常订单项目
            map.put("oldTradeItems",tradeConfirmItem.getTradeItems());

            orderInfo.add(map);
        }

        ((ConfirmOrderPresenter) mPresenter).getFreight(orderInfo);
    }

    /**
     * 计算并展示订单费用：
     * 优惠与积分抵扣之和超过商品金额时，重新设置使用的积分。
     */
    @SuppressLint("SetTextI18n")
    private void setFees() {

        double goodsTotalPrice = tradeData.getGoodsTotalPrice();        //商品金额
        double couponPrice = useCouponsInfo == null ? 0 : useCouponsInfo.getCouponTotalPrice(); //优惠券的抵扣金额
        double discount = RxDataTool.add(tradeData.getDiscountsTotalPrice(),couponPrice);       //总优惠金额，包括订单优惠以及优惠券优惠
        // The money value of the chosen points, to 2 decimals. Example: 250 points at ratio 100 is
        // 2.5.
        double pointCanDeduct = RxDataTool.div(usePoints,getPointRatio(),2);    //实际积分抵扣

        // If coupon, order discount and points together exceed the goods total, points are cut
        // back to the remaining amount times the points ratio (never below 0) and written into the box, which fires
        // onTextChanged and so setFees again; the labels are only refreshed on that second pass.
        // Example: goods 50.00, discount 45.00, 800 points at ratio 100 gives 53.00 > 50.00, so
        // points become 500.
        if(usePoints > 0 && RxDataTool.add(discount,pointCanDeduct) > goodsTotalPrice){
            // The factor here is getPointRatio(). The int cast truncates, and a negative remainder
            // gives 0 points.
            usePoints = Math.max(0, (int)RxDataTool.mul(RxDataTool.sub(goodsTotalPrice, discount),getPointRatio()));
            mInputPointsET.setText(usePoints+"");
        }else{
            // Total = goods − discount + freight − points value. Example: goods 100, discount 15,
            // freight 8, points 5 give 88. The base for feedback points removes freight and the
            // excluded goods total: with 10 excluded it is 88 − 8 − 10 = 70.
            double orderAmount = RxDataTool.add(RxDataTool.sub(goodsTotalPrice, discount),RxDataTool.sub(totalDeliveryPrice,pointCanDeduct));
            double returnPoints = RxDataTool.sub(RxDataTool.sub(orderAmount,totalDeliveryPrice),tradeData.getExcludeTotalPrice());


            //订单抵扣的积分
            mPointsAmountCTI.setText("-￥"+PriceUtils.decimalTwo(pointCanDeduct));
            //订单总金额
            mOrderAmountTV.setText("￥"+PriceUtils.decimalTwo(orderAmount));
            //运费
            mFreightAmountTV.setText("￥"+PriceUtils.decimalTwo(totalDeliveryPrice));
            //商品总价
            mGoodsAmountCTI.setText("￥"+PriceUtils.decimalTwo(goodsTotalPrice));
            //优惠金额
            mDiscountAmountCTI.setText("-￥"+PriceUtils.decimalTwo(discount));
            //获取回馈积分
            if(returnPointsGoodsPrice > returnPoints){
                // The smaller of the two bases is used. Example: 70 from the order and 60 eligible
                // goods give points on 60.
                mReturnPointsTV.setText(""+getBackPoints(returnPoints));
            }else{
                mReturnPointsTV.setText(""+getBackPoints(returnPointsGoodsPrice));
            }
        }
    }

    /**
     * Stops with a toast at the first failed check, and no store item is sent then. Each
     * TradeConfirmItem becomes one SubmitOrderItem with invoice, coupon and remark. The outer map
     * adds the consignee, the source, points only when above 0, and the common coupon only when
     * one is chosen.
     */
    private void submitOrder() {

        if(address==null){
            ToastUtils.showShort("请选择收货地址!");
            return;
        }

        String addressText = AreaUtils.getFullAddress(this, address.getProvinceId() + "", address.getCityId() + "", address.getAreaId() + "");
        String consigneeAddress = addressText + address.getDeliveryAddress();

        List<SubmitOrderItem> storeList = new ArrayList<>();
        for(TradeConfirmItem tradeConfirmItem:tradeData.getTradeConfirmItems()){

            // The item's own pay type is only checked against -1; the value submitted is the
            // activity-wide payType.
            if(tradeConfirmItem.getPayType()==-1){
                ToastUtils.showShort("请选择支付方式!");
                return;
            }

            //1.判断普通发票地址是否为空
            if(tradeConfirmItem.getInvoice().getType()!=-1 && tradeConfirmItem.isSperator() && (tradeConfirmItem.getDefaultInvoiceAddr()==null || StringUtils.isEmpty(tradeConfirmItem.getDefaultInvoiceAddr().getDeliveryAddressId())) ){
                // Reached when an invoice is requested, the invoice goes to a separate address
                // (isSperator), and no invoice address id is set.
                ToastUtils.showShort(" 请选择发票收货地址!");
                return;
            }

            //2.发票地址详情
            String defaultInvoiceAddress = tradeConfirmItem.getDefaultInvoiceAddr()==null? "" : AreaUtils.getFullAddress(this, tradeConfirmItem.getDefaultInvoiceAddr().getProvinceId() + "", tradeConfirmItem.getDefaultInvoiceAddr().getCityId() + "", tradeConfirmItem.getDefaultInvoiceAddr().getAreaId() + "") + tradeConfirmItem.getDefaultInvoiceAddr().getDeliveryAddress();

            // The per-store fields come from the item. Pay type and delivery way are the same for
            // every store.
            SubmitOrderItem submitOrderItem = new SubmitOrderItem();
            submitOrderItem.setPayType(payType);
            submitOrderItem.setDeliverWay(deliverWay);
            submitOrderItem.setStoreId(tradeConfirmItem.getSupplier().getStoreId());
            submitOrderItem.setInvoiceType(tradeConfirmItem.getInvoice().getType());
            submitOrderItem.setSpecialInvoiceAddress(tradeConfirmItem.isSperator());
            submitOrderItem.setBuyerRemark(StringUtils.getString(tradeConfirmItem.getBuyerRemark()));

            //普通发票
            submitOrderItem.setGeneralInvoice(tradeConfirmItem.getInvoice());

            //增值税
            if(tradeConfirmItem.getInvoice().getType() == 1 && tradeConfirmItem.getVATInvoice()!=null){
                // The VAT invoice's id is filled from its customerInvoiceId, and it is sent only
                // for invoice type 1.
                tradeConfirmItem.getVATInvoice().setId(tradeConfirmItem.getVATInvoice().getCustomerInvoiceId());
                submitOrderItem.setSpecialInvoice(tradeConfirmItem.getVATInvoice());
            }

            //优惠券
            if(!StringUtils.isEmpty(tradeConfirmItem.getSupplier().getCouponCodeId())){
                submitOrderItem.setCouponCodeId(tradeConfirmItem.getSupplier().getCouponCodeId());
            }

            //判断收货地址是否是同一个地址
            if(tradeConfirmItem.isSperator() && tradeConfirmItem.getInvoice().getType()!=-1 && tradeConfirmItem.getDefaultInvoiceAddr()!=null ){
                //非同一个地址
                submitOrderItem.setInvoiceAddressDetail(defaultInvoiceAddress);
                // Without a separate invoice address, the invoice goes to the delivery address and
                // uses its id.
                submitOrderItem.setInvoiceAddressId(tradeConfirmItem.getDefaultInvoiceAddr().getDeliveryAddressId());
            }else{
                //同一个地址
                submitOrderItem.setInvoiceAddressDetail(consigneeAddress);
                submitOrderItem.setInvoiceAddressId(address.getDeliveryAddressId());
            }

            // Project id and name are sent only when an invoice is requested; otherwise both are
            // empty strings.
            if(tradeConfirmItem.getInvoice().getType()!=-1){
                submitOrderItem.setInvoiceProjectId(tradeConfirmItem.getInvoice().getProjectKey());
                submitOrderItem.setInvoiceProjectName(tradeConfirmItem.getInvoice().getProjectName());
            }else{
                submitOrderItem.setInvoiceProjectId("");
                submitOrderItem.setInvoiceProjectName("");
            }
            storeList.add(submitOrderItem);
        }

        Map<String,Object> map = new HashMap<>();
        map.put("consigneeId",address.getDeliveryAddressId());
        map.put("consigneeAddress",consigneeAddress);
        map.put("storeCommitInfoList",storeList);
        map.put("forceCommit",true);    //强提交
        map.put("orderSource","ANDROID");
        // With 0 points the key is omitted from the map.
        if(usePoints >0){
            map.put("points",usePoints);
        }

        if(!StringUtils.isEmpty(commonCodeId)){
            map.put("commonCodeId",commonCodeId);
        }

        ((ConfirmOrderPresenter) mPresenter).submitOrder(map);
    }

    /**
     * Default invoice for every store: type -1 (no invoice), flag 1, empty title and
     * identification, and the detail project.
     */
    private Invoice initInvoice() {
        Invoice invoice = new Invoice();
        invoice.setType(-1);
        invoice.setFlag(1);
        invoice.setTitle("");
        invoice.setIdentification("");
        invoice.setProjectKey("00000000000000000000000000000000");
        invoice.setProjectName("明细");
        return invoice;
    }

    private void jumpToAddress() {
        // Opened with request code 200. The address page answers with result code 200 and
        // addressJson.
        ARouter.getInstance()
                .build("/user/Address")
                .withString("fromRouterName", "ConfirmOrderActivity")
                .navigation(this,200);
    }

    //跳转使用优惠券
    private void jumpToUseCoupon() {
        // Does nothing before the goods list has loaded. It passes the coupons, the store ids and
        // the previous selection (an empty string when none) as JSON to the web page, which
        // answers with result code 201 and useCouponJson.
        if(tradeData == null)return;
        List<Long> storeIds = new ArrayList<>();
        for(TradeConfirmItem tradeConfirmItem:tradeData.getTradeConfirmItems()){
            storeIds.add(tradeConfirmItem.getSupplier().getStoreId());
        }
        Map<String,Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("coupons",tradeData.getCouponCodes());
        stringObjectMap.put("storeIds",storeIds);
        stringObjectMap.put("couponPageInfo",useCouponsInfo==null ? "" : useCouponsInfo);
        ARouter.getInstance()
                .build("/user/webview")
                .withInt("tag", 1001012)
                .withString("title", "使用优惠券")
                .withString("paramsJson", new Gson().toJson(stringObjectMap))
                .withString("fromRouterName", "ConfirmOrderActivity")
                .navigation(this,200);
    }

    //跳转开发票
    private void jumpToInvoice(String storeId) {
        // Passes the current address (or an empty string), the source marker and all
        // TradeConfirmItems as JSON. The page answers with result code 202 and invoiceJson.
        Map<String,Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("defaultAddr",address==null ? "" : address);
        stringObjectMap.put("comeFrom", "invoice");
        stringObjectMap.put("orderConfirm",tradeData.getTradeConfirmItems());
        ARouter.getInstance()
                .build("/user/webview")
                .withInt("tag", 3001003)
                .withString("title", "开发票")
                .withString("storeId", storeId)
                .withString("paramsJson", new Gson().toJson(stringObjectMap))
                .withString("fromRouterName", "ConfirmOrderActivity")
                .navigation(this,200);
    }

    /**展示运费弹窗*/
    private void showFreightDetailsPopup() {
        // Shown only when some goods need a freight difference. The popup gets the freight total
        // and both freight groups.
        if(ListUtil.isEmpty(freightCollectGoods)) return;
        freightDetailsPopup = (FreightDetailsPopup)new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        freightDetailsPopup=null;
                    }
                }).asCustom(new FreightDetailsPopup(this).setFreight(totalDeliveryPrice).setLineFreightGoods(lineFreightGoods).setFreightCollectGoods(freightCollectGoods));
        freightDetailsPopup.show();
    }

    /**展示提示弹窗*/
    private void showConfirmHintPopup(String title,String cancelText,String confirmText) {
        // Used after code "K-999999". Confirming resubmits through submitOrder, which again sends
        // forceCommit.
        commonHintPopup = (CommonHintPopup)new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        commonHintPopup=null;
                    }
                }).asCustom(new CommonHintPopup(this).setData(title,cancelText,confirmText));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                submitOrder();
            }
        });
        commonHintPopup.show();
    }

    /**展示提示弹窗*/
    private void showBackPointsPopup(String title) {
        // Shows a single message, here how to find feedback points.
        confirmPopup = (ConfirmPopup)new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        confirmPopup=null;
                    }
                }).asCustom(new ConfirmPopup(this).setData(title));
        confirmPopup.show();
    }

    /**计算积分比*/
    private int getPointRatio() {
        // Points per currency unit; 100 until the points config has arrived.
        return pointsConfig != null ? pointsConfig.getPointsWorth() : 100;
    }

    /**计算回馈积分*/
    private int getBackPoints(double price) {
        // floor(price × level feedback rate × ratio). Example: 60 × 0.05 × 100 = 300. Without
        // customer info the result is 0. Each call also hides the feedback row when the result is
        // 0 or less, so setFees updates its visibility.
        int backPoints = customerInfo==null ? 0 : (int) Math.floor(RxDataTool.mul(RxDataTool.mul(price, customerInfo.getLevelDiscountBack()), getPointRatio()));
        mReturnPointsLayout.setVisibility(backPoints <= 0 ? View.GONE : View.VISIBLE);
        return backPoints;
    }

   @Override
    public Context getViewContext() {
        return this;
    }
}
