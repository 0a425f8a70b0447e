/*
 * Declares nothing and relies on BaseModel to satisfy IPayStyleContract.Model.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.IPayStyleContract;
import com.priretia.base.mvp.model.BaseModel;

public class PayStyleModel extends BaseModel implements IPayStyleContract.Model {
}
