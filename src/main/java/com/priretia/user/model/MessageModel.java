/*
 * Loads pages of messages and marks messages as read, each through one authenticated POST whose
 * reply is handled in a LoaddingSubscriber. A page list goes back to MessagePresenter; the read
 * call reports nothing back.
 */
package com.priretia.user.model;

import com.priretia.base.bean.MessageList;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IMessageContract;
import com.priretia.user.presenter.MessagePresenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MessageModel extends BaseModel implements IMessageContract.Model {

    @Override
    public void getMessageList(int pageNum) {
        // pageNum is passed through unchanged and pageSize is fixed at 10. The caller owns the
        // page counter.
        Map map = new HashMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);
        EasyHttp.post(ApiUrl.messageListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        MessageList entity = new Gson().fromJson(baseResponse.getResponseJson(), MessageList.class);
                        // A page is forwarded only when the presenter, the parsed list and its
                        // context are all present. Otherwise the reply is dropped without any
                        // callback.
                        if (mPresenter == null || entity == null || entity.getContext() == null) {
                            return;
                        }
                        ((MessagePresenter) mPresenter).getMessageListResponse(entity.getContext());
                    }
                });
    }

    @Override
    public void messageRead(String messageIds) {
        Map map = new HashMap();
        // messageIds goes into the body as a single string value, not as a JSON array.
        map.put("messageIds", messageIds);
        EasyHttp.post(ApiUrl.messageReadAddUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    // Only the base handling runs here. The reply is not parsed and no presenter
                    // callback is made, so the caller gets no signal once the request completes.
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }
}
