/*
 * Drives the notification list. getMessageList passes a page number to MessageModel, and the page
 * comes back to MessageActivity as a MessageList. messageRead sends one message id, and its
 * response carries no data.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.MessageList;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.MessageActivity;
import com.priretia.user.contract.IMessageContract;
import com.priretia.user.model.MessageModel;

/**
 * 消息通知界面的P层
 */
public class MessagePresenter extends BasePresenterImpl implements IMessageContract.Presenter {

    @Override
    public IModel createModel() {
        return new MessageModel();
    }

    /*获取消息列表*/
    @Override
    public void getMessageList(int pageNo) {
        ((MessageModel) this.mIModel).getMessageList(pageNo);
    }

    @Override
    public void getMessageListResponse(MessageList messageList) {
        ((MessageActivity) this.mIView).getMessageListResponse(messageList);
    }

    /*消息已读*/
    @Override
    public void messageRead(String id) {
        ((MessageModel) this.mIModel).messageRead(id);
    }

    /**
     * Reports only that the mark-as-read call finished; the activity gets no updated list from it.
     */
    @Override
    public void messageReadResponse() {
        ((MessageActivity) this.mIView).messageReadResponse();
    }

}
