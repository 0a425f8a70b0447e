/*
 * Adds no members to BaseModel, so the search result contract gets no requests from it.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.ISearchResultContract;
import com.priretia.base.mvp.model.BaseModel;

public class SearchResultModel extends BaseModel implements ISearchResultContract.Model {

}
