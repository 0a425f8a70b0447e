/*
 * Shows the shopping-cart fragment as a standalone screen reached through the router path on the
 * class. processUI gets the fragment from its route, gives it a "showBack" flag of true and puts
 * it into the activity's frame container. The activity joins the event bus and closes itself when
 * an event with one particular code arrives. It also acts as the pay-style contract's view, backed
 * by a PayStylePresenter.
 */
package com.pelsania.module_car.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_car.R;
import com.pelsania.module_car.contract.IPayStyleContract;
import com.pelsania.module_car.fragment.ShoppingCartFragment;
import com.pelsania.module_car.presenter.PayStylePresenter;
import com.priretia.base.eventbus.Event;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;

@Route(path = "/cart/ShoppingActivity")
public class ShoppingCartActivity extends BaseActivity implements IPayStyleContract.View {

    private ShoppingCartFragment shoppingCartFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    public void processUI() {
        Bundle b = new Bundle();
        b.putBoolean("showBack", true);
        // The cast assumes the route resolves to a ShoppingCartFragment, since a fragment route's
        // navigation() returns the fragment instance itself.
        shoppingCartFragment = (ShoppingCartFragment) ARouter.getInstance().build(
                "/cart/Shopping").navigation();
        // Arguments are set before the transaction commits, because Fragment.setArguments cannot
        // be called once the fragment's state has been saved.
        shoppingCartFragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_cart_activity,shoppingCartFragment).commit();
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this screen into event-bus delivery, which receiveEvent relies on to
        // see the closing event.
        return true;
    }

    @Override
    public IPresenter createPresenter() {
        return new PayStylePresenter();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().beginTransaction().remove(shoppingCartFragment);
        // Dropping the field means the destroyed activity no longer keeps the fragment reachable.
        shoppingCartFragment = null;
    }

    @Override
    protected void receiveEvent(Event event) {
        // The base handling runs first, and a null event is skipped before its code is read.
        super.receiveEvent(event);
        if (event != null && event.getCode() == 11110021) {
            finish();
        }
    }
}
