/*
 * Loads, shows and submits a company invoice qualification record made of six text fields and two
 * images. processUI asks the presenter for the current record, and invoiceDetailResponse fills the
 * form, locks it and shows the hint that matches the review state. Every field edit, upload or
 * delete calls submitBtnEnable, so the submit button is enabled only when all eight inputs are
 * present. Picked photos go to the presenter for upload, and the shared `action` field decides
 * which image slot gets the returned URL. submit checks the taxpayer number length, then calls add
 * or modify depending on whether the record has an id; both success callbacks reload the detail so
 * the screen shows the new state.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.bean.ImagePath;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.BottomPhotoPopup;
import com.priretia.base.utils.GlideEngine;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.CommonEditItem;
import com.priretia.base.weight.UploadOneAttachmentView;
import com.priretia.user.R;
import com.priretia.user.contract.IQualificationContract;
import com.priretia.user.presenter.QualificationPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
 * Registers this screen for the router. It also takes the edit-item and attachment callbacks, so
 * every field change and every image upload or delete comes back to this class.
 */
@Route(path = "/user/qualification")
public class QualificationActivity extends BaseActivity implements IQualificationContract.View, CommonEditItem.CommonEditItemInterface,
        UploadOneAttachmentView.UploadAttachmentInterface {
    private CommonTitleBar commonTitleBar;
    private TextView mSubmitTV;
    private TextView mUnSubmitHintTV, mReviewingHint, mRejectReasonTV;
    private LinearLayout mFailLayout, mSuccessLayout;
    private CommonEditItem mCompanyNameCEI, mTaxpayerNoCEI, mMobileCEI, mAddressCEI, mBankAccountCEI, mOpeningBankCEI;
    private UploadOneAttachmentView mLicenseView, mTaxpayerView;
    private LinearLayout mSubmitLayout;
    private BottomPhotoPopup photoPopup;

    /**
     * Holds the URLs of the current images, either loaded from the record or returned by an
     * upload. An empty or null value counts as no image and keeps submit disabled.
     */
    private String licenseImageUrl;
    private String taxpayerImageUrl;
    /**
     * Holds the key ("license" or "taxpayer") of the attachment view that started the latest pick.
     * uploadImageResponse reads it to decide which slot the returned URL fills.
     */
    private String action;
    /**
     * Holds the record from the last detail response, or null. submit updates this same object, so
     * its id decides between add and modify.
     */
    private CustomerInvoice customerInvoice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qualification;
    }

    @Override
    public String getClassName() {
        return QualificationActivity.class.getSimpleName();
    }

    @Override
    public void processUI() {
        commonTitleBar = findViewById(R.id.titleBar_qualification);
        mSubmitTV = findViewById(R.id.tv_submit_qualification);
        mUnSubmitHintTV = findViewById(R.id.tv_hint_unsubmit_qualification);
        mReviewingHint = findViewById(R.id.tv_hint_reviewing_qualification);
        mFailLayout = findViewById(R.id.ll_hint_review_fail_qualification);
        mSuccessLayout = findViewById(R.id.ll_hint_review_success_qualification);
        mRejectReasonTV = findViewById(R.id.tv_reason_qualification);
        mCompanyNameCEI = findViewById(R.id.cei_company_name_qualification);
        mTaxpayerNoCEI = findViewById(R.id.cei_taxpayer_no_qualification);
        mMobileCEI = findViewById(R.id.cei_register_mobile_qualification);
        mAddressCEI = findViewById(R.id.cei_register_address_qualification);
        mBankAccountCEI = findViewById(R.id.cei_bank_account_qualification);
        mOpeningBankCEI = findViewById(R.id.cei_opening_bank_qualification);
        mLicenseView = findViewById(R.id.view_license_qualification);
        mTaxpayerView = findViewById(R.id.view_taxpayer_qualification);
        mSubmitLayout = findViewById(R.id.ll_submit_qualification);

        // These keys come back through uploadAttachment and deleteAttachment and must match the
        // literals compared there; an unmatched key updates neither image slot.
        mLicenseView.setAction("license");
        mTaxpayerView.setAction("taxpayer");

        mCompanyNameCEI.setAnInterface(this);
        mTaxpayerNoCEI.setAnInterface(this);
        mMobileCEI.setAnInterface(this);
        mAddressCEI.setAnInterface(this);
        mBankAccountCEI.setAnInterface(this);
        mOpeningBankCEI.setAnInterface(this);

        mLicenseView.setAttachmentInterface(this);
        mTaxpayerView.setAttachmentInterface(this);

        // Hides every state hint and the right title text until the detail response decides which
        // ones to show.
        hiddenHint();
        commonTitleBar.getRightTextView().setVisibility(View.GONE);
        ((QualificationPresenter) mPresenter).invoiceDetail();
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String titleMessage) {
                // The left button closes the screen. The right text appears only for approved or
                // rejected records, and tapping it unlocks the form and re-checks the submit
                // button.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    canEdit(true);
                    submitBtnEnable();
                    commonTitleBar.getRightTextView().setVisibility(View.GONE);
                }
            }
        });


        // throttleFirst lets one click through and drops any further clicks for 500 ms, so a quick
        // double tap sends a single submit.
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
    public IPresenter createPresenter() {
        return new QualificationPresenter();
    }

    @Override
    public void textChange(CommonEditItem commonEditItem, String s) {
        // Recomputes the button state from every field, not only the one that changed.
        submitBtnEnable();
    }

    @Override
    public void uploadAttachment(String action) {
        // Stores the requesting view's key before opening the picker so the later upload response
        // can be routed back to that view.
        this.action = action;
        showPhotoPopup();
    }

    @Override
    public void deleteAttachment(String action) {
        // Clearing the URL leaves that image missing, so the submit button becomes disabled.
        if (action.equals("license")) {
            licenseImageUrl = "";
        } else if (action.equals("taxpayer")) {
            taxpayerImageUrl = "";
        }
        submitBtnEnable();
    }

    @Override
    public void uploadImageResponse(String url) {
        // The URL goes to the slot for the most recent uploadAttachment call; a key that matches
        // neither slot stores nothing but still re-checks the button.
        if (action.equals("license")) {
            licenseImageUrl = url;
            mLicenseView.setImageUrl(url);
        } else if (action.equals("taxpayer")) {
            taxpayerImageUrl = url;
            mTaxpayerView.setImageUrl(url);
        }
        submitBtnEnable();
    }

    @Override
    public void invoiceDetailResponse(CustomerInvoice invoice) {
        // Resets all hints, because this runs again after every successful add or modify.
        hiddenHint();
        commonTitleBar.getRightTextView().setVisibility(View.GONE);

        this.customerInvoice = invoice;
        if (invoice != null) {
            String checkState = invoice.getCheckState();
            // A record with no id or no check state counts as never submitted: only the
            // unsubmitted hint is shown and the form is left in its current editable state.
            if (StringUtils.isEmpty(invoice.getCustomerInvoiceId()) || StringUtils.isEmpty(checkState)) {
                mUnSubmitHintTV.setVisibility(View.VISIBLE);
            } else {
                mCompanyNameCEI.setText(invoice.getCompanyName());
                mTaxpayerNoCEI.setText(invoice.getTaxpayerNumber());
                mMobileCEI.setText(invoice.getCompanyPhone());
                mAddressCEI.setText(invoice.getCompanyAddress());
                mBankAccountCEI.setText(invoice.getBankNo());
                mOpeningBankCEI.setText(invoice.getBankName());

                if (!StringUtils.isEmpty(invoice.getBusinessLicenseImg())) {
                    // Each image field holds a JSON array of ImagePath, and only the first entry
                    // is used; for example, a two-element array shows and keeps just the first
                    // URL.
                    List<ImagePath> licenseImages = new Gson().fromJson(invoice.getBusinessLicenseImg(), new TypeToken<ArrayList<ImagePath>>() {
                    }.getType());
                    if (!ListUtil.isEmpty(licenseImages)) {
                        ImagePath licenseImage = licenseImages.get(0);
                        licenseImageUrl = licenseImage.getUrl();
                        mLicenseView.setImageUrl(licenseImage.getUrl());
                    }
                }

                if (!StringUtils.isEmpty(invoice.getTaxpayerIdentificationImg())) {
                    List<ImagePath> taxpayerImages = new Gson().fromJson(invoice.getTaxpayerIdentificationImg(), new TypeToken<ArrayList<ImagePath>>() {
                    }.getType());
                    if (!ListUtil.isEmpty(taxpayerImages)) {
                        ImagePath taxpayerImage = taxpayerImages.get(0);
                        taxpayerImageUrl = taxpayerImage.getUrl();
                        mTaxpayerView.setImageUrl(taxpayerImage.getUrl());
                    }
                }

                // An existing record is shown read-only with the submit area hidden, whatever its
                // state.
                canEdit(false);
                mSubmitLayout.setVisibility(View.GONE);

                // "0" = under review, "1" = approved, "2" = rejected
                switch (checkState) {
                    // Under review: only the reviewing hint is shown, and the form cannot be
                    // reopened for editing.
                    case "0":
                        commonTitleBar.getRightTextView().setVisibility(View.GONE);
                        mReviewingHint.setVisibility(View.VISIBLE);
                        break;
                    // Approved: the right title text is shown so the user can reopen the form and
                    // resubmit.
                    case "1":
                        mSuccessLayout.setVisibility(View.VISIBLE);
                        commonTitleBar.getRightTextView().setVisibility(View.VISIBLE);
                        break;
                    // Rejected: the reason is shown after a fixed prefix, and the right title text
                    // allows editing. Any other state value shows no hint and leaves the form
                    // locked.
                    case "2":
                        mFailLayout.setVisibility(View.VISIBLE);
                        commonTitleBar.getRightTextView().setVisibility(View.VISIBLE);
                        mRejectReasonTV.setText("原因：" + StringUtils.getString(invoice.getRejectReason()));
                        break;
                }

            }
        } else {
            mUnSubmitHintTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void addInvoiceResponse() {
        // Reloads so the new id and check state come back from the server; the detail response
        // then locks the form.
        ToastUtils.showShort("提交成功");
        ((QualificationPresenter) mPresenter).invoiceDetail();
    }

    @Override
    public void modifyInvoiceResponse() {
        ToastUtils.showShort("修改成功");
        ((QualificationPresenter) mPresenter).invoiceDetail();
    }

    private void showPhotoPopup() {
        // The popup reference is cleared on dismiss, so it is non-null only while the sheet is
        // open.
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
                // Camera and album both upload only the first returned path, and the result
                // arrives later in uploadImageResponse.
                if (isCamera) {
                    EasyPhotos.createCamera(QualificationActivity.this)
                            .setFileProviderAuthority("com.lanfenbaby.s2bstore.fileprovider")
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                                    File file = RxFileTool.getFileByPath(paths.get(0));
                                    ((QualificationPresenter) mPresenter).uploadImage(file);
                                }
                            });

                } else {
                    EasyPhotos.createAlbum(QualificationActivity.this, false, GlideEngine.getInstance())
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                                    File file = RxFileTool.getFileByPath(paths.get(0));
                                    ((QualificationPresenter) mPresenter).uploadImage(file);
                                }
                            });
                }
            }
        });
        photoPopup.show();
    }

    private void submit() {
        String companyName = mCompanyNameCEI.getInputText();
        String taxpayerNo = mTaxpayerNoCEI.getInputText();
        String mobile = mMobileCEI.getInputText();
        String address = mAddressCEI.getInputText();
        String bankAccount = mBankAccountCEI.getInputText();
        String openingBank = mOpeningBankCEI.getInputText();

        // The taxpayer number must be 15 to 20 characters inclusive. For example, 14 or 21
        // characters shows a toast and returns before anything is sent.
        if (taxpayerNo.length() < 15 || taxpayerNo.length() > 20) {
            ToastUtils.showShort("纳税人识别号应在15-20个字符之间");
            return;
        }

        // Each image is wrapped as a one-element list with uid 0 and status "done", the same JSON
        // array shape that invoiceDetailResponse parses.
        ImagePath license = new ImagePath();
        license.setUid(0);
        license.setStatus("done");
        license.setUrl(licenseImageUrl);
        List<ImagePath> licenses = new ArrayList<>();
        licenses.add(license);

        ImagePath taxpayer = new ImagePath();
        taxpayer.setUid(0);
        taxpayer.setStatus("done");
        taxpayer.setUrl(taxpayerImageUrl);
        List<ImagePath> taxpayers = new ArrayList<>();
        taxpayers.add(taxpayer);

        // Reusing the loaded record keeps its id and any other fields; a new object is created
        // only when no record was loaded.
        if (customerInvoice == null) {
            customerInvoice = new CustomerInvoice();
        }

        customerInvoice.setBankName(openingBank);
        customerInvoice.setBankNo(bankAccount);
        customerInvoice.setCompanyPhone(mobile);
        customerInvoice.setCompanyAddress(address);
        customerInvoice.setTaxpayerNumber(taxpayerNo);
        customerInvoice.setCompanyName(companyName);
        customerInvoice.setBusinessLicenseImg(new Gson().toJson(licenses));
        customerInvoice.setTaxpayerIdentificationImg(new Gson().toJson(taxpayers));

        // With no id the record is created; otherwise the existing one is modified. Each path ends
        // in its own response, which reloads the detail.
        if (StringUtils.isEmpty(customerInvoice.getCustomerInvoiceId())) {
            ((QualificationPresenter) mPresenter).addInvoice(customerInvoice);
        } else {
            ((QualificationPresenter) mPresenter).modifyInvoice(customerInvoice);
        }
    }

    private void submitBtnEnable() {
        String companyName = mCompanyNameCEI.getInputText();
        String taxpayerNo = mTaxpayerNoCEI.getInputText();
        String mobile = mMobileCEI.getInputText();
        String address = mAddressCEI.getInputText();
        String bankAccount = mBankAccountCEI.getInputText();
        String openingBank = mOpeningBankCEI.getInputText();


        // All six text fields and both image URLs must be non-empty. One missing input, such as a
        // deleted license image, disables submit.
        if (!StringUtils.isEmpty(companyName) && !StringUtils.isEmpty(taxpayerNo) && !StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(address)
                && !StringUtils.isEmpty(bankAccount) && !StringUtils.isEmpty(openingBank) && !StringUtils.isEmpty(licenseImageUrl) && !StringUtils.isEmpty(taxpayerImageUrl)) {
            mSubmitTV.setEnabled(true);
        } else {
            mSubmitTV.setEnabled(false);
        }
    }

    private void hiddenHint() {
        // Hides every state hint so that at most the one chosen by invoiceDetailResponse ends up
        // visible.
        mUnSubmitHintTV.setVisibility(View.GONE);
        mReviewingHint.setVisibility(View.GONE);
        mFailLayout.setVisibility(View.GONE);
        mSuccessLayout.setVisibility(View.GONE);
    }

    private void canEdit(boolean canEdit) {
        // Switches the submit area, all six text fields and both image views together, so the form
        // is never left partly editable.
        if (canEdit) {
            mSubmitLayout.setVisibility(View.VISIBLE);
            mCompanyNameCEI.setEditEnable(true);
            mTaxpayerNoCEI.setEditEnable(true);
            mMobileCEI.setEditEnable(true);
            mAddressCEI.setEditEnable(true);
            mBankAccountCEI.setEditEnable(true);
            mOpeningBankCEI.setEditEnable(true);
            mLicenseView.setEnable(true);
            mTaxpayerView.setEnable(true);
        } else {
            mSubmitLayout.setVisibility(View.GONE);
            mCompanyNameCEI.setEditEnable(false);
            mTaxpayerNoCEI.setEditEnable(false);
            mMobileCEI.setEditEnable(false);
            mAddressCEI.setEditEnable(false);
            mBankAccountCEI.setEditEnable(false);
            mOpeningBankCEI.setEditEnable(false);
            mLicenseView.setEnable(false);
            mTaxpayerView.setEnable(false);
        }
    }
}
