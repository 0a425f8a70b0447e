/*
 * Relays main-screen requests from the view to MainModel and passes the model's results back to
 * the view, adding no logic of its own.
 */
package com.priretia.main.presenter;

import com.priretia.base.bean.Upgrade;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.main.activity.MainActivity;
import com.priretia.main.contract.IMainContract;
import com.priretia.main.model.MainModel;

public class MainPresenter extends BasePresenterImpl implements IMainContract.Presenter {

    /**
     * Supplies the MainModel instance that the casts in the request methods below depend on.
     */
    @Override
    public IModel createModel() {
        return new MainModel();
    }

    @Override
    public void changeCount() {
        ((MainModel) mIModel).changeCount();
    }

    /**
     * Casts the view to MainActivity, so attaching any other IMainContract.View would throw
     * ClassCastException when a result arrives.
     */
    @Override
    public void changeCountResponse(int count) {
        ((MainActivity) mIView).changeCountResponse(count);
    }

    @Override
    public void upgrade() {
        ((MainModel) mIModel).upgrade();
    }

    @Override
    public void upgradeResponse(Upgrade upgrade) {
        ((MainActivity) mIView).upgradeResponse(upgrade);
    }

    @Override
    public void messageRead(String messageIds) {
        ((MainModel) mIModel).messageRead(messageIds);
    }
}
