/*
 * Publishes poster material by posting a caller-built map as JSON, with the saved Bearer_token as
 * the Authorization header, to the material-release endpoint. On success it calls mPresenter, cast
 * to PosterPresenter, with no data.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IPosterContract;
import com.pelsania.module_goods.presenter.PosterPresenter;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

import java.util.Map;

public class PosterModel extends BaseModel implements IPosterContract.Model {

    @Override
    public void materialRelease(Map map) {
        EasyHttp.post(ApiUrl.materialReleaseUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ((PosterPresenter)mPresenter).materialReleaseResponse();
                    }
                });
    }
}
