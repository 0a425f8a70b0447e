/*
 * Serves the goods search fragment. It forwards list queries, SPU lookups, property lookups,
 * add-to-cart and cart-count requests to mIModel cast to SearchGoodsModel. Each result goes to
 * mIView cast to SearchGoodsFragment. No state is kept here beyond the inherited fields.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.contract.ISearchGoodsContract;
import com.pelsania.module_goods.fragment.SearchGoodsFragment;
import com.pelsania.module_goods.model.SearchGoodsModel;
import com.priretia.base.bean.GoodsListData;
import com.priretia.base.bean.GoodsProp;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.List;
import java.util.Map;

public class SearchGoodsPresenter extends BasePresenterImpl implements ISearchGoodsContract.Presenter {

    @Override
    public IModel createModel() {
        return new SearchGoodsModel();
    }

    /**
     * isFirst is not read here; it passes to the model together with the raw Map of query
     * parameters.
     */
    @Override
    public void goodsList(Map data, boolean isFirst) {
        ((SearchGoodsModel)mIModel).goodsList(data, isFirst);
    }

    @Override
    public void goodsListResponse(GoodsListData response) {
        ((SearchGoodsFragment)mIView).goodsListResponse(response);
    }

    @Override
    public void goodsSpuInfo(String goodsId) {
        ((SearchGoodsModel)mIModel).goodsSpuInfo(goodsId);
    }

    @Override
    public void goodsSpuInfoResponse(GoodsSpuData response) {
        ((SearchGoodsFragment)mIView).goodsSpuInfoResponse(response);
    }

    @Override
    public void goodsProps(String id) {
        ((SearchGoodsModel)mIModel).goodsProps(id);
    }

    @Override
    public void goodsPropsResponse(List<GoodsProp> response) {
        ((SearchGoodsFragment)mIView).goodsPropsResponse(response);
    }

    @Override
    public void addGoodsToCart(String skuId, int num) {
        ((SearchGoodsModel)mIModel).addGoodsToCart(skuId, num);
    }

    /**
     * Signals only that the add-to-cart call finished; in this class an updated cart count arrives
     * only through cartGoodsCountResponse, a separate call.
     */
    @Override
    public void addGoodsToCartResponse() {
        ((SearchGoodsFragment)mIView).addGoodsToCartResponse();
    }

    @Override
    public void cartGoodsCount() {
        ((SearchGoodsModel)mIModel).cartGoodsCount();
    }

    /**
     * The int is passed as given with no range check, so zero or negative counts reach the
     * fragment.
     */
    @Override
    public void cartGoodsCountResponse(int num) {
        ((SearchGoodsFragment)mIView).cartGoodsCountResponse(num);
    }
}
