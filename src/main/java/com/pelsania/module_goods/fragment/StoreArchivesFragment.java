/*
 * Shows a store's archive details as a header plus a fixed list of label and value rows, one per
 * entry in titles. initAdapter builds the rows with empty values, and setStoreInfo fills each
 * value by matching on the row's label. Store info that arrives before the rows exist is held in
 * mStore and applied at the end of initAdapter. Tapping the contact row opens the phone dialer
 * with the stored number. processUI must run before initAdapter, and initAdapter before
 * eventClick, because each uses fields the previous one sets.
 */
package com.pelsania.module_goods.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.StoreArchivesAdapter;
import com.pelsania.module_goods.contract.IStoreArchivesContract;
import com.pelsania.module_goods.presenter.StoreArchivesPresenter;
import com.pelsania.module_goods.view.StoreArchivesHeaderView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.Set;
import com.priretia.base.bean.Store;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.AreaUtils;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreArchivesFragment extends BaseFragment implements IStoreArchivesContract.View {

    private RecyclerView mRecyclerView;
    private StoreArchivesAdapter mAdapter;
    /**
     * Rows shown under the header, in titles order. It stays null until initAdapter runs, and
     * setStoreInfo uses that to decide whether to cache the info or apply it.
     */
    private List<Set> list;
    private StoreArchivesHeaderView headerView;
    // 视图建好前到达的店铺信息
    private Store mStore;

    /**
     * Row labels in display order. setStoreInfo matches these exact strings in its switch, so if a
     * label here changes without its case, that row stays blank.
     */
    private String[] titles = {"联系卖家","店铺名称","店铺类型","商家名称","所在地区","统一社会信用代码","企业名称","住所","法定代表人","注册资本","成立日期","营业期限自","营业期限至","经营范围"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_archives;
    }

    @Override
    public IPresenter createPresenter() {
        return new StoreArchivesPresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void processUI() {
        mRecyclerView = getActivity().findViewById(R.id.rv_store_archives);
        headerView = new StoreArchivesHeaderView(getActivity());
    }

    @Override
    public void eventClick() {
        super.eventClick();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the contact row reacts, and a blank number does nothing. ACTION_DIAL only
                // fills in the dialer, so no call starts without the user.
                Set set = list.get(position);
                if (set.getTitle().equals("联系卖家")) {
                    if (!StringUtils.isEmpty(set.getText())){
                        Intent intent=new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+set.getText()));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();
        for (String title : titles) {
            Set set = new Set();
            set.setTitle(title);
            list.add(set);
        }
        mAdapter = new StoreArchivesAdapter(R.layout.item_store_archives, list);
        mAdapter.setHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);
        // Applies any store info that arrived earlier; a null mStore returns at once.
        setStoreInfo(mStore);
    }

    /**
     * Null input is ignored. Until initAdapter has built the rows, the info is only kept in
     * mStore. After that, each row's value is set from the store, then the adapter and header are
     * refreshed.
     */
    public void setStoreInfo(Store storeInfo) {
        if (storeInfo == null) {
            return;
        }
        if (list == null) {
            mStore = storeInfo;
            return;
        }
        for (Set set : list) {
            switch (set.getTitle()) {
                case "店铺名称":
                    set.setText(StringUtils.getString(storeInfo.getStoreName()));
                    break;
                case "店铺类型":
                    // Type 0 reads as self-operated and every other value as third-party merchant.
                    set.setText(storeInfo.getCompanyType() == 0 ? "自营" : "第三方商家");
                    break;
                case "商家名称":
                    // Most fields fall back to 无 (none) when empty. Store name, business scope and
                    // contact number use StringUtils.getString instead.
                    set.setText(StringUtils.isEmpty(storeInfo.getSupplierName()) ? "无" : storeInfo.getSupplierName());
                    break;
                case "所在地区":
                    // Only the area id is checked; when present, the full address is built from
                    // the province, city and area ids.
                    set.setText(StringUtils.isEmpty(storeInfo.getAreaId()) ? "无" : AreaUtils.getFullAddress(getActivity(),storeInfo.getProvinceId(),storeInfo.getCityId(),storeInfo.getAreaId()));
                    break;
                case "统一社会信用代码":
                    set.setText(StringUtils.isEmpty(storeInfo.getSocialCreditCode()) ? "无" : storeInfo.getSocialCreditCode());
                    break;
                case "企业名称":
                    set.setText(StringUtils.isEmpty(storeInfo.getCompanyName()) ? "无" : storeInfo.getCompanyName());
                    break;
                case "住所":
                    set.setText(StringUtils.isEmpty(storeInfo.getAddress()) ? "无" : storeInfo.getAddress());
                    break;
                case "法定代表人":
                    set.setText(StringUtils.isEmpty(storeInfo.getLegalRepresentative()) ? "无" : storeInfo.getLegalRepresentative());
                    break;
                case "注册资本":
                    // The text is parsed to a double, formatted by PriceUtils and suffixed with
                    // 万元, the unit of ten thousand yuan.
                    set.setText(StringUtils.isEmpty(storeInfo.getRegisteredCapital()) ? "无" : PriceUtils.decimalTwoTrans(RxDataTool.stringToDouble(storeInfo.getRegisteredCapital()))+"万元");
                    break;
                case "成立日期":
                    // Each date field is passed through DateUtil.getChineseDateString for display.
                    set.setText(StringUtils.isEmpty(storeInfo.getFoundDate()) ? "无" : DateUtil.getChineseDateString(storeInfo.getFoundDate()));
                    break;
                case "营业期限自":
                    set.setText(StringUtils.isEmpty(storeInfo.getBusinessTermStart()) ? "无" : DateUtil.getChineseDateString(storeInfo.getBusinessTermStart()));
                    break;
                case "营业期限至":
                    set.setText(StringUtils.isEmpty(storeInfo.getBusinessTermEnd()) ? "无" : DateUtil.getChineseDateString(storeInfo.getBusinessTermEnd()));
                    break;
                case "经营范围":
                    set.setText(StringUtils.getString(storeInfo.getBusinessScope()));
                    break;
                case "联系卖家":
                    set.setText(StringUtils.getString(storeInfo.getContactMobile()));
                    break;
            }
        }
        // Rows are changed in place, so the whole list is redrawn; the header gets the same store.
        mAdapter.notifyDataSetChanged();
        headerView.setStoreInfo(storeInfo);
    }
}
