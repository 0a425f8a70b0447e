/*
 * Manages a list of finance email addresses: it loads them on start, adds or edits one through an
 * input popup, and deletes one after confirmation. Every add, modify or delete response triggers a
 * full reload through getEmailList. getEmailListResponse replaces the list and enables the add
 * button only while fewer than 5 addresses exist. A null CustomerAccount passed to the popup means
 * a new address; an existing one is edited.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.popup.InputPopup;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.EmptyView;
import com.priretia.user.R;
import com.priretia.user.adapter.EmailAdapter;
import com.priretia.user.contract.IEmailContract;
import com.priretia.user.presenter.EmailPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.vondear.rxtool.RxKeyboardTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/user/Email")
public class EmailActivity extends BaseActivity implements IEmailContract.View, EmailAdapter.EmailAdapterInterface {

    private TextView mAddTv;
    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private EmailAdapter mAdapter;
    /**
     * Shared by reference with mAdapter, so clearing and refilling it followed by
     * notifyDataSetChanged redraws the rows.
     */
    private List<CustomerAccount> emails;
    private InputPopup inputPopup;
    private CommonHintPopup commonHintPopup;
    private EmptyView mEmptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_email;
    }

    @Override
    public String getClassName() {
        return EmailActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new EmailPresenter();
    }

    @Override
    public void processUI() {
        mAddTv = findViewById(R.id.tv_add_email);
        mTitleBar = findViewById(R.id.titleBar_email);
        mRecyclerView = findViewById(R.id.recyclerView_email);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Empty view for an account with no addresses. It is attached only when a loaded list
        // comes back empty.
        mEmptyView = new EmptyView(this)
                .setEmptyImgV(R.drawable.icon_empty_bank)
                .setHintText("还没有财务邮箱，快去新增吧～");
        ((EmailPresenter) mPresenter).getEmailList();
    }

    @Override
    public void initAdapter() {
        emails = new ArrayList<>();
        mAdapter = new EmailAdapter(R.layout.item_email,emails);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    @SuppressLint("CheckResult")
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // action 2: left (back) button
                if (action == 2) {
                    finish();
                }
            }
        });

        // throttleFirst keeps the first tap per 500 ms, so rapid taps open one input popup.
        RxView.clicks(mAddTv).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        showInputPopup(null);
                    }
                });
    }

    @Override
    public void  getEmailListResponse(List<CustomerAccount> list) {
        // The list is cleared before refilling, so each reload replaces rather than appends. For
        // example, 4 returned addresses leave the add button enabled, while 5 disable it.
        emails.clear();
        if (!ListUtil.isEmpty(list)) emails.addAll(list);
        else mAdapter.setEmptyView(mEmptyView);
        // at most 5 emails can be added
        mAddTv.setEnabled(ListUtil.size(emails) < 5);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addEmailResponse() {
        ((EmailPresenter) mPresenter).getEmailList();
    }

    @Override
    public void modifyEmailResponse() {
        ((EmailPresenter) mPresenter).getEmailList();
    }

    @Override
    public void deleteEmailResponse() {
        ((EmailPresenter) mPresenter).getEmailList();
    }

    @Override
    public void modifyEmail(CustomerAccount item) {
        showInputPopup(item);
    }

    @Override
    public void deleteEmail(String customerEmailId) {
        showConfirmHintPopup(customerEmailId);
    }

    private void showInputPopup(final CustomerAccount item) {
        // The title and the starting text both depend on whether an existing item is being edited.
        String title = item != null ? "编辑邮箱" : "新增邮箱";
        String text = item != null ? item.getEmailAddress() : "";
        inputPopup = (InputPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        // The reference is dropped on dismiss, so the next call builds a new
                        // popup.
                        inputPopup = null;
                    }
                })
                .asCustom(new InputPopup(this).setTitle(title).setTextSize(12).setInputText(text).setInputType(32));
        inputPopup.setInputPopupCallBack(new InputPopup.InputPopupCallBack() {

            @Override
            public void confirm(String text) {
                // The keyboard is hidden before saving, while the popup's input still has focus.
                RxKeyboardTool.hideSoftInput(EmailActivity.this);
                save(item, text);
            }
        });
        inputPopup.show();
    }

    /**
     * A null item becomes a new CustomerAccount. The typed text is set on the item, which goes to
     * addEmail when its customerEmailId is empty and to modifyEmail otherwise.
     */
    private void save(CustomerAccount item, String text){
        if (item == null) item = new CustomerAccount();
        item.setEmailAddress(text);
        if (StringUtils.isEmpty(item.getCustomerEmailId())) ((EmailPresenter) mPresenter).addEmail(item);
        else ((EmailPresenter) mPresenter).modifyEmail(item);
    }

    /**
     * Deletion runs only after the user confirms. deleteEmailResponse then reloads the list.
     */
    private void showConfirmHintPopup(final String customerEmailId) {
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                .asCustom(new CommonHintPopup(this).setData("确定删除该财务邮箱信息吗？", "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                ((EmailPresenter) mPresenter).deleteEmail(customerEmailId);
            }
        });
        commonHintPopup.show();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
