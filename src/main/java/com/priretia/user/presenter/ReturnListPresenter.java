/*
 * Backs the return list fragment. returnList sends a query map for a page of returns,
 * returnDetails loads one Return by id, and cancelReturn cancels one return. Requests go to
 * ReturnListModel, and results go unchanged to ReturnListFragment through the matching Response
 * methods.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.Return;
import com.priretia.base.bean.ReturnListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.contract.IReturnListContract;
import com.priretia.user.fragment.ReturnListFragment;
import com.priretia.user.model.ReturnListModel;

import java.util.Map;

/**
 * 退货列表界面P层
 */
public class ReturnListPresenter extends BasePresenterImpl implements IReturnListContract.Presenter {

    @Override
    public IModel createModel() {
        return new ReturnListModel();
    }

    //退货单列表接口
    @Override
    public void returnList(Map map) {
        ((ReturnListModel) this.mIModel).returnList(map);
    }

    /**
     * The ReturnListData arrives whole; any paging or merging with earlier pages is left to the
     * fragment.
     */
    @Override
    public void returnListResponse(ReturnListData retrunListData) {
        ((ReturnListFragment) this.mIView).returnListResponse(retrunListData);
    }




    //退货单详情接口
    @Override
    public void returnDetails(String returnId) {
        ((ReturnListModel) this.mIModel).returnDetails(returnId);
    }

    @Override
    public void returnDetailsResponse(Return retrun) {
        ((ReturnListFragment) this.mIView).returnDetailsResponse(retrun);
    }



    //取消退货退款接口
    @Override
    public void cancelReturn(String returnId) {
        ((ReturnListModel) this.mIModel).cancelReturn(returnId);
    }

    /**
     * Reports only that the cancel finished, not which return it was or its new state.
     */
    @Override
    public void cancelReturnResponse() {
        ((ReturnListFragment) this.mIView).cancelReturnResponse();
    }



}
