package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IGoodsListContract;
import com.priretia.base.mvp.model.BaseModel;

/**
 * Empty model; the list screen makes no requests of its own here.
 */
public class GoodsListModel extends BaseModel implements IGoodsListContract.Model {

}
