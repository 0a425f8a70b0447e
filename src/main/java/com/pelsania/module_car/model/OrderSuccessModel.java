/*
 * Declares no members and satisfies IOrderSuccessContract.Model entirely through BaseModel.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.IOrderSuccessContract;
import com.priretia.base.mvp.model.BaseModel;

public class OrderSuccessModel extends BaseModel implements IOrderSuccessContract.Model {
}
