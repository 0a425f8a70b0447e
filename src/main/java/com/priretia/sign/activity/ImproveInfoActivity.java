/*
 * A form where a shop fills in its name, region, address, contact and phone, and attaches one
 * business licence photo and up to three storefront photos. Each photo uploads as soon as it is
 * picked. uploadImageResponse files the returned URL by its action, "license" or "door".
 * Submitting sends customerDetail first; improveInfoResponse then sends the photo URLs as JSON,
 * and addInvoiceResponse moves on to the result page. With tag 1 the form is prefilled and the
 * earlier photos are fetched with the token. Region data loads on a background thread, and the
 * picker opens only once that data is ready.
 */
package com.priretia.sign.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.priretia.base.bean.Account;
import com.priretia.base.bean.AddressBean;
import com.priretia.base.bean.CustomerDetail;
import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.bean.ImagePath;
import com.priretia.base.bean.LevelsListDate;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.BottomPhotoPopup;
import com.priretia.base.utils.AreaUtils;
import com.priretia.base.utils.GlideEngine;
import com.priretia.base.utils.ImageUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.CommonEditItem;
import com.priretia.base.weight.CommonTextItem;
import com.priretia.base.weight.UploadManyAttachmentView;
import com.priretia.base.weight.UploadOneAttachmentView;
import com.priretia.sign.R;
import com.priretia.sign.contract.IImproveInfoContract;
import com.priretia.sign.presenter.ImproveInfoPresenter;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.vondear.rxtool.RxFileTool;
import com.vondear.rxtool.RxKeyboardTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @desc : 完善信息（tag 0 新注册/未提交，tag 1 审核未通过重新提交）
 */
@Route(path = "/sign/ImproveInfo")
public class ImproveInfoActivity extends BaseActivity implements IImproveInfoContract.View,
        UploadOneAttachmentView.UploadAttachmentInterface, UploadManyAttachmentView.UploadAttachmentInterface {

    /**
     * 1 shows the rejection hint and prefills the form from customerDetail; any other value starts
     * with the hint hidden and the fields empty.
     */
    @Autowired
    int tag;
    /**
     * Passed with every upload, invoice fetch and invoice submission.
     */
    @Autowired
    String token;
    @Autowired
    String customerId;
    /**
     * Holds the region ids chosen in the picker and, at submit, the typed fields; it is the object
     * sent by improveInfo.
     */
    @Autowired
    CustomerDetail customerDetail;

    private CommonTitleBar mTitleBar;
    private TextView mRejectHintTV, mSubmitTV;
    private CommonEditItem mNameCEI, mAddressCEI, mContactCEI, mPhoneCEI;
    private CommonTextItem mAreaCTI;
    private UploadOneAttachmentView mLicenseView;
    private UploadManyAttachmentView mDoorPhotoView;
    private BottomPhotoPopup photoPopup;
    private OptionsPickerView pvOptions;

    /**
     * The single licence URL; it is cleared to "" when the licence is deleted and checked before
     * submitting.
     */
    private String licenseImageUrl;

    /**
     * Three picker levels: provinces, city names per province, and district names per city per
     * province. The background thread fills them, and they stay null until then.
     */
    private ArrayList<AddressBean> jsonBeans;
    private ArrayList<ArrayList<String>> arrayLists;
    private ArrayList<ArrayList<ArrayList<String>>> arrayLists1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_improve_info;
    }

    @Override
    public IPresenter createPresenter() {
        return new ImproveInfoPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_improve_info);
        mRejectHintTV = findViewById(R.id.tv_hint_reject_improve_info);
        mSubmitTV = findViewById(R.id.tv_submit_improve_info);
        mNameCEI = findViewById(R.id.cei_name_improve_info);
        mAreaCTI = findViewById(R.id.cti_area_improve_info);
        mAddressCEI = findViewById(R.id.cei_address_improve_info);
        mContactCEI = findViewById(R.id.cei_contact_improve_info);
        mPhoneCEI = findViewById(R.id.cei_phone_improve_info);
        mLicenseView = findViewById(R.id.view_license_improve_info);
        mDoorPhotoView = findViewById(R.id.view_door_photo_improve_info);

        // These action strings come back in uploadAttachment, deleteAttachment and
        // uploadImageResponse, and tell the two views apart.
        mLicenseView.setAction("license");
        mLicenseView.setAttachmentInterface(this);
        mDoorPhotoView.setAction("door");
        mDoorPhotoView.setCanModify(true);
        mDoorPhotoView.setAttachmentInterface(this);

        if (customerDetail == null) {
            // A new user may arrive without the extra, so an empty object is created for the
            // setters and getters below.
            customerDetail = new CustomerDetail();
        }
        // 新注册用户只带customerId，被驳回用户带回原资料
        if (!StringUtils.isEmpty(customerId)) {
            // A non-empty customerId from the route replaces any id carried inside customerDetail.
            customerDetail.setCustomerId(customerId);
        }
        if (tag == 1) {
            mRejectHintTV.setVisibility(View.VISIBLE);
            mNameCEI.setText(customerDetail.getCustomerName());
            mAddressCEI.setText(customerDetail.getCustomerAddress());
            mContactCEI.setText(customerDetail.getContactName());
            mPhoneCEI.setText(customerDetail.getContactPhone());
            if (!StringUtils.isEmpty(customerDetail.getProvinceId())) {
                // The region label is built from the stored ids only when a province id is
                // present.
                mAreaCTI.setText(AreaUtils.getFullAddress(this, customerDetail.getProvinceId(),
                        customerDetail.getCityId(), customerDetail.getAreaId()));
            }
            ((ImproveInfoPresenter) mPresenter).invoiceDetail(token);
        } else {
            mRejectHintTV.setVisibility(View.GONE);
        }

        // address.json is parsed off the main thread. jsonBeans is assigned last and is the field
        // initOptionPicker checks, so the picker waits for all three lists. If parsing throws,
        // jsonBeans stays null and the picker never opens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LevelsListDate levelsListDate = new LevelsListDate(ImproveInfoActivity.this);
                    arrayLists = levelsListDate.initJsonData1("address.json");
                    arrayLists1 = levelsListDate.initJsonData2("address.json");
                    jsonBeans = levelsListDate.initJsonData("address.json");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    finish();
                }
            }
        });
        //选择所在地区
        RxView.clicks(mAreaCTI)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // throttleFirst drops taps within 500 ms of the last one, so a double tap
                        // opens the picker once. The keyboard is hidden first so it does not cover
                        // the picker.
                        RxKeyboardTool.hideSoftInput(ImproveInfoActivity.this);
                        initOptionPicker();
                    }
                });
        //提交
        RxView.clicks(mSubmitTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The same 500 ms throttle keeps a double tap from sending the form twice.
                        submit();
                    }
                });
    }

    @Override
    public void uploadImageResponse(String url, String action) {
        if ("license".equals(action)) {
            // The licence URL is also kept in a field, because submit and improveInfoResponse read
            // it from there rather than from the view.
            licenseImageUrl = url;
            mLicenseView.setImageUrl(url);
        } else if ("door".equals(action)) {
            mDoorPhotoView.setImageUrl(url);
        }
    }

    /**
     * 基本资料提交成功后，再提交证照图片
     */
    @Override
    public void improveInfoResponse(Account account) {
        // The single licence URL is wrapped in a list so both images go through the same ImagePath
        // conversion and are sent as JSON strings.
        List<String> licenseUrls = new ArrayList<>();
        licenseUrls.add(licenseImageUrl);
        CustomerInvoice customerInvoice = new CustomerInvoice();
        customerInvoice.setBusinessLicenseImg(new Gson().toJson(ImageUtils.imageUrls2ImagePaths(licenseUrls)));
        customerInvoice.setDoorPhotoImg(new Gson().toJson(ImageUtils.imageUrls2ImagePaths(mDoorPhotoView.getUploadImageUrls())));
        ((ImproveInfoPresenter) mPresenter).addInvoice(customerInvoice, token);
    }

    @Override
    public void addInvoiceResponse() {
        // Both requests have succeeded, so the result page opens and this form closes.
        ARouter.getInstance().build("/sign/ImproveResult").navigation();
        finish();
    }

    @Override
    public void invoiceDetailResponse(CustomerInvoice customerInvoice) {
        // A null reply leaves both photo views as they are.
        if (customerInvoice == null) {
            return;
        }
        List<ImagePath> licensePaths = ImageUtils.analysisImagePahts(customerInvoice.getBusinessLicenseImg());
        // Only the first licence path is used, and only if it has a non-empty URL.
        if (!ListUtil.isEmpty(licensePaths) && licensePaths.get(0) != null && !StringUtils.isEmpty(licensePaths.get(0).getUrl())) {
            licenseImageUrl = licensePaths.get(0).getUrl();
            mLicenseView.setImageUrl(licenseImageUrl);
        }
        List<ImagePath> doorPhotoPaths = ImageUtils.analysisImagePahts(customerInvoice.getDoorPhotoImg());
        // Earlier storefront photos are added only while the view holds none, so a reply that
        // arrives after the user has added photos does not mix the two sets.
        if (!ListUtil.isEmpty(doorPhotoPaths) && ListUtil.isEmpty(mDoorPhotoView.getUploadImageUrls())) {
            for (ImagePath imagePath : doorPhotoPaths) {
                if (imagePath != null && !StringUtils.isEmpty(imagePath.getUrl())) {
                    mDoorPhotoView.setImageUrl(imagePath.getUrl());
                }
            }
        }
    }

    @Override
    public void uploadAttachment(String action) {
        // 门头照片最多3张，营业执照1张
        int imageSize = "door".equals(action) ? 3 - mDoorPhotoView.getUploadImageUrls().size() : 1;
        // With one storefront photo already uploaded, the album allows 2 more; the licence always
        // allows 1.
        showPhotoPopup(action, imageSize);
    }

    @Override
    public void deleteAttachment(String action) {
        if ("license".equals(action)) {
            // Clearing the URL makes submit ask for the licence again; storefront deletions are
            // left to the view.
            licenseImageUrl = "";
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public String getClassName() {
        return null;
    }

    private void submit() {
        RxKeyboardTool.hideSoftInput(this);
        // The checks run in form order, and the first missing item shows its toast and stops the
        // submit.
        if (StringUtils.isEmpty(mNameCEI.getInputText())) {
            ToastUtils.showShort("请填写名称");
            return;
        }
        // The region counts as chosen when a province id is set by the picker or by the prefill,
        // whatever the label shows.
        if (StringUtils.isEmpty(customerDetail.getProvinceId())) {
            ToastUtils.showShort("请选择所在地区");
            return;
        }
        if (StringUtils.isEmpty(mAddressCEI.getInputText())) {
            ToastUtils.showShort("请填写详细地址");
            return;
        }
        if (StringUtils.isEmpty(mContactCEI.getInputText())) {
            ToastUtils.showShort("请填写联系人");
            return;
        }
        if (StringUtils.isEmpty(mPhoneCEI.getInputText())) {
            ToastUtils.showShort("请填写联系方式");
            return;
        }
        if (StringUtils.isEmpty(licenseImageUrl)) {
            ToastUtils.showShort("请上传营业执照");
            return;
        }
        if (ListUtil.isEmpty(mDoorPhotoView.getUploadImageUrls())) {
            ToastUtils.showShort("请上传门头及陈列照片");
            return;
        }
        // Typed values are copied into customerDetail only after every check passes, right before
        // sending.
        customerDetail.setCustomerName(mNameCEI.getInputText());
        customerDetail.setCustomerAddress(mAddressCEI.getInputText());
        customerDetail.setContactName(mContactCEI.getInputText());
        customerDetail.setContactPhone(mPhoneCEI.getInputText());
        ((ImproveInfoPresenter) mPresenter).improveInfo(customerDetail);
    }

    private void initOptionPicker() {//条件选择器初始化
        // 地区数据还在后台线程解析中
        if (jsonBeans == null) {
            return;
        }
        // The picker is built once and reused, so it opens again on the last choice.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The three indices select in turn from the province list, that province's
                    // cities and that city's districts.
                    AddressBean provinceBean = jsonBeans.get(options1);
                    AddressBean.CityBean cityBean = provinceBean.getCity().get(option2);
                    AddressBean.CityBean.DistrictBean districtBean = cityBean.getDistrict().get(options3);

                    customerDetail.setProvinceId(provinceBean.getZipcode());
                    // When the city has the same zipcode as its province, the city id is looked up
                    // by name through AreaUtils instead of reusing the province code.
                    if (provinceBean.getZipcode().equals(cityBean.getZipcode())) {//直辖市
                        customerDetail.setCityId(AreaUtils.getCityIdByName(ImproveInfoActivity.this, cityBean.getName()));
                    } else {
                        customerDetail.setCityId(cityBean.getZipcode());
                    }
                    customerDetail.setAreaId(districtBean.getZipcode());
                    // The label joins the three names with no separator.
                    mAreaCTI.setText(provinceBean.getName() + cityBean.getName() + districtBean.getName());
                }
            }).setTitleText("选择所在地区")//标题
                    .setContentTextSize(18)//字体大小
                    .setDividerColor(Color.LTGRAY)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(0xFFE9E9E9)
                    .setTitleColor(0xFF333333)
                    .setCancelColor(0xFF909090)
                    .setSubmitColor(0xFFFA0047)
                    .setLineSpacingMultiplier(2.0f)
                    .setTextColorCenter(0xFF585858)
                    .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                    .isCenterLabel(false)
                    .setLabels("", "", "")
                    .setOutSideColor(0x33000000)
                    .build();
            // The data is set once when the picker is built.
            pvOptions.setPicker(jsonBeans, arrayLists, arrayLists1);//三级选择器
        }
        pvOptions.show();
    }

    private void showPhotoPopup(String action, int imageSize) {
        // The field is cleared when the popup is dismissed, so each call builds a new popup.
        photoPopup = (BottomPhotoPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        photoPopup = null;
                    }
                })
                .asCustom(new BottomPhotoPopup(this));
        photoPopup.setAnInterface(new BottomPhotoPopup.PhotoPopupInterface() {
            @Override
            public void takePhoto(boolean isCamera) {
                if (isCamera) {
                    EasyPhotos.createCamera(ImproveInfoActivity.this)
                            .setFileProviderAuthority("com.lanfenbaby.s2bstore.fileprovider")
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginalImage) {
                                    // The camera gives one path, and only the first entry is
                                    // uploaded.
                                    File file = RxFileTool.getFileByPath(paths.get(0));
                                    ((ImproveInfoPresenter) mPresenter).uploadImage(file, action, token);
                                }
                            });
                } else {
                    EasyPhotos.createAlbum(ImproveInfoActivity.this, false, GlideEngine.getInstance())
                            .setCount(imageSize)//选择数量
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginalImage) {
                                    // Each picked file is uploaded separately, and each reply
                                    // comes back through uploadImageResponse with the same action.
                                    for (String path : paths) {
                                        File file = RxFileTool.getFileByPath(path);
                                        ((ImproveInfoPresenter) mPresenter).uploadImage(file, action, token);
                                    }
                                }
                            });
                }
            }
        });
        photoPopup.show();
    }
}
