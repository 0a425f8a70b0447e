/*
 * Binds each Address to a list row showing the default-address icon, the consignee name with a
 * masked phone number, and the full address built from province, city and area ids plus the street
 * text. Tapping the modify text opens the "/user/AddressModify" route with the row's delivery
 * address id. A long press on the row opens a ModifyAddressPopup anchored at the row's spacer
 * view. The listener set through setPopupInterface is handed to each popup as it is shown, so it
 * should be set before rows can be long-pressed.
 */
package com.priretia.user.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Address;
import com.priretia.base.utils.AreaUtils;
import com.priretia.base.utils.RxDataTool;
import com.priretia.user.R;
import com.priretia.user.view.ModifyAddressPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddressAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {
    /**
     * Popup on screen, or null once its dismiss callback has run; each call to showPopup replaces
     * it.
     */
    private ModifyAddressPopup modifyAddressPopup;
    /**
     * Passed to every popup that showPopup builds; stays null if setPopupInterface is never
     * called.
     */
    private ModifyAddressPopup.PopupInterface popupInterface;

    public AddressAdapter(int layoutResId, @Nullable List<Address> data) {
        super(layoutResId, data);
    }

    public void setPopupInterface(ModifyAddressPopup.PopupInterface popupInterface) {
        this.popupInterface = popupInterface;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Address address) {
        if (address == null) return;
        // With this library's setGone, the second argument means visible, so the icon shows only
        // when getIsDefaltAddress() returns 1; any other value removes it from the layout.
        helper.setGone(R.id.iv_default_address_item, address.getIsDefaltAddress() == 1);
        // The name and the masked number are joined by three spaces.
        helper.setText(R.id.tv_name_address_item, address.getConsigneeName() + "   " + RxDataTool.hideMobilePhone4(address.getConsigneeNumber()));
        // The numeric ids become strings through + "" before the lookup, and the street text is
        // appended with no separator.
        helper.setText(R.id.tv_details_address_item, AreaUtils.getFullAddress(mContext,  address.getProvinceId() + "", address.getCityId() + "", address.getAreaId() + "") + address.getDeliveryAddress());
        LinearLayout llAddress = helper.getView(R.id.ll_address_item);
        TextView tvModify = helper.getView(R.id.tv_modify_address_item);
        Space space = helper.getView(R.id.space_address_item);
        // Only the first click in each 500 ms window gets through, so a double tap opens the
        // modify screen once.
        RxView.clicks(tvModify)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ARouter.getInstance().build("/user/AddressModify")
                                .withString("deliveryAddressId", address.getDeliveryAddressId())
                                .navigation();
                    }
                });
        // Long presses are not throttled, so each one calls showPopup and builds a new popup.
        RxView.longClicks(llAddress)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showPopup(space, address);
                    }
                });
    }

    private void showPopup(Space space, Address address) {
        // The popup slides in from the right with a fade, sits above the anchor space view and has
        // no dimmed background; asCustom's result is cast back to ModifyAddressPopup so the
        // listener can be attached.
        modifyAddressPopup = (ModifyAddressPopup) new XPopup.Builder(mContext)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        // Dropping the reference on dismiss lets the closed popup be released.
                        modifyAddressPopup = null;
                    }
                })
                .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                .popupPosition(PopupPosition.Top)
                .hasShadowBg(false)
                .atView(space)
                .asCustom(new ModifyAddressPopup(mContext).setAddress(address));
        // The listener must be attached before show() so the popup can report actions from its
        // first frame.
        modifyAddressPopup.setAnInterface(popupInterface);
        modifyAddressPopup.show();
    }
}
