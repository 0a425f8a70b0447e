/*
 * Screen for creating or editing a delivery address, switched by the injected deliveryAddressId:
 * non-empty means edit mode, where the presenter loads the stored address and hands it back
 * through addressDetailsResponse. Region data is parsed on a background thread into three nested
 * lists that feed a three-level picker, and the picker writes province, city and area IDs into the
 * shared address and sets provinceName. save checks the form, copies it into address and asks the
 * presenter to modify or add it. After an add, modify or delete succeeds, the screen posts the
 * same event code and closes.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.priretia.base.bean.Address;
import com.priretia.base.bean.AddressBean;
import com.priretia.base.bean.LevelsListDate;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.AreaUtils;
import com.priretia.base.utils.RegexUtils;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.CommonEditItem;
import com.priretia.user.R;
import com.priretia.user.contract.IAddressModifyContract;
import com.priretia.user.presenter.AddressModifyPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@Route(path = "/user/AddressModify")
public class AddressModifyActivity extends BaseActivity implements IAddressModifyContract.View {

    @Autowired
    String deliveryAddressId;
    private CommonTitleBar mTitleBar;
    private SuperTextView mArea;
    private TextView mSave;
    private ImageButton mDefault;
    private CommonEditItem mName;
    private CommonEditItem mMobile;
    private CommonEditItem mDetails;
    /**
     * In edit mode this stays null until addressDetailsResponse runs, so the default toggle, save
     * and the picker return early before then.
     */
    private Address address;

    private LevelsListDate levelsListDate;
    /**
     * Province entries; each index lines up with the same index in arrayLists (city names) and
     * arrayLists1 (district names per city), as the picker's setPicker needs.
     */
    private ArrayList<AddressBean> jsonBeans;
    private ArrayList<ArrayList<String>> arrayLists;
    private ArrayList<ArrayList<ArrayList<String>>> arrayLists1;
    private OptionsPickerView pvOptions;
    /**
     * Set only by the picker or by loaded details; save refuses to submit while it is empty, so it
     * serves as the "area chosen" check.
     */
    private String provinceName;
    private CommonHintPopup showDeletePopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_modify;
    }

    @Override
    public String getClassName() {
        return AddressModifyActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new AddressModifyPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_address_modify);
        mName = findViewById(R.id.cei_name_address_modify);
        mArea = findViewById(R.id.tv_area_address_modify);
        mSave = findViewById(R.id.tv_save_address_modify);
        mMobile = findViewById(R.id.cei_mobile_address_modify);
        mDetails = findViewById(R.id.cei_details_address_modify);
        mDefault = findViewById(R.id.ib_default_address_modify);

        // The 60-character cap here and the 5-character minimum in save together enforce the 5–60
        // range that save's message states.
        mDetails.setInputMaxLength(60);
        mMobile.setInputMaxLength(11);
        mMobile.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Only edit mode shows the right-hand delete text, and only edit mode requests the stored
        // details.
        if (!StringUtils.isEmpty(deliveryAddressId)) {
            mTitleBar.getRightTextView().setText("删除");
            mTitleBar.getCenterTextView().setText("编辑收货地址");
            ((AddressModifyPresenter) mPresenter).addressDetails(deliveryAddressId);
        } else {
            mTitleBar.getCenterTextView().setText("新增收货地址");
            address = new Address();
        }

        // The region file is parsed off the main thread; until all three lists are assigned,
        // initOptionPicker returns without showing anything. A parse failure is only printed, so
        // the picker then never opens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    levelsListDate = new LevelsListDate(AddressModifyActivity.this);
                    jsonBeans = levelsListDate.initJsonData("address.json");
                    arrayLists = levelsListDate.initJsonData1("address.json");
                    arrayLists1 = levelsListDate.initJsonData2("address.json");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener((view, action, title) -> {
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                finish();
            }
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                // Guards the delete action so create mode never sends a delete for a missing id.
                if (!StringUtils.isEmpty(deliveryAddressId))
                    showDeletePopup();
            }
        });
        mArea.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView view) {
                initOptionPicker();
            }
        });
        // throttleFirst lets only the first tap in each 500 ms window through, so a quick double
        // tap flips the default flag once rather than twice.
        RxView.clicks(mDefault).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) {
                        if (address == null) return;
                        mDefault.setSelected(!mDefault.isSelected());
                        // Selected becomes 1 and unselected 0; addressDetailsResponse maps it back
                        // by treating only 1 as selected.
                        address.setIsDefaltAddress(mDefault.isSelected() ? 1 : 0);
                    }
                });
        // Same 500 ms throttle, so a double tap cannot send two add or modify requests.
        RxView.clicks(mSave).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) {
                        save();
                    }
                });
    }

    @Override
    public void addressDetailsResponse(Address value) {
        // A null result still leaves a fresh Address, so the form stays usable even if loading
        // returned nothing.
        address = value;
        if (address != null) {
            mName.setText(address.getConsigneeName());
            mMobile.setText(address.getConsigneeNumber());
            mDetails.setText(address.getDeliveryAddress());
            mDefault.setSelected(address.getIsDefaltAddress() == 1);
            // The numeric IDs are turned into strings by concatenating with "" before AreaUtils
            // resolves them into the displayed full area name.
            mArea.setRightString(AreaUtils.getFullAddress(this, address.getProvinceId() + "", address.getCityId() + "", address.getAreaId() + ""));

            // Filling provinceName here lets an unchanged, already stored area pass save's area
            // check without reopening the picker.
            provinceName = AreaUtils.getProvinceNameById(this, address.getProvinceId() + "");
        } else {
            address = new Address();
        }
    }

    @Override
    public void addAddressResponse() {
        // Add, modify and delete all post this same event code before closing, so one listener
        // handles every change.
        EventBusUtil.sendEvent(new Event(11110020));
        finish();
    }

    @Override
    public void modifyAddressResponse() {
        EventBusUtil.sendEvent(new Event(11110020));
        finish();
    }

    @Override
    public void deleteAddressResponse() {
        EventBusUtil.sendEvent(new Event(11110020));
        finish();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name, mobile present, mobile
     * format, area chosen, details present, details length.
     */
    private void save() {
        if (address == null) return;
        if (StringUtils.isEmpty(mName.getInputText())) {
            ToastUtils.showShort("请输入收货人姓名");
            return;
        }
        if (StringUtils.isEmpty(mMobile.getInputText())) {
            ToastUtils.showShort("请输入手机号码");
            return;
        }
        if (!RegexUtils.isMobileSimple(mMobile.getInputText())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(provinceName)) {
            ToastUtils.showShort("请选择所在地区");
            return;
        }
        if (StringUtils.isEmpty(mDetails.getInputText())) {
            ToastUtils.showShort("请填写详细地址");
            return;
        }
        // For example, a 4-character detail text is rejected here, while 5 characters pass.
        if (StringUtils.getString(mDetails.getInputText()).length() < 5) {
            ToastUtils.showShort("详细地址为5-60个字符");
            return;
        }
        // Only the text fields are copied here; the IDs and default flag were already written into
        // address by the picker and the toggle.
        address.setConsigneeName(mName.getInputText());
        address.setConsigneeNumber(mMobile.getInputText());
        address.setDeliveryAddress(mDetails.getInputText());
        if (!StringUtils.isEmpty(deliveryAddressId)) {
            ((AddressModifyPresenter) mPresenter).modifyAddress(address);
        } else {
            ((AddressModifyPresenter) mPresenter).addAddress(address);
        }
    }

    private void initOptionPicker() {//条件选择器初始化
        // Returns while address is unloaded or the region lists are still being parsed in the
        // background.
        if (address == null || jsonBeans == null || arrayLists == null || arrayLists1 == null) return;
        // The picker is built and given its data only once and then reused, so each later tap just
        // shows it again with the previous selection.
        if (pvOptions == null) {
            //条件选择器
            pvOptions = new OptionsPickerBuilder(AddressModifyActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    AddressBean jsonBean = jsonBeans.get(options1);
                    // options2 indexes the chosen province's city list and options3 that city's
                    // district list, matching the nested layout of arrayLists and arrayLists1.
                    AddressBean.CityBean city = jsonBean.getCity().get(options2);
                    AddressBean.CityBean.DistrictBean district = city.getDistrict().get(options3);
                    address.setProvinceId(RxDataTool.stringToLong(jsonBean.getZipcode()));
                    // When a city entry carries the same zipcode as its province, that zipcode
                    // cannot serve as the city ID, so the ID is looked up by city name through
                    // AreaUtils instead.
                    if (jsonBean.getZipcode().equals(city.getZipcode())) {
                        address.setCityId(RxDataTool.stringToLong(AreaUtils.getCityIdByName(AddressModifyActivity.this, city.getName())));
                    } else
                        address.setCityId(RxDataTool.stringToLong(city.getZipcode()));
                    address.setAreaId(RxDataTool.stringToLong(district.getZipcode()));
                    provinceName = jsonBean.getName();
                    mArea.setRightString(jsonBean.getName() + city.getName() + district.getName());
                }
            })
                    .setTitleText("选择所在地区")
                    .setContentTextSize(18)
                    .setDividerColor(Color.LTGRAY)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(0xFFE9E9E9)
                    .setTitleColor(0xFF333333)
                    .setCancelColor(0xFF909090)
                    .setSubmitColor(0xFFFA0047)
                    .setLineSpacingMultiplier(2.0f)
                    .setTextColorCenter(0xFF585858)
                    .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setLabels("", "", "")
                    .setOutSideColor(0x33000000) //设置外部遮罩颜色
                    .build();

            pvOptions.setPicker(jsonBeans, arrayLists, arrayLists1);//三级选择器
        }
        pvOptions.show();
    }

    /**
     * 删除收货地址
     */
    private void showDeletePopup() {

        // A new popup is built on every tap of the delete text; the confirm callback sends the
        // delete for the current deliveryAddressId.
        showDeletePopup = (CommonHintPopup) new XPopup.Builder(AddressModifyActivity.this)
                .asCustom(new CommonHintPopup(AddressModifyActivity.this).setData("是否删除该地址", "", ""));

        showDeletePopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                ((AddressModifyPresenter) mPresenter).deleteAddress(deliveryAddressId);
            }
        });

        showDeletePopup.show();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
