package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IGoodsContract;
import com.priretia.base.mvp.model.BaseModel;

/**
 * Empty model; the goods screen makes no requests of its own here.
 */
public class GoodsModel extends BaseModel implements IGoodsContract.Model {

}
