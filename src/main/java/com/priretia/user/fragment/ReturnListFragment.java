/*
 * Shows one tab of the user's paged return list, filtered by the flow state at the tab's index in
 * returnFlowStates, and handles cancelling a return and opening its detail or logistics pages.
 * Paging works as in the order list: page counts loaded pages, a reset clears the shared list, and
 * later pages append. Actions store the row index in position, so that cancelReturnResponse and
 * the bus events can remove that row or reload it through returnDetails.
 */
package com.priretia.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.ReturnListData;
import com.priretia.base.eventbus.Event;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.EmptyView;
import com.priretia.user.R;
import com.priretia.user.adapter.ReturnListAdapter;
import com.priretia.user.contract.IReturnListContract;
import com.priretia.user.presenter.ReturnListPresenter;
import com.lxj.xpopup.XPopup;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnListFragment extends BaseFragment implements IReturnListContract.View, ReturnListAdapter.ReturnListAdapterInterface {

    private SmartRefreshLayout smartRefreshLayout;
    private ReturnListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter, so changes must be followed by a notify call.
     */
    private List<Return> list;
    private EmptyView mEmptyView;
    private int page = 0;
    private boolean first = true;
    private Map params = new HashMap<>();
    /**
     * Indexed by tab position. The first entry carries no state, so tab 0 requests every return. A
     * tab index past the last entry would overrun this array.
     */
    private String[] returnFlowStates = {"", "INIT", "AUDIT", "DELIVERED", "RECEIVED", "COMPLETED", "REJECT_REFUND", "REJECT_RECEIVE","VOID"};
    /**
     * Row index of the last row acted on. Response callbacks and removeOrRefreshItem read it.
     */
    private int position;
    private CommonHintPopup commonHintPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_return_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void processUI() {

    }

    @Override
    public IPresenter createPresenter() {
        return new ReturnListPresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs setup only on the first view creation or when the recycler view is missing; later
        // re-creations keep the existing adapter.
        if (first || mRecyclerView == null) {
            mEmptyView = new EmptyView(getActivity()).setHintText("您还没有相关订单").setEmptyImgV(R.drawable.icon_empty_order);
            mRecyclerView = view.findViewById(R.id.recyclerView_return_list);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            smartRefreshLayout = view.findViewById(R.id.refresh_return_list);
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setEnableAutoLoadMore(true);

            list = new ArrayList();
            mAdapter = new ReturnListAdapter(R.layout.item_return_list, list);
            mAdapter.setAnInterface(this);
            mRecyclerView.setAdapter(mAdapter);

            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    page = 0;
                    requestData();
                    // A delayed finish (10000 ms) stops the spinner if no response comes back;
                    // returnListResponse finishes it as soon as data arrives.
                    smartRefreshLayout.finishRefresh(10000);
                }
            });
            smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    requestData();
                    smartRefreshLayout.finishLoadMore(10000);
                }
            });

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (position >= ListUtil.size(list)) {
                        return;
                    }
                    ReturnListFragment.this.position = position;
                    Return returnItem = list.get(position);
                    ARouter.getInstance().build("/user/ReturnDetails").withString("returnNo", returnItem.getId()).navigation();
                }
            });

            first = false;
            page = 0;
            requestData();
        }
    }

    @Override
    public void returnListResponse(ReturnListData returnListData) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        // Replaces the rows for a reset (page 0), a null response or a page the server marks
        // first, and clears the no-more-data state.
        if (page == 0 || returnListData == null || returnListData.isFirst()) {
            page = 0;
            list.clear();
            smartRefreshLayout.setNoMoreData(false);
        }
        if (returnListData != null) {
            if (!ListUtil.isEmpty(returnListData.getContent())) {
                // Only a non-empty page advances page, so the next load-more asks for the
                // following pageNum.
                page++;
                list.addAll(returnListData.getContent());
            }

            if (returnListData.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        if (ListUtil.isEmpty(list)) {
            mAdapter.setEmptyView(mEmptyView);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps in the reloaded return at the tracked row, skipping it if the list has shrunk since.
     */
    @Override
    public void returnDetailsResponse(Return aReturn) {
        if (ListUtil.size(list) > position && aReturn != null) {
            list.set(position, aReturn);
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Tab 0 keeps the cancelled return and reloads it; filtered tabs drop it.
     */
    @Override
    public void cancelReturnResponse() {
        removeOrRefreshItem(FragmentPagerItem.getPosition(this.getArguments()) != 0);
    }

    /**
     * Stores the row before asking for confirmation, so cancelReturnResponse later acts on this
     * row.
     */
    @Override
    public void cancelReturn(int position, String returnNo) {
        if (position >= ListUtil.size(list)) {
            return;
        }
        ReturnListFragment.this.position = position;
        showConfirmHintPopup(returnNo);
    }

    @Override
    public void goodsImgClick(int position) {
        if (position >= ListUtil.size(list)) {
            return;
        }
        ReturnListFragment.this.position = position;
        Return returnItem = list.get(position);
        ARouter.getInstance().build("/user/ReturnDetails").withString("returnNo", returnItem.getId()).navigation();
    }

    /**
     * Records the row before opening the logistics page, so a later event or response can update
     * it.
     */
    @Override
    public void fillInLogistics(int position, String returnNo) {
        if (position >= ListUtil.size(list)) {
            return;
        }
        ReturnListFragment.this.position = position;
        ARouter.getInstance().build("/user/FillInLogistics").withString("returnNo", returnNo).navigation();
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event != null) {
            // Local tab index that shadows the row-index field.
            int position = FragmentPagerItem.getPosition(this.getArguments());
            if (event.getCode() == 11110014) {
                // The event data is a tab index. Only the matching, already set-up tab clears and
                // reloads from page 0.
                int realPosition = (int) event.getData();
                if (mRecyclerView != null && !first && realPosition == position) {
                    page = 0;
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    requestData();
                }
            }else if (event.getCode() == 11110019||event.getCode() == 11110018 ) {
                // Both events carry the return's id and use the same rule as a cancelled return:
                // this tab's row for that return is refreshed on tab 0 and removed on the others.
                this.position = ListUtil.size(list);
                // position starts at the list size as a not-found value, so removeOrRefreshItem
                // does nothing when no row has this id. If several rows match, the last one wins.
                for (int i = 0; i < ListUtil.size(list); i++) {
                    if (StringUtils.equals(list.get(i).getId(), (String) event.getData())) this.position = i;
                }
                removeOrRefreshItem(position != 0);
            }
        }
    }

    /**
     * Builds the paging request and adds returnFlowState only when this tab's entry is not empty.
     */
    private void requestData() {
        int position = FragmentPagerItem.getPosition(this.getArguments());

        params.clear();
        params.put("pageNum", page);
        params.put("pageSize", 10);
        if(!StringUtils.isEmpty(returnFlowStates[position])){
            params.put("returnFlowState", returnFlowStates[position]);
        }
        ((ReturnListPresenter) mPresenter).returnList(params);
    }

    /**
     * Removes the tracked row or reloads it through returnDetails. Does nothing when position is
     * at or past the end of the list.
     */
    private void removeOrRefreshItem(boolean isDeleted) {
        if (ListUtil.size(list) > position) {
            if (isDeleted) {
                list.remove(position);
                mAdapter.notifyDataSetChanged();
            } else {
                Return returnItem = list.get(position);
                ((ReturnListPresenter) mPresenter).returnDetails(returnItem.getId());
            }
        }
    }

    /**
     * The returnNo is captured from the call, so confirming cancels the return that was tapped.
     */
    private void showConfirmHintPopup(String returnNo) {
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(getActivity())
                .asCustom(new CommonHintPopup(getActivity()).setData("您确定要取消该退货退款？", "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                ((ReturnListPresenter) mPresenter).cancelReturn(returnNo);
            }
        });
        commonHintPopup.show();
    }
}
