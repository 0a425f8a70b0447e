/*
 * Binds each delivery record of a shipment list: logistics company and tracking number, counts of
 * item kinds and units, the delivery date, and a horizontal strip of item images. Shipped items
 * and gift items are merged for both counts and for the images. Tapping the count area hands the
 * whole Delivery to DeliveryAdapterInterface.merchBill. The inner image list gets a new layout
 * manager and a new MyOrderImageAdapter on every bind, and touches on it are passed to the outer
 * row.
 */
package com.priretia.user.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.bean.Logistics;
import com.priretia.base.bean.Shipping;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeliveryAdapter extends BaseQuickAdapter<DeliveryListData.Delivery, BaseViewHolder> {
    private DeliveryAdapterInterface anInterface;

    public void setAnInterface(DeliveryAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public DeliveryAdapter(int layoutResId, @Nullable List<DeliveryListData.Delivery> data) {
        super(layoutResId, data);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    @Override
    protected void convert(@NonNull BaseViewHolder helper, DeliveryListData.Delivery delivery) {
        if (delivery == null) return;
        // Pictures are added from shipped items first, then from gifts, and the strip shows them
        // in that order.
        List<String> iamgeList = new ArrayList<>();
        // typeNum counts entries and num sums getItemNum; for example, two shipping entries with 3
        // and 1 units plus one gift with 2 units give typeNum 3 and num 6.
        int typeNum = 0;
        int num = 0;
        if (!ListUtil.isEmpty(delivery.getShippingItems())) {
            for (Shipping shipping : delivery.getShippingItems()) {
                num += shipping.getItemNum();
                iamgeList.add(shipping.getPic());
            }
            typeNum += ListUtil.size(delivery.getShippingItems());
        }
        if (!ListUtil.isEmpty(delivery.getGiftItemList())) {
            for (Shipping shipping : delivery.getGiftItemList()) {
                num += shipping.getItemNum();
                iamgeList.add(shipping.getPic());
            }
            typeNum += ListUtil.size(delivery.getGiftItemList());
        }
        Logistics logistics = delivery.getLogistics();
        // With no logistics the text is blank; otherwise it is the company name, a full-width
        // colon, then the tracking number.
        helper.setText(R.id.tv_logistic_no_delivery_item, logistics == null ? "" : logistics.getLogisticCompanyName() + "：" + logistics.getLogisticNo());
        helper.setText(R.id.tv_type_num_delivery_item, "共" + typeNum + "种");
        helper.setText(R.id.tv_num_delivery_item, "共" + num + "件");
        try {
            // The date is reformatted to "yyyy-MM-dd". If parsing fails, the stack trace is
            // printed and the view keeps its previous text.
            helper.setText(R.id.tv_time_delivery_item, DateUtil.formatDateString(delivery.getDeliverTime(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the first click in each 500 ms window reaches the listener.
        RxView.clicks((LinearLayout) helper.getView(R.id.ll_num_delivery_item))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (anInterface != null) anInterface.merchBill(delivery);
                    }
                });
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_image_delivery_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        MyOrderImageAdapter adapter = new MyOrderImageAdapter(R.layout.item_my_order_image, iamgeList);
        recyclerView.setAdapter(adapter);
        // With more than three images, a blank 100 by 72 dp frame is added at index 0 as a
        // horizontal footer of the strip.
        if (iamgeList.size() > 3) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(DpUtil.dip2px(mContext, 100), DpUtil.dip2px(mContext, 72)));
            adapter.addFooterView(frameLayout, 0, LinearLayout.HORIZONTAL);
        }
        // Each touch on the strip is handed to the outer row's onTouchEvent, so taps there act as
        // taps on the row. When the row consumes the event, the strip's own onTouchEvent is not
        // called.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return helper.itemView.onTouchEvent(motionEvent);
            }
        });
    }

    public interface DeliveryAdapterInterface {
        void merchBill(DeliveryListData.Delivery delivery);
    }
}
