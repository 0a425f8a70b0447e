/*
 * Loads logistics data for the order module: shipment details, return logistics and delivery
 * tracks. shipments and returnLogistics use the shared EasyHttp pattern and unwrap a bean context
 * for LogisticsPresenter. deliveryInfos instead builds its own OkHttp client and Retrofit instance
 * on every call and posts a JSON body through the nested ApiServices interface. It delivers the
 * raw list on the main thread, and sends null to the presenter when the call fails.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.ILogisticsContract;
import com.pelsania.module_car.presenter.LogisticsPresenter;
import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.bean.Logistics;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class LogisticsModel extends BaseModel implements ILogisticsContract.Model {

    /**
     * 物流信息
     * @param shipperCode   发货方代码
     * @param logisticCode  物流单号
     */
    @Override
    public void shipments(String shipperCode, String logisticCode) {
        (EasyHttp.get(ApiUrl.shipmentsUrl + shipperCode + "/" + logisticCode + "/0")
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                // The path is shipmentsUrl followed by shipperCode, logisticCode and a fixed
                // trailing segment, with both codes inserted unencoded.
                super.onNext(response);
                DeliveryListData.Delivery delivery = new Gson().fromJson(response.getResponseJson(),
                        DeliveryListData.Delivery.class);
                // The delivery context reaches shipmentsResponse only when parsing produced a
                // bean.
                if (mPresenter != null && delivery != null ) {
                    ((LogisticsPresenter) mPresenter).shipmentsResponse(delivery.getContext());
                }
            }
        });
    }

    /**
     * 物流轨迹(单独的 Retrofit 客户端请求)
     * @param companyCode
     * @param deliveryNo
     */
    @Override
    public void deliveryInfos(String companyCode, String deliveryNo) {
        // The body for companyCode "C1" and deliveryNo "123" serializes to
        // {"companyCode":"C1","deliveryNo":"123"}.
        Map<String, Object> map = new HashMap<>();
        map.put("companyCode", companyCode);
        map.put("deliveryNo", deliveryNo);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor reads the token as each request is made, not when the client is built.
        // header() replaces any Authorization value already present.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .header("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                        .build();
                return chain.proceed(request);
            }
        });

        // The base URL comes from the mid.baseUrl system property and falls back to a fixed host
        // when that property is unset. A new client and Retrofit instance are created on each call
        // and not reused.
        Retrofit retrofit =  new Retrofit.Builder()
                .baseUrl(System.getProperty("mid.baseUrl", "https://api.shop.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(map));

        // The path in ApiServices begins with a slash, so Retrofit resolves it against the host
        // root and drops any path part of the base URL.
        ApiServices apiService = retrofit.create(ApiServices.class);
        Observable<List> observable = apiService.postPage(body);
        // Network work runs on the io scheduler and results are observed on the Android main
        // thread, so the presenter is called on the main thread. This call skips the timeStamp
        // option and the state layout that the EasyHttp requests use.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List list) {
                        // Observable<List> is raw, so the elements are whatever Gson built from
                        // the JSON, such as maps, strings and numbers, and they are passed on
                        // without type checks.
                        if (mPresenter != null) {
                            ((LogisticsPresenter) mPresenter).deliveryInfosResponse(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, whether from the network or from parsing, is reported as a
                        // null list, so the presenter must treat null as failure.
                        if (mPresenter != null) {
                            ((LogisticsPresenter) mPresenter).deliveryInfosResponse(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 退货物流
     * @param id
     */
    @Override
    public void returnLogistics(String id) {
        (EasyHttp.get(ApiUrl.returnLogisticsUrl + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                Logistics logistics = new Gson().fromJson(response.getResponseJson(), Logistics.class);
                // The Logistics context goes to returnLogisticsResponse; the id is appended to
                // returnLogisticsUrl unencoded.
                if (mPresenter != null && logistics != null) {
                    ((LogisticsPresenter) mPresenter).returnLogisticsResponse(logistics.getContext());
                }
            }
        });
    }

    /**
     * Retrofit service for the delivery-track endpoint. deliveryInfos obtains its implementation
     * through retrofit.create and posts the prepared RequestBody as-is.
     */
    interface ApiServices{
        @POST("/trade/deliveryInfos")
        Observable<List> postPage(@Body RequestBody body);
    }
}
