/*
 * Fetches all goods categories with the saved bearer token and hands the parsed list to the
 * presenter. The response is parsed twice: the outer JSON becomes a StringContext, and its context
 * string is itself JSON for a list of Cate. The presenter is called only when a presenter is
 * attached and that string is non-empty. The subscriber is built with mStateLayout.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.ICategoryContract;
import com.pelsania.module_goods.presenter.CategoryPresenter;
import com.priretia.base.bean.Cate;
import com.priretia.base.bean.StringContext;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CategoryModel extends BaseModel implements ICategoryContract.Model {

    @Override
    public void allGoodsCates() {
        EasyHttp.get(ApiUrl.allGoodsCatesUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        StringContext stringContext = new Gson().fromJson(baseResponse.getResponseJson(), StringContext.class);
                        // A detached presenter, an unparsable body or an empty context means no
                        // list is delivered at all.
                        if (mPresenter != null && stringContext != null && !StringUtils.isEmpty(stringContext.getContext())) {
                            // The TypeToken keeps the generic List<Cate> type for Gson, which a
                            // plain class literal cannot express.
                            java.lang.reflect.Type type = new TypeToken<List<Cate>>() {
                            }.getType();
                            List<Cate> list = new Gson().fromJson(stringContext.getContext(), type);
                            ((CategoryPresenter) mPresenter).allGoodsCatesResponse(list);
                        }
                    }
                });
    }
}
