/*
 * Records an offline payment for a trade and sends it through the presenter. The record needs a
 * bank account chosen on the "/cart/BankNo" screen, a payment time from a wheel picker, and one
 * uploaded image, plus a remark. Each of these inputs stores its value in a field and then calls
 * submitEnable, which turns on the submit view only when all three are present. Images go from
 * camera or album to the presenter's uploadImage, and the resulting URL arrives in
 * uploadImageResponse. After offlinePayResponse the screen opens "/cart/PaySuccess" with the same
 * tradeId and closes.
 */
package com.pelsania.module_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.pelsania.module_car.R;
import com.pelsania.module_car.contract.IOfflinePayContract;
import com.pelsania.module_car.presenter.OfflinePayPresenter;
import com.priretia.base.bean.BankNoList;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.BottomPhotoPopup;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.GlideEngine;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.CommonEditItem;
import com.priretia.base.weight.UploadOneAttachmentView;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/cart/OfflinePay")
public class OfflinePayActivity extends BaseActivity implements IOfflinePayContract.View, UploadOneAttachmentView.UploadAttachmentInterface {

    private CommonTitleBar mTitleBar;
    private SuperTextView mBankNoTV, mTimeTV;
    private CommonEditItem mRemarksCTI;
    private UploadOneAttachmentView mEnclosure;
    private TextView mSubmitTV;

    private BottomPhotoPopup photoPopup;
    /**
     * Null or empty means no attachment; set by uploadImageResponse and cleared by
     * deleteAttachment.
     */
    private String enclosureImgUrl;
    /**
     * Set only from the bank-account screen's result in onActivityResult.
     */
    private BankNoList.BankNo bankNo;
    /**
     * Null until the picker's first confirmation; once set it also becomes the picker's starting
     * selection.
     */
    private Date payDate;

    @Autowired
    String tradeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_offline_pay;
    }

    @Override
    public String getClassName() {
        return OfflinePayActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new OfflinePayPresenter();
    }

    @Override
    public void processUI() {
        mSubmitTV = (TextView) findViewById(R.id.tv_submit_offline_pay);
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_offline_pay);
        mBankNoTV = (SuperTextView) findViewById(R.id.tv_bankno_offline_pay);
        mTimeTV = (SuperTextView) findViewById(R.id.tv_time_offline_pay);
        mRemarksCTI = (CommonEditItem) findViewById(R.id.cei_remarks_offline_pay);
        // Caps the remark at 100 characters.
        mRemarksCTI.setInputMaxLength(100);
        mEnclosure = (UploadOneAttachmentView) findViewById(R.id.view_enclosure_offline_pay);
        // Routes the attachment view's upload and delete requests to uploadAttachment and
        // deleteAttachment here.
        mEnclosure.setAttachmentInterface(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });

        // throttleFirst passes the first click and drops any others in the next 500 ms, so clicks
        // at 0, 200 and 600 ms open the account screen twice, not three times.
        RxView.clicks(mBankNoTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Sends the current account number, or an empty string before one is
                        // chosen. Request code 200 is the value onActivityResult checks.
                        ARouter.getInstance().build("/cart/BankNo")
                                .withString("bankNo", bankNo != null ? bankNo.getBankNo() : "")
                                .navigation(OfflinePayActivity.this, 200);
                    }
                });

        RxView.clicks(mTimeTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showDatePicker();
                    }
                });

        // The same 500 ms throttle keeps a quick double tap from sending the payment twice.
        RxView.clicks(mSubmitTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        submit();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and non-null data must all hold; a cancelled or empty return
        // keeps the earlier account and label.
        if (requestCode == 200 && data != null && resultCode == 200) {
            bankNo = (BankNoList.BankNo) data.getSerializableExtra("bankNo");
            // The label shows bank name, a space, then account number.
            mBankNoTV.setRightString(bankNo.getBankName() + " " + bankNo.getBankNo());
            submitEnable();
        }
    }

    @Override
    public void uploadAttachment(String data) {
        // The data argument is ignored; every upload request opens the photo popup.
        showPhotoPopup();
    }

    @Override
    public void deleteAttachment(String data) {
        // Clearing the URL makes submitEnable disable submit until a new image is uploaded.
        enclosureImgUrl = "";
        submitEnable();
    }

    @Override
    public void uploadImageResponse(String url) {
        // This URL is what submit sends as "encloses".
        enclosureImgUrl = url;
        mEnclosure.setImageUrl(url);

        submitEnable();
    }

    @Override
    public void offlinePayResponse() {
        ARouter.getInstance().build("/cart/PaySuccess").withString("tradeId", tradeId).navigation();
        // finish runs right after starting the success screen, so back from there skips this form.
        finish();
    }

    /**
     * 显示照片弹窗
     */
    private void showPhotoPopup() {
        photoPopup = (BottomPhotoPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        // Drops the reference once the popup closes, so each call builds a fresh
                        // popup.
                        photoPopup = null;
                    }
                })
                .asCustom(new BottomPhotoPopup(this));

        photoPopup.setAnInterface(new BottomPhotoPopup.PhotoPopupInterface() {
            @Override
            public void takePhoto(final boolean camera) {
                if (camera) {
                    // The FileProvider authority passed here has to match a provider declared by
                    // the app for the camera to write its photo.
                    EasyPhotos.createCamera(OfflinePayActivity.this)
                            .setFileProviderAuthority("com.lanfenbaby.s2bstore.fileprovider")
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                                    // Only the first returned path is uploaded, so one photo per
                                    // upload.
                                    File file = RxFileTool.getFileByPath(paths.get(0));
                                    ((OfflinePayPresenter) mPresenter).uploadImage(file);
                                }
                            });
                } else {
                    EasyPhotos.createAlbum(OfflinePayActivity.this, false, GlideEngine.getInstance())
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                                    // Album picks likewise upload only the first path.
                                    File file = RxFileTool.getFileByPath(paths.get(0));
                                    ((OfflinePayPresenter) mPresenter).uploadImage(file);
                                }
                            });
                }

            }
        });
        photoPopup.show();
    }

    /**
     * Rebuilt on every showDatePicker call; the field holds the latest picker.
     */
    private TimePickerView pvTime;

    private void showDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January and 11 is December; the range runs from
        // the first day of the start year to the last day of the end year.
        startDate.set(2013, 0, 1);
        endDate.set(2100, 11, 31);

        // Reopening the picker starts at the earlier choice; otherwise it starts at the current
        // time.
        if (payDate != null) {
            selectedDate.setTime(payDate);
        }

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // All six wheels are shown, so the stored date carries year through seconds.
                payDate = date;
                mTimeTV.setRightString(DateUtil.getNewFormatDateString(date));

                submitEnable();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true}) //年月日时分秒 的显示与否
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setSubCalSize(16)//确定和取消文字大小
                .setOutSideCancelable(true)//点击外部dismiss
                .setTitleText("付款时间")//标题文字
                .isCyclic(true)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.color333333))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.FA0047))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color909090))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)//初始选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("", "", "", "", "", "") //设置空字符串以隐藏单位提示
                .isCenterLabel(true) //是否只显示中间选中项的label文字
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    private void submit() {
        // Raw map whose keys are what the presenter's offlinePay receives.
        Map params = new HashMap();
        params.put("tid", tradeId);
        params.put("encloses", enclosureImgUrl);
        // bankNo must be non-null here; submitEnable enables the submit view only once bankNo,
        // payDate and an attachment URL all exist.
        params.put("accountId", bankNo.getAccountId());
        // payDate is converted to the request format by DateUtil.getWebDateString.
        params.put("createTime", DateUtil.getWebDateString(payDate));
        params.put("remark", StringUtils.getString(mRemarksCTI.getInputText()));

        ((OfflinePayPresenter) mPresenter).offlinePay(params);

    }

    private void submitEnable() {
        // Example: after choosing an account and time but before uploading, submit stays off;
        // uploadImageResponse turns it on; deleting the image turns it off again.
        if (StringUtils.isEmpty(enclosureImgUrl) || payDate == null || bankNo == null) {
            mSubmitTV.setEnabled(false);
        } else {
            mSubmitTV.setEnabled(true);
        }
    }

    @Override
    public Context getViewContext() {
        // Returns the activity itself as the context the presenter works with.
        return this;
    }

}
