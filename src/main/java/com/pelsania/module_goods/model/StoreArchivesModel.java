/*
 * Adds no members to BaseModel, so no store archive requests are made through it.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IStoreArchivesContract;
import com.priretia.base.mvp.model.BaseModel;

public class StoreArchivesModel extends BaseModel implements IStoreArchivesContract.Model {

}
