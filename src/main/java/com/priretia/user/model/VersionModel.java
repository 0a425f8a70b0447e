/*
 * Fills the version model contract with only what BaseModel provides.
 */
package com.priretia.user.model;

import com.priretia.base.mvp.model.BaseModel;
import com.priretia.user.contract.IVersionContract;

public class VersionModel extends BaseModel implements IVersionContract.Model {

}
