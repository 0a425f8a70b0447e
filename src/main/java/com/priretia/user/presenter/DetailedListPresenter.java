/*
 * Serves the detailed-list screen by forwarding requests to DetailedListModel: loading items with
 * a query map, deleting chosen items, clearing the list, adding goods to the cart and counting
 * cart goods. Each result returns through a Response method that passes it to
 * DetailedListActivity, with RecommendData carrying the loaded list.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.RecommendData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.DetailedListActivity;
import com.priretia.user.contract.IDetailedListContract;
import com.priretia.user.model.DetailedListModel;

import java.util.List;
import java.util.Map;

public class DetailedListPresenter extends BasePresenterImpl implements IDetailedListContract.Presenter {

    @Override
    public IModel createModel() {
        return new DetailedListModel();
    }

    @Override
    public void detailedList(Map map) {
        ((DetailedListModel) mIModel).detailedList(map);
    }

    @Override
    public void detailedListResponse(RecommendData data) {
        ((DetailedListActivity) mIView).detailedListResponse(data);
    }

    /**
     * Deletes only the given ids, while clearDetailed takes no ids at all.
     */
    @Override
    public void deleteDetailed(List ids) {
        ((DetailedListModel) mIModel).deleteDetailed(ids);
    }

    @Override
    public void deleteDetailedResponse() {
        ((DetailedListActivity) mIView).deleteDetailedResponse();
    }

    @Override
    public void clearDetailed() {
        ((DetailedListModel) mIModel).clearDetailed();
    }

    @Override
    public void clearDetailedResponse() {
        ((DetailedListActivity) mIView).clearDetailedResponse();
    }

    /**
     * num is the quantity to add for goods id, and it is passed through unchecked.
     */
    @Override
    public void addGoodsToCart(String id, int num) {
        ((DetailedListModel) mIModel).addGoodsToCart(id, num);
    }

    @Override
    public void addGoodsToCartResponse() {
        ((DetailedListActivity) mIView).addGoodsToCartResponse();
    }

    @Override
    public void cartGoodsCount() {
        ((DetailedListModel) mIModel).cartGoodsCount();
    }

    /**
     * The count arrives as an int and is passed to the view as is.
     */
    @Override
    public void cartGoodsCountResponse(int count) {
        ((DetailedListActivity) mIView).cartGoodsCountResponse(count);
    }

}
