/*
 * Serves the user web view with three asynchronous requests: base configuration, goods attributes
 * from a caller-supplied domain, and share data fetched by id. Each parses the response with Gson
 * and, if a presenter is attached, forwards the payload to the matching UserWebviewPresenter
 * response method. The goods call also stamps the caller's url onto the result before forwarding,
 * so the view receives it together with the server data.
 */
package com.priretia.user.model;

import com.priretia.base.bean.BaseConfig;
import com.priretia.base.bean.MagicShare;
import com.priretia.base.bean.YinBaoGoods;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.model.HttpParams;
import com.priretia.base.http.request.GetRequest;
import com.priretia.base.http.request.PostRequest;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IUserWebviewContract;
import com.priretia.user.presenter.UserWebviewPresenter;
import com.google.gson.Gson;

public class UserWebviewModel extends BaseModel implements IUserWebviewContract.Model {
    /**
     * Runs without a state layout, and the parsed configuration's context is passed to
     * baseConfigResponse.
     */
    @Override
    public void baseConfig() {
        ((GetRequest) EasyHttp.get(ApiUrl.baseConfigUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
        )
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        BaseConfig baseConfig = new Gson().fromJson(baseResponse.getResponseJson(), BaseConfig.class);
                        if (mPresenter != null) ((UserWebviewPresenter) mPresenter).baseConfigResponse(baseConfig.getContext());
                    }
                });
    }

    /**
     * domain is joined to a fixed path that already begins with a slash, so it supplies only
     * scheme and host.
     */
    @Override
    public void ybGoodsDetails(String domain, String id, String url) {
        // The id is sent through HttpParams rather than in the URL.
        HttpParams params = new HttpParams();
        params.put("id", id);
        ((PostRequest) EasyHttp.post(domain + "/wxapi/product/Attributes")
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .params(params)
                .timeStamp(true)
        )
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        YinBaoGoods ybGoodsDetails = new Gson().fromJson(baseResponse.getResponseJson(), YinBaoGoods.class);
                        // Each level is checked, the presenter, the parsed response and its nested
                        // data, so any missing piece drops the result.
                        if (mPresenter != null && ybGoodsDetails != null && ybGoodsDetails.getData() != null) {
                            YinBaoGoods data = ybGoodsDetails.getData();
                            // url was not part of the request; it is attached here so the
                            // presenter gets it along with the goods data.
                            data.setUrl(url);
                            ((UserWebviewPresenter) mPresenter).ybGoodsDetailsResponse(data);
                        }
                    }
                });
    }

    /**
     * The id is appended to a fixed host plus ApiUrl.magicShareUrl, and the response's data, not a
     * context field, is what reaches the presenter.
     */
    @Override
    public void magicShareData(String id) {
        ((GetRequest) EasyHttp.get("https://app-render.shop.example" + ApiUrl.magicShareUrl + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
        )
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        MagicShare magicShare = new Gson().fromJson(baseResponse.getResponseJson(), MagicShare.class);
                        if (mPresenter != null && magicShare != null) ((UserWebviewPresenter) mPresenter).magicShareDataResponse(magicShare.getData());
                    }
                });
    }
}
