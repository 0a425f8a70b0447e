/*
 * Declares View, Model and Presenter interfaces for a message list fetched one page at a time with
 * an int page, answered by MessageList. A message is marked read by its id, and that callback
 * carries no data.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.MessageList;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IMessageContract {
    interface View extends IView {
        void getMessageListResponse(MessageList result);
        void messageReadResponse();
    }

    interface Model extends IModel {
        void getMessageList(int page);
        void messageRead(String messageId);
    }

    interface Presenter extends IPresenter {
        void getMessageList(int page);
        void getMessageListResponse(MessageList result);

        void messageRead(String messageId);
        void messageReadResponse();
    }
}
