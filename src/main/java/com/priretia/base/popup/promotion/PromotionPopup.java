/*
 * Bottom sheet for choosing one marketing offer for a goods item. setData supplies the offers and
 * the current choice; when the content is built, the entry with the same marketingId is marked
 * selected. The adapter reports checkbox taps to check, which moves the single selection and
 * refreshes the list. Confirm passes the chosen offer to the optional listener and closes the
 * sheet; the close action on the title bar closes it without reporting.
 */
package com.priretia.base.popup.promotion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.bean.Marketing;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class PromotionPopup extends BottomPopupView implements PromotionPopupAdapter.PromotionPopupAdapterInterface {

    //商品营销
    private List<Marketing> goodsMarketingList = new ArrayList<>();

    /**
     * Current choice, first from setData and then from each check. Confirm reports it, and
     * initView and check compare against its marketingId.
     */
    private Marketing marketing;

    private CommonTitleBar mTitleBar;

    private TextView mConfirm;

    private RecyclerView mRecyclerView;

    private PromotionPopupAdapter mAdapter;

    public interface PromotionPopupInterface {
        void changeMarketing(Marketing marketing);
    }

    private PromotionPopupInterface promotionPopupInterface;

    public void setPromotionPopupInterface(PromotionPopupInterface promotionPopupInterface) {
        this.promotionPopupInterface = promotionPopupInterface;
    }

    public PromotionPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_promotion;
    }

    /**
     * 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();


        initView();

    }


    private void initView() {

        // The loop variable hides this field, hence this.marketing. Every entry is cleared first,
        // so only ids equal to the current one end up selected; with no current choice the flags
        // are left as they came.
        if (goodsMarketingList != null && marketing != null) {
            for (Marketing marketing : goodsMarketingList) {
                marketing.setSelect(false);
                if (this.marketing.getMarketingId().equals(marketing.getMarketingId())) {
                    marketing.setSelect(true);
                }
            }
        }

        mTitleBar = findViewById(R.id.titleBar_popup_promotion);

        mConfirm = findViewById(R.id.tv_confirm_popup_promotion);

        mRecyclerView = findViewById(R.id.recycle_popup_promotion);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new PromotionPopupAdapter(R.layout.item_popup_promotion, goodsMarketingList);

        // The adapter calls back into check for each checkbox tap.
        mAdapter.setPromotionPopupAdapterInterface(this);


        mRecyclerView.setAdapter(mAdapter);


        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 4) {
                    PromotionPopup.this.dismiss();
                }
            }
        });


        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported when no offer is chosen, but the sheet closes either way.
                if (marketing != null && promotionPopupInterface != null) {
                    promotionPopupInterface.changeMarketing(marketing);
                }
                PromotionPopup.this.dismiss();
            }
        });
    }


    /**
     * Must be called before the sheet is shown, since initView reads both values once.
     */
    public PromotionPopup setData(List<Marketing> marketings, Marketing marketing) {
        this.marketing = marketing;
        goodsMarketingList = marketings;
        return this;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.6f);
    }

    @Override
    public void check(Marketing marketing) {
        this.marketing = marketing;
        // Single selection: with offers A, B, C, tapping B clears A and C and selects only B, so
        // the list needs a full refresh.
        if (goodsMarketingList != null && marketing != null) {

            for (Marketing marketing1 : goodsMarketingList) {
                marketing1.setSelect(false);
                if (marketing.getMarketingId().equals(marketing1.getMarketingId())) {
                    marketing1.setSelect(true);
                } else {
                    marketing1.setSelect(false);
                }
            }
        }

        // mAdapter exists only after initView, so a call before that only updates the flags.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
