/*
 * Shows a bottom sheet, at most 70% of the window high, where the user picks gifts for one
 * promotion. setData must run before the popup content is initialized, because initView hands the
 * current list and marketing to a new FullGiftAdapter that then shares that list. Taps return
 * through check, which changes the selection flags under exclusivity rules and rebinds the list.
 * Confirm collects every selected detail and reports it with the marketing id before dismissing.
 */
package com.priretia.base.popup.fullgift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.bean.FullGiftDetail;
import com.priretia.base.bean.FullGiftLevel;
import com.priretia.base.bean.GiftGoodsSection;
import com.priretia.base.bean.StoreMarketing;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class FullGiftPopup extends BottomPopupView implements FullGiftAdapter.FullGiftAdapterInterface {
    private FullGiftAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mConfirm;
    private CommonTitleBar mTitleBar;
    private List<GiftGoodsSection> list = new ArrayList<>();
    /**
     * Rebuilt from the selection flags on each confirm, and the same list instance is passed to
     * the listener every time.
     */
    private List<FullGiftDetail> selectFullGifts = new ArrayList<>();
    private FullGiftPopupInterface anInterface;
    private StoreMarketing storeMarketing;


    public void setAnInterface(FullGiftPopupInterface anInterface) {
        this.anInterface = anInterface;
    }

    public FullGiftPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_full_gift;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }


    /**
     * Runs from initPopupContent after the layout is inflated, which findViewById depends on.
     */
    public void initView() {
        mConfirm = findViewById(R.id.tv_confirm_popup_promotion);
        mTitleBar = findViewById(R.id.titleBar_popup_full_gift);
        mRecyclerView = findViewById(R.id.recyclerView_full_gift_popup);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new FullGiftAdapter(R.layout.item_popup_full_gift, R.layout.item_popup_section_full_gift, list, storeMarketing);
        mAdapter.setAdapterInterface(this);

        mRecyclerView.setAdapter(mAdapter);

        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 4: right button of the title bar
                if (action == 4) {
                    dismiss();
                }
            }
        });
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps gifts from an earlier confirm out of the result, and the
                // collected gifts keep the order of the list.
                selectFullGifts.clear();
                for (GiftGoodsSection sec : list) {
                    if (sec.t != null && sec.t.isSelected()) {
                        selectFullGifts.add(sec.t);
                    }
                }
                if (anInterface != null) anInterface.selectFullGifts(storeMarketing.getMarketingId(), selectFullGifts);
                dismiss();
            }
        });
    }

    /**
     * Returns this so the call can be chained before the popup is shown.
     */
    public FullGiftPopup setData(List<GiftGoodsSection> list, StoreMarketing marketing) {
        this.list = list;
        this.storeMarketing = marketing;
        return this;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .7f);
    }

    /**
     * Called by the adapter on a check tap; a null detail or an empty list does nothing. The entry
     * is matched by giftDetailId. If that entry is already selected, the tapped detail is cleared;
     * otherwise changeCheck decides. notifyDataSetChanged then rebinds every row so the check
     * buttons show the new flags.
     */
    @Override
    public void check(FullGiftDetail fullGiftDetail) {
        if (fullGiftDetail == null || ListUtil.isEmpty(list)) return;
        for (GiftGoodsSection sec : list) {
            if (sec.t == null) continue;
            FullGiftDetail detail = sec.t;
            if (detail.getGiftDetailId().equals(fullGiftDetail.getGiftDetailId())) {//商品赠品全局唯一id
                if (detail.isSelected()) {
                    fullGiftDetail.setSelected(false);
                } else {
                    changeCheck(fullGiftDetail);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    //如果选择需要互斥
    private void changeCheck(FullGiftDetail fullGiftDetail) {
        //1.如果赠品选择分为任意选一种和全选；任意赠品只可以选一种
        FullGiftDetail selectedFullGift = null;
        // Only the first selected gift found is compared, and it stands for the level currently
        // chosen.
        for (GiftGoodsSection sec : list) {
            if (sec.t != null && sec.t.isSelected()) {
                selectedFullGift = sec.t;
                break;
            }
        }
        if (selectedFullGift == null) {
            fullGiftDetail.setSelected(true);
        } else {//选择了商品的
            FullGiftLevel selectedGiftLevel = selectedFullGift.getFullGiftLevel();
            // Suppose gift A is already chosen in a level with giftType 0; tapping B in the same
            // level selects B as well. If that level has giftType 1, B is refused with a toast, so
            // the user must clear A before switching. Any other giftType changes nothing. A gift
            // from a different level is refused while anything is selected.
            if (fullGiftDetail.getGiftLevelId().equals(selectedFullGift.getGiftLevelId())) {//同一等级里面的之间可以互斥选择
                if (selectedGiftLevel.getGiftType() == 0) {
                    fullGiftDetail.setSelected(true);
                } else if (selectedGiftLevel.getGiftType() == 1) {
                    ToastUtils.showShort("只可选择一种商品哦");
                }
            } else {//不同等级之间返回提示
                ToastUtils.showShort("只可参加一种满赠活动哦");
            }
        }
    }


    /**
     * Receives the promotion's marketing id and the selected gifts when the user confirms.
     */
    public interface FullGiftPopupInterface {
        void selectFullGifts(String marketingId, List<FullGiftDetail> fullGifts);
    }
}
