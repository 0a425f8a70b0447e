/*
 * Collects a return request for an order. The user picks a reason from a two-column grid, writes a
 * description, may attach one photo, and for a goods return (type 1) also picks a return way.
 * processUI wires the views and asks the presenter for the reasons, the return draft and, when
 * type is already 1, the return ways. The presenter answers through the Response callbacks, which
 * fill the option lists created in initAdapter and store the draft. The selected positions,
 * imageUrl and returnData are shared between those callbacks and submit, which builds a nested map
 * from them and passes it to returnGoods. A success response posts an event, opens the success
 * page with the return number and closes this screen.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.ReturnPoint;
import com.priretia.base.bean.ReturnPrice;
import com.priretia.base.bean.TradePrice;
import com.priretia.base.constant.ReturnType;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.BottomPhotoPopup;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.GlideEngine;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.AutoRightEditText;
import com.priretia.base.weight.GridSpacingItemDecoration;
import com.priretia.base.weight.UploadOneAttachmentView;
import com.priretia.user.R;
import com.priretia.user.adapter.ReasonsAdapter;
import com.priretia.user.contract.IReturnRequestContract;
import com.priretia.user.presenter.ReturnRequestPresenter;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.vondear.rxtool.RxFileTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@Route(path = "/user/returnRequest")
public class ReturnRequestActivity extends BaseActivity implements
        IReturnRequestContract.View,
        AutoRightEditText.AutoRightEditTextInterface,
        UploadOneAttachmentView.UploadAttachmentInterface {
    /**
     * Injected by the generated Autowired class from the "tid" intent extra; when the caller
     * passed none, the loaded return draft gives it.
     */
    @Autowired
    String tid;
    /**
     * Keeps its default of 0 when the "type" extra is missing, until a goods-return draft sets 1
     * and so turns the return-way section on.
     */
    @Autowired
    int type;

    private TextView mAmountTV, mPointsTV, mSubmitTV;
    private CommonTitleBar commonTitleBar;
    private LinearLayout mWaysLayout;
    private AutoRightEditText mInstructionsED;
    private TextView mInstructionsNumTV;
    private UploadOneAttachmentView mQualificationView;
    private RecyclerView mReasonsView, mWaysView;
    /**
     * Set only while the photo popup exists; its dismiss callback nulls it again.
     */
    private BottomPhotoPopup photoPopup;

    /**
     * One adapter class serves both grids: each renders a list of maps and highlights the position
     * given to setSelectPosition.
     */
    private ReasonsAdapter reasonsAdapter, waysAdapter;
    /**
     * Each map is one option from the presenter; submit sends only the keys of the chosen map.
     */
    private List<Map> reasons, ways;
    /**
     * A value of -1 means nothing is picked yet. submit refuses to send while the reason is -1, or
     * while the way is -1 on a goods return; otherwise these index into reasons and ways.
     */
    private int selectReasonPosi = -1, selectWayPosi = -1;
    private Order order;
    /**
     * The return draft from returnFindTransferResponse. submit reads its price and items, so it
     * sends nothing until this is set.
     */
    private Return returnData;

    /**
     * URL returned by the upload. Left empty after a delete, in which case submit leaves images
     * out of the request.
     */
    private String imageUrl;

    @Override
    public String getClassName() {
        return ReturnRequestActivity.class.getSimpleName();
    }

    @Override
    public void processUI() {
        mAmountTV = findViewById(R.id.tv_amount_return);
        mPointsTV = findViewById(R.id.tv_points_return);
        mSubmitTV = findViewById(R.id.tv_submit_return);
        commonTitleBar = findViewById(R.id.titleBar_return);
        mWaysLayout = findViewById(R.id.ll_way_return);
        mInstructionsED = findViewById(R.id.tv_instructions_return);
        mInstructionsNumTV = findViewById(R.id.tv_num_instructions_request);
        mQualificationView = findViewById(R.id.view_qualification_return);
        mReasonsView = findViewById(R.id.recyclerView_reason_return);
        // Two columns with 10dp spacing both ways; the ways grid below gets the same setup.
        mReasonsView.setLayoutManager(new GridLayoutManager(this, 2));
        mReasonsView.addItemDecoration(new GridSpacingItemDecoration(2, DpUtil.dip2px(this, 10), DpUtil.dip2px(this, 10), false));

        mWaysView = findViewById(R.id.recyclerView_way_return);
        mWaysView.setLayoutManager(new GridLayoutManager(this, 2));
        mWaysView.addItemDecoration(new GridSpacingItemDecoration(2, DpUtil.dip2px(this, 10), DpUtil.dip2px(this, 10), false));

        // Lets textChange update the character counter as the description is typed.
        mInstructionsED.setAnInterface(this);

        mQualificationView.setAttachmentInterface(this);
        // Tags this attachment view; the callbacks receive the action string but don't branch on
        // it.
        mQualificationView.setAction("returnQualification");

        ((ReturnRequestPresenter) mPresenter).returnReasons();
        ((ReturnRequestPresenter) mPresenter).returnFindTransfer();
        // Ways are requested here only when the extra already said type 1; otherwise
        // returnFindTransferResponse may request them once the draft shows a goods return.
        if (type == 1) ((ReturnRequestPresenter) mPresenter).returnWays();
    }

    @Override
    public void initAdapter() {
        reasons = new ArrayList<Map>();
        reasonsAdapter = new ReasonsAdapter(R.layout.item_reason, reasons);

        // The position starts at -1, so no reason shows as selected at first.
        reasonsAdapter.setSelectPosition(selectReasonPosi);
        mReasonsView.setAdapter(reasonsAdapter);

        ways = new ArrayList<Map>();
        waysAdapter = new ReasonsAdapter(R.layout.item_reason, ways);
        waysAdapter.setSelectPosition(selectWayPosi);
        mWaysView.setAdapter(waysAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    //返回事件
                    finish();
                }
            }
        });

        // throttleFirst lets the first tap through and drops the rest within 500 ms, so a double
        // tap calls submit once.
        RxView.clicks(mSubmitTV).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object unit) throws Exception {
                submit();
            }
        });

        //退货原因
        reasonsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // submit reads this field; the copy in the adapter only drives the highlight, and
                // notifyDataSetChanged redraws both the old and the new choice.
                selectReasonPosi = position;
                reasonsAdapter.setSelectPosition(position);
                reasonsAdapter.notifyDataSetChanged();
            }
        });

        //退货方式
        waysAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectWayPosi = position;
                waysAdapter.setSelectPosition(position);
                waysAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_request;
    }

    @Override
    public IPresenter createPresenter() {
        return new ReturnRequestPresenter();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void returnTradeResponse(Order order) {
        this.order = order;

        TradePrice price = order.getTradePrice();

        // With no trade price, points show "0" and the amount is formatted from 0 rather than
        // failing; the formatter also gets a 15dp pixel size.
        mPointsTV.setText(price == null ? "0" : price.getPoints() + "");
        mAmountTV.setText(PriceUtils.decimalCartPrice(price == null ? 0 : price.getTotalPrice(), DpUtil.dip2px(this, 15)));
    }

    @Override
    public void returnReasonsResponse(List<Map> list) {
        // An empty list leaves the grid as it was instead of clearing it.
        if (!ListUtil.isEmpty(list)) {
            reasons.clear();
            reasons.addAll(list);
            reasonsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnWaysResponse(List<Map> list) {
        if (!ListUtil.isEmpty(list)) {
            // The ways section becomes visible only once a non-empty list arrives.
            mWaysLayout.setVisibility(View.VISIBLE);
            ways.clear();
            ways.addAll(list);
            waysAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void uploadImageResponse(String url) {
        // Stored for submit, which puts it into images; the view shows the uploaded picture.
        imageUrl = url;
        mQualificationView.setImageUrl(url);
    }

    @Override
    public void addRefundResponse(String returnNo) {
        // Posts event 11110016, then opens the success route with returnNo and closes this screen.
        EventBusUtil.sendEvent(new Event<>(11110016));
        ARouter.getInstance().build("/user/returnSuccess").withString("returnNo", returnNo).navigation();
        finish();
    }

    @Override
    public void returnGoodsResponse(String returnNo) {
        // Ends the same way as addRefundResponse: event 11110016, the success route with returnNo,
        // then finish.
        EventBusUtil.sendEvent(new Event<>(11110016));
        ARouter.getInstance().build("/user/returnSuccess").withString("returnNo", returnNo).navigation();
        finish();
    }

    @Override
    public void returnFindTransferResponse(Return returnData) {
        // Once set, submit can go ahead; an extra-supplied tid is kept even if the draft carries
        // another, and type then stays as passed.
        this.returnData = returnData;
        // 从网页打开时没有订单号和类型，取退单草稿里的；退货（RETURN）即类型1，需选择退货方式
        if (StringUtils.isEmpty(tid)) {
            tid = returnData.getTid();
            if (ReturnType.RETURNTYPE_RETURN.equals(returnData.getReturnType())) {
                type = 1;
                ((ReturnRequestPresenter) mPresenter).returnWays();
            }
        }

        // These draft values overwrite what returnTradeResponse showed, so whichever response runs
        // last decides the displayed amount and points; points come from applyPoints here.
        ReturnPrice price = returnData.getReturnPrice();
        ReturnPoint point = returnData.getReturnPoints();

        mPointsTV.setText(point == null ? "0" : point.getApplyPoints() + "");
        mAmountTV.setText(PriceUtils.decimalCartPrice(price == null ? 0 : price.getTotalPrice(), DpUtil.dip2px(this, 15)));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void textChange(String text) {
        // Counts Java chars, so for example 37 characters shows "37/100"; the 100 is only
        // displayed and is not enforced here.
        if (!StringUtils.isEmpty(text)) {
            mInstructionsNumTV.setText("" + text.length() + "/100");
        } else {
            mInstructionsNumTV.setText("0/100");
        }
    }

    @Override
    public void uploadAttachment(String action) {
        // The action string is ignored, so every attachment request opens the same photo popup.
        showPhotoPopup();
    }

    @Override
    public void deleteAttachment(String action) {
        // Clears only the URL that submit will send; the picture inside the widget is left to the
        // widget.
        this.imageUrl = "";
    }

    //true:拍照 false:相册
    private void showPhotoPopup() {
        // A new popup is built on each call; the dismiss callback drops the reference afterwards.
        photoPopup = (BottomPhotoPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        photoPopup = null;
                    }
                })
                .asCustom(new BottomPhotoPopup(this));
        photoPopup.setAnInterface(new BottomPhotoPopup.PhotoPopupInterface() {
            @Override
            public void takePhoto(boolean isOpenCamera) {
                // true opens the camera and false opens the album loaded through Glide. Both paths
                // upload the first returned file, and the URL comes back later in
                // uploadImageResponse.
                if (isOpenCamera) {
                    EasyPhotos.createCamera(ReturnRequestActivity.this)
                            .setFileProviderAuthority("com.lanfenbaby.s2bstore" + ".fileprovider")
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                                    // Only the first path is used, even if several are returned.
                                    File file = RxFileTool.getFileByPath(paths.get(0));
                                    ((ReturnRequestPresenter) mPresenter).uploadImage(file);

                                }
                            });
                } else {
                    EasyPhotos.createAlbum(ReturnRequestActivity.this, false, GlideEngine.getInstance())
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                                    File file = RxFileTool.getFileByPath(paths.get(0));
                                    ((ReturnRequestPresenter) mPresenter).uploadImage(file);
                                }
                            });
                }
            }
        });
        photoPopup.show();
    }

    private void submit() {
        // Bails out until the return draft has arrived, since the request below is built from it.
        if (returnData == null) return;

        // Checks run in the order reason, description, way, so only the first missing item is
        // toasted.
        if (selectReasonPosi == -1) {
            ToastUtils.showShort("请选择退货原因");
            return;
        }

        if (StringUtils.isEmpty(mInstructionsED.getText().toString())) {
            ToastUtils.showShort("请填写退货说明");
            return;
        }

        // The way is required only for goods returns, where type is 1.
        if (type == 1 && selectWayPosi == -1) {
            ToastUtils.showShort("请填选择退货方式");
            return;
        }

        // Each key of the chosen reason map is sent with the value 0 and its own value is dropped;
        // a reason map {K: "text"} becomes {K: 0}.
        Map reasonMap = new HashMap();
        Set reasonSet = reasons.get(selectReasonPosi).entrySet();
        for (Iterator iter = reasonSet.iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            reasonMap.put(entry.getKey(), 0);
        }

        // applyStatus false and applyPrice 0 go with the draft's total, so the request asks for
        // the full draft total.
        Map price = new HashMap();
        price.put("applyStatus", false);
        price.put("applyPrice", 0);
        price.put("totalPrice", returnData.getReturnPrice().getTotalPrice());

        Map params = new HashMap();
        params.put("tid", tid);
        params.put("returnReason", reasonMap);
        params.put("description", mInstructionsED.getText().toString());
        params.put("returnItems", returnData.getReturnItems());
        params.put("returnPrice", price);

        // With no URL, the images key is left out entirely.
        if (!StringUtils.isEmpty(imageUrl)) {
            // The list holds one Gson JSON string rather than a nested map, for example
            // {"uid":1,"status":"done","url":...}; the key order follows the HashMap.
            List list = new ArrayList();
            Map map = new HashMap();
            map.put("uid", 1);
            map.put("status", "done");
            map.put("url", imageUrl);
            list.add(new Gson().toJson(map));
            params.put("images", list);
        }

        // Built only for goods returns, using the chosen way's keys each mapped to 0, like the
        // reason.
        if (type == 1) {
            Map wayMap = new HashMap();
            Set waySet = ways.get(selectWayPosi).entrySet();
            for (Iterator iter = waySet.iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                wayMap.put(entry.getKey(), 0);
            }
            params.put("returnWay", wayMap);
        }
        ((ReturnRequestPresenter) mPresenter).returnGoods(params);
    }
}
