/*
 * Shows each SubSpecBean as a text chip styled by its flags. unEnable is checked before select, so
 * a disabled chip is greyed even if it is selected; otherwise the chip takes the selected or plain
 * background and color. Each enabled chip gets a click stream that keeps only the first tap in
 * every 500 ms. That tap reports the item's spec id and spec detail id to the listener set with
 * setAnInterface.
 */
package com.priretia.base.popup.buygoods;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BuyGoodsItemAdapter extends BaseQuickAdapter<SubSpecBean, BaseViewHolder> {

    private BuyGoodsItemAdapterInterface anInterface;

    public void setAnInterface(BuyGoodsItemAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public BuyGoodsItemAdapter(int layoutResId, @Nullable List<SubSpecBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubSpecBean item) {
        if (item == null) {
            return;
        }

        TextView textView = helper.getView(R.id.tv_spec_detailname_item_popup_buy_goods);
        textView.setText(StringUtils.getString(item.getTitle()));
        textView.setEnabled(item.isUnEnable() ? false : true);
        if (item.isUnEnable()) {
            textView.setTextColor(mContext.getResources().getColor(R.color.D6D6D6));
        } else if (item.isSelect()) {
            textView.setBackgroundResource(R.drawable.bg_filtrate_menu_select);
            textView.setTextColor(mContext.getResources().getColor(R.color.FA0047));
        } else {
            textView.setBackgroundResource(R.drawable.bg_filtrate_menu);
            textView.setTextColor(mContext.getResources().getColor(R.color.color333333));
        }

        // Only enabled chips get a click subscription here; disabled chips are also made
        // non-enabled just above.
        if (!item.isUnEnable()) {
            //点击监听
            RxView.clicks(textView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            // The listener is read when the click happens, so one set after
                            // binding still gets taps. With no listener set, the click is dropped.
                            if (anInterface != null) {
                                anInterface.selectItem(item.getSpecId(), item.getSpecDetailId());
                            }
                        }
                    });
        }
    }


    /**
     * BuyGoodsPopup implements this. Its selectItem toggles the tapped detail and recomputes the
     * state of every chip.
     */
    public interface BuyGoodsItemAdapterInterface {

        void selectItem(String specId, String specDetailId);
    }
}
