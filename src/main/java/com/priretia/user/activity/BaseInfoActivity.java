/*
 * Shows a customer's basic profile as editable rows, alongside read-only license and ID-card
 * images and an editable set of door photos. On start it asks the presenter for the profile and
 * the invoice data, and loads the province/city/district tables on a background thread. Row edits
 * and the area picker write straight into the held CustomerDetail. Saving runs a fixed chain:
 * local checks, then modifyBaseInfo, then modifyInvoice with the door-photo JSON, then a toast and
 * finish. Door photos come from the camera or the album, are uploaded one file at a time, and each
 * returned URL is added to the door-photo view.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.priretia.base.bean.AddressBean;
import com.priretia.base.bean.CustomerDetail;
import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.bean.ImagePath;
import com.priretia.base.bean.LevelsListDate;
import com.priretia.base.bean.Set;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.BottomPhotoPopup;
import com.priretia.base.utils.AreaUtils;
import com.priretia.base.utils.GlideEngine;
import com.priretia.base.utils.ImageUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.UploadIdCardView;
import com.priretia.base.weight.UploadManyAttachmentView;
import com.priretia.user.R;
import com.priretia.user.adapter.BaseInfoAdapter;
import com.priretia.user.contract.IBaseInfoContract;
import com.priretia.user.presenter.BaseInfoPresenter;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.vondear.rxtool.RxFileTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the presenter's view, the adapter's row callback and the door-photo view's upload
 * callback at once, so all three feed the same customerDetail and list.
 */
@Route(path = "/user/BaseInfo")
public class BaseInfoActivity extends BaseActivity implements IBaseInfoContract.View, BaseInfoAdapter.BaseInfoAdapterInterface, UploadManyAttachmentView.UploadAttachmentInterface {

    private RecyclerView mRecyclerView;
    private CommonTitleBar mTitleBar;
    private TextView mSaveTV;
    /**
     * Holds one Set per entry of titles, in that order, so a row position equals the title's
     * index. The adapter is given this same list, so clearing it and calling notifyDataSetChanged
     * redraws the rows.
     */
    private List<Set> list;
    private BaseInfoAdapter mAdapter;
    private OptionsPickerView pvOptions;

    private BottomPhotoPopup photoPopup;//选择图片弹框
    private UploadManyAttachmentView licenseView, doorPhotoView;
    private UploadIdCardView uploadIdCardView;


    /**
     * jsonBeans, arrayLists and arrayLists1 are the three parallel levels given to the picker.
     * They stay null until the background load finishes.
     */
    private ArrayList<AddressBean> jsonBeans;
    private ArrayList<ArrayList<String>> arrayLists;
    private ArrayList<ArrayList<ArrayList<String>>> arrayLists1;
    /**
     * Taken from baseInfoResponse and changed in place by text edits and area picks. save sends
     * this same object, not a copy built from the rows.
     */
    private CustomerDetail customerDetail;
    private LevelsListDate levelsListDate;//获取assets文件里json数据

    /**
     * The order here fixes row positions, and the switch statements below match these exact
     * strings, so renaming a title silently drops its handling.
     */
    private String[] titles = {"名称", "所在地区", "详细地址", "联系人", "联系方式", "账号", "业务员"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_info;
    }

    @Override
    public String getClassName() {
        return BaseInfoActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new BaseInfoPresenter();
    }

    @Override
    public void processUI() {
        mSaveTV=findViewById(R.id.tv_save_base_info);
        mTitleBar = findViewById(R.id.titleBar_base_info);

        mRecyclerView = findViewById(R.id.recyclerView_base_info);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The license and ID-card views only display images. Only the door-photo view is editable,
        // and it reports back through uploadAttachment with the action "door".
        licenseView=findViewById(R.id.view_license_base_info);
        licenseView.setCanModify(false);
        uploadIdCardView=findViewById(R.id.view_id_card_base_info);
        uploadIdCardView.setCanModify(false);
        doorPhotoView=findViewById(R.id.view_door_photo_base_info);
        doorPhotoView.setAttachmentInterface(this);
        doorPhotoView.setAction("door");
        doorPhotoView.setCanModify(true);


        ((BaseInfoPresenter) mPresenter).baseInfo();
        ((BaseInfoPresenter) mPresenter).invoiceDetail();

        // Parses the same asset file three times, once per picker level, off the main thread. Any
        // exception is only printed, which leaves the fields null, and initOptionPicker then does
        // nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    levelsListDate=new LevelsListDate(BaseInfoActivity.this);
                    jsonBeans = levelsListDate.initJsonData("address.json");
                    arrayLists = levelsListDate.initJsonData1("address.json");
                    arrayLists1=levelsListDate.initJsonData2("address.json");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void initAdapter() {
        // Starts empty. Rows appear only after baseInfoResponse fills this list.
        list=new ArrayList<>();
        mAdapter=new BaseInfoAdapter(R.layout.item_base_info,list);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2){
                    finish();
                }
            }
        });

        // throttleFirst drops taps that come within 500 ms of a handled tap. For example, taps at
        // 0 ms and 200 ms call save once, and a tap at 600 ms calls it again.
        RxView.clicks(mSaveTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防抖动
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        save();
                    }
                });
    }

    @Override
    public void baseInfoResponse(CustomerDetail customerDetail) {
        // Stored even when null. In that case the row list is left as it was, and save returns
        // without doing anything.
        this.customerDetail=customerDetail;
        if (customerDetail!= null){
            // Clearing first keeps a repeated response from adding a second set of seven rows.
            list.clear();
            for (String title: titles) {
                Set set=new Set();
                set.setTitle(title);
                switch (title){
                    case "名称" : set.setText(customerDetail.getCustomerName()) ;
                        break;
                    //省/市/区
                    case "所在地区" :
                        // With no province id the area row is added with no text set, and save
                        // will later ask the user to choose an area.
                        if (!StringUtils.isEmpty(customerDetail.getProvinceId())) {
                            set.setText(AreaUtils.getFullAddress(this, customerDetail.getProvinceId(),
                                    customerDetail.getCityId(), customerDetail.getAreaId()));
                        }
                        break;
                    case "详细地址" : set.setText(StringUtils.getString(customerDetail.getCustomerAddress()));
                        break;
                    case "业务员" : set.setText(StringUtils.getString(customerDetail.getEmployeeName()));
                        break;
                    case "账号" : set.setText(StringUtils.getString(customerDetail.getCustomerAccount()));
                        break;
                    case "联系人" : set.setText(StringUtils.getString(customerDetail.getContactName()));
                        break;
                    case "联系方式" : set.setText(StringUtils.getString(customerDetail.getContactPhone()));
                        break;
                }
                list.add(set);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void modifyBaseInfoResponse() {
        // Second step of the save chain. It runs only after modifyBaseInfo reports success, and
        // sends only the door-photo field of a fresh CustomerInvoice.
        CustomerInvoice customerInvoice=new CustomerInvoice();
        // The door view's uploaded URLs are turned into ImagePath objects and then into one JSON
        // string for the field.
        customerInvoice.setDoorPhotoImg(new Gson().toJson(ImageUtils.imageUrls2ImagePaths(doorPhotoView.getUploadImageUrls())));
        ((BaseInfoPresenter) mPresenter).modifyInvoice(customerInvoice);
    }

    @Override
    public void invoiceDetailResponse(CustomerInvoice customerInvoice) {
        // Only the first parsed image is used for the license. An empty list, a null entry or an
        // empty URL hides the view.
        List<ImagePath> licensePaths = ImageUtils.analysisImagePahts(customerInvoice.getBusinessLicenseImg());
        if (!ListUtil.isEmpty(licensePaths)){
            ImagePath imagePath=licensePaths.get(0);
            if (imagePath != null && !StringUtils.isEmpty(imagePath.getUrl())){
                licenseView.setVisibility(View.VISIBLE);
                licenseView.setImageUrl(imagePath.getUrl());
            }else {
                licenseView.setVisibility(View.GONE);
            }
        }else {
            licenseView.setVisibility(View.GONE);
        }

        List<ImagePath> idCardPositivePaths = ImageUtils.analysisImagePahts(customerInvoice.getFrontIDCard());
        if (!ListUtil.isEmpty(idCardPositivePaths)){
            ImagePath imagePath=idCardPositivePaths.get(0);
            if (imagePath != null && !StringUtils.isEmpty(imagePath.getUrl())){
                uploadIdCardView.setVisibility(View.VISIBLE);
                uploadIdCardView.setIdCardPositive(imagePath.getUrl());
            }else {
                uploadIdCardView.setVisibility(View.GONE);
            }
        }else {
            uploadIdCardView.setVisibility(View.GONE);
        }


        // This block runs after the front-card block and sets the same view's visibility, so its
        // result wins. For example, a front image with no back image ends with the view GONE.
        List<ImagePath> idCardBackPaths = ImageUtils.analysisImagePahts(customerInvoice.getBackIDCard());
        if (!ListUtil.isEmpty(idCardBackPaths)){
            ImagePath imagePath=idCardBackPaths.get(0);
            if (imagePath != null && !StringUtils.isEmpty(imagePath.getUrl())){
                uploadIdCardView.setVisibility(View.VISIBLE);
                uploadIdCardView.setIdCardBack(imagePath.getUrl());
            }else {
                uploadIdCardView.setVisibility(View.GONE);
            }
        }else {
            uploadIdCardView.setVisibility(View.GONE);
        }

        List<ImagePath> doorPhotoPaths = ImageUtils.analysisImagePahts(customerInvoice.getDoorPhotoImg());
        if (!ListUtil.isEmpty(doorPhotoPaths)){
           // Every entry with a non-empty URL is passed to setImageUrl in turn, and entries that
           // fail the check are skipped.
           for (ImagePath imagePath : doorPhotoPaths){
               if (imagePath !=null && !StringUtils.isEmpty(imagePath.getUrl())){
                   doorPhotoView.setImageUrl(imagePath.getUrl());
               }
           }
        }

    }

    @Override
    public void modifyInvoiceResponse() {
        // Final step of the save chain, reached only after both modify requests have succeeded.
        ToastUtils.showShort("更新基本信息成功");
        finish();
    }

    @Override
    public void uploadImageResponse(String url) {
        // Called once per uploaded file, so choosing two album images adds two URLs one after
        // another.
        doorPhotoView.setImageUrl(url);
    }

    @Override
    public void inputTextChange(int position, String text) {
        // position indexes list in titles order. Only the four titles below are copied into
        // customerDetail. Edits to the account or salesperson rows change only the row text, and
        // the area is set through the picker instead.
        Set set=list.get(position);
        set.setText(text);

       String title= set.getTitle();
       switch (title){
           case "名称" :
               customerDetail.setCustomerName(text);
               break;
           case "详细地址" :
               customerDetail.setCustomerAddress(text);
               break;
           case "联系人" :
               customerDetail.setContactName(text);
               break;
           case "联系方式" :
               customerDetail.setContactPhone(text);
               break;
       }
    }

    @Override
    public void selectArea(int position) {
        initOptionPicker(position);
    }


    /**
     * Checks run in a fixed order, and the first missing value shows its toast and stops. Name,
     * area (judged by province id alone), address, contact, phone and at least one door photo are
     * all required before the request is sent.
     */
    private void save(){
        if (customerDetail ==null){
            return;
        }

        if (StringUtils.isEmpty(customerDetail.getCustomerName())){
            ToastUtils.showShort("请填写名称");
            return;
        }

        if (StringUtils.isEmpty(customerDetail.getProvinceId())){
            ToastUtils.showShort("请选择所在地区");
            return;
        }

        if (StringUtils.isEmpty(customerDetail.getCustomerAddress())){
            ToastUtils.showShort("请填写详细地址");
            return;
        }

        if (StringUtils.isEmpty(customerDetail.getContactName())){
            ToastUtils.showShort("请填写联系人");
            return;
        }

        if (StringUtils.isEmpty(customerDetail.getContactPhone())){
            ToastUtils.showShort("请填写联系方式");
            return;
        }

        if (ListUtil.isEmpty(doorPhotoView.getUploadImageUrls())){
            ToastUtils.showShort("请上传门头及陈列照片");
            return;
        }

        ((BaseInfoPresenter) mPresenter).modifyBaseInfo(customerDetail);
    }

    /**
     * Returns silently if any picker level is still null, which is the case while the background
     * load is running or after it has failed.
     */
    private void initOptionPicker(int position) {//条件选择器初始化
        if (arrayLists1 == null || arrayLists == null || jsonBeans == null){
            return;
        }

        // The picker is built once and reused. Its listener keeps the position from this first
        // call, so later calls only show the picker again.
        if (pvOptions==null){
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v){
                    //返回的分别是三个级别的选中位置
                    AddressBean provinceBean = jsonBeans.get(options1);
                    // options1, option2 and options3 index the three parallel lists given to
                    // setPicker, so they point into the chosen province's cities and the chosen
                    // city's districts.
                    AddressBean.CityBean cityBean = provinceBean.getCity().get(option2);
                    AddressBean.CityBean.DistrictBean districtBean=cityBean.getDistrict().get(options3);

                    customerDetail.setProvinceId(provinceBean.getZipcode());
                    // When the city's zipcode equals the province's, the city id is looked up by
                    // city name through AreaUtils instead of using the zipcode.
                    if (provinceBean.getZipcode().equals(cityBean.getZipcode())){//直辖市
                        customerDetail.setCityId(AreaUtils.getCityIdByName(BaseInfoActivity.this, cityBean.getName()));
                    }else {
                        customerDetail.setCityId(cityBean.getZipcode());
                    }
                    customerDetail.setAreaId(districtBean.getZipcode());

                    Set set=list.get(position);
                    // The row shows the three names joined with no separator. The IDs, not this
                    // text, are what save checks and sends.
                    set.setText(provinceBean.getName() + cityBean.getName() + districtBean.getName());
                    mAdapter.notifyDataSetChanged();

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
                    .setLabels("","","")
                    .setOutSideColor(0x33000000)
                    .build();

            // Sets the three levels only when the picker is first built, so data loaded later
            // would not reach it.
            pvOptions.setPicker(jsonBeans, arrayLists, arrayLists1);//三级选择器
        }
        pvOptions.show();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void uploadAttachment(String action) {
        // Limits the album to the room left out of three photos. For example, with one photo
        // already uploaded, 3 - 1 lets the user pick 2.
        int imageSize=3 - doorPhotoView.getUploadImageUrls().size();
        showPhotoPopup(imageSize);
    }


    private void showPhotoPopup(int imageSize){
        // The dismiss callback clears the field, so each call builds a new popup instead of
        // reusing an old one.
        photoPopup=(BottomPhotoPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss() {
                        photoPopup = null;
                    }
                })
                .asCustom(new BottomPhotoPopup(this));

        photoPopup.setAnInterface(new BottomPhotoPopup.PhotoPopupInterface() {
            @Override
            public void takePhoto(boolean isCamera) {
                if (isCamera){
                    EasyPhotos.createCamera(BaseInfoActivity.this)
                            .setFileProviderAuthority("com.lanfenbaby.s2bstore.fileprovider")
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginalImage) {
                                    // The camera path uploads only the first returned path and
                                    // ignores imageSize.
                                    File file = RxFileTool.getFileByPath(paths.get(0));
                                    ((BaseInfoPresenter) mPresenter).uploadImage(file);
                                }
                            });
                }else{
                    EasyPhotos.createAlbum(BaseInfoActivity.this, false, GlideEngine.getInstance())
                            .setCount(imageSize)//选择数量
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginalImage) {
                                    // Each chosen file gets its own upload request, and each
                                    // success is added through uploadImageResponse.
                                    for (String path:paths) {
                                        File file = RxFileTool.getFileByPath(path);
                                        ((BaseInfoPresenter) mPresenter).uploadImage(file);
                                    }
                                }
                            });
                }
            }
        });

        photoPopup.show();
    }
}
