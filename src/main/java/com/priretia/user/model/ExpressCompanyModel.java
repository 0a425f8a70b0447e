/*
 * Fetches the list of express companies with a GET that carries the token. It passes the parsed
 * list to ExpressCompanyPresenter, the only presenter type the cast accepts.
 */
package com.priretia.user.model;

import com.priretia.base.bean.ExpressCompanyList;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IExpressCompanyContract;
import com.priretia.user.presenter.ExpressCompanyPresenter;
import com.google.gson.Gson;

public class ExpressCompanyModel extends BaseModel implements IExpressCompanyContract.Model {

    @Override
    public void expressCompany() {
        EasyHttp.get(ApiUrl.expressCompanyUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        // The reply is parsed as ExpressCompanyList. A null result means the
                        // presenter gets no call, but a null context inside a parsed object is
                        // still passed on unchecked.
                        ExpressCompanyList data = new Gson().fromJson(t.getResponseJson(), ExpressCompanyList.class);
                        if (mPresenter != null&&data!= null){
                            ((ExpressCompanyPresenter)mPresenter).expressCompanyResponse(data.getContext());
                        }
                    }
                });
    }
}
