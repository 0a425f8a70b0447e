/*
 * Shows the settings screen: a list whose rows are read from the bundled set.json asset, with a
 * header for the customer's avatar, name and account and a footer with the logout button.
 * processUI finds the views and asks the presenter for share data and upgrade info. initAdapter
 * then builds the list and eventClick wires the clicks, so the three must run in that order
 * because each uses fields the one before it set. Presenter callbacks store share and upgrade
 * results that later row taps read, and mark the version row when a newer release exists.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.AppShare;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.Set;
import com.priretia.base.bean.Upgrade;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.popup.share.SharePopup;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.RxFileTool;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.utils.VersionUtils;
import com.priretia.base.utils.WechatUtils;
import com.priretia.user.R;
import com.priretia.user.adapter.SetAdapter;
import com.priretia.user.contract.ISetContract;
import com.priretia.user.presenter.SetPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxClipboardTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/user/set")
public class SetActivity extends BaseActivity implements ISetContract.View, SharePopup.SharePopupInterface {
    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public String getClassName() {
        return SetActivity.class.getSimpleName();
    }

    /**
     * Title bar and list come from the activity layout; the remaining views live in the separately
     * inflated header and footer.
     */
    private CommonTitleBar mTitleBar;
    private RecyclerView mRecycleView;
    private SetAdapter mAdapter;
    private View mHeaderView;
    private View mFooterView;
    private TextView mLoginOutTV;

    private ImageView mHeadImgV;
    private TextView mNameTV;
    private TextView mMobileTV;
    private SharePopup sharePopup;
    private CommonHintPopup commonHintPopup;

    /**
     * Rows parsed from set.json; item clicks look up a tag in it by position, and upgradeResponse
     * and setVersionText edit rows in place before refreshing the adapter.
     */
    private List<Set> list;

    /**
     * Both stay null until their presenter callback runs, which showSharePopup and the SET_VERSION
     * route have to cope with.
     */
    private AppShare appShare;
    private Upgrade upgrade;
    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_set);
        mRecycleView = findViewById(R.id.recyclerView_set);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the list's parent without attaching, so they get its layout params and
        // the adapter can add them itself as header and footer.
        mHeaderView = getLayoutInflater().inflate(R.layout.view_header_set, (ViewGroup) mRecycleView.getParent(), false);
        mFooterView = getLayoutInflater().inflate(R.layout.view_footer_set, (ViewGroup) mRecycleView.getParent(), false);
        mLoginOutTV = mFooterView.findViewById(R.id.tv_login_out);

        mHeadImgV = mHeaderView.findViewById(R.id.iv_header_set);
        mNameTV = mHeaderView.findViewById(R.id.tv_name_header_set);
        mMobileTV = mHeaderView.findViewById(R.id.tv_mobile_header_set);

        ((SetPresenter) mPresenter).getAppShare();
        ((SetPresenter) mPresenter).upgrade();
    }

    @Override
    public IPresenter createPresenter() {
        return new SetPresenter();
    }

    @Override
    protected void onResume() {
        // Customer info is requested on every resume rather than once, so the header is refreshed
        // each time the screen returns to the foreground.
        super.onResume();
        ((SetPresenter) mPresenter).customerInfo();
    }

    @Override
    public void initAdapter() {
        String json = RxFileTool.getAssetsFiles("set.json",this);
        list = new Gson().fromJson(json,new TypeToken<ArrayList<Set>>(){}.getType());

        mAdapter = new SetAdapter(R.layout.item_set, list);
        mAdapter.setHeaderView(mHeaderView);
        mAdapter.setFooterView(mFooterView);
        mRecycleView.setAdapter(mAdapter);

        // Shows the installed version name as the version row's text.
        setVersionText(RxAppTool.getAppVersionName(this));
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
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a double tap
        // opens only one confirmation popup.
        RxView.clicks(mLoginOutTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showConfirmHintPopup();
                    }
                });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the row's tag rather than its position, so reordering set.json
                // does not change which screen a row opens.
                itemClick(list.get(position).getTag());
            }
        });
    }

    @Override
    public void getAppShareResponse(AppShare appShare) {
        this.appShare = appShare;
    }

    @Override
    public void upgradeResponse(Upgrade upgrade) {
        this.upgrade = upgrade;
        String version = RxAppTool.getAppVersionName(this);
        // 1 means the latest version is newer than the installed one
        if (upgrade == null || StringUtils.isEmpty(upgrade.getLatestVersion()) ||
                VersionUtils.compareVersions(version, upgrade.getLatestVersion()) != 1) {
            return;
        }
        // Clears the flag on every row, then sets it only on rows tagged SET_VERSION. For example,
        // installed 1.0.0 against latest 1.1.0 reaches this loop, while equal versions return
        // early and leave the flags untouched.
        for (Set set:list){
            set.setNewVersion(false);
            if (set.getTag().equals("SET_VERSION")){
                set.setNewVersion(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void customerInfoResponse(CustomerInfo customerInfo) {
        // A null response is ignored and the header keeps its old text; a failed avatar load falls
        // back to icon_logo_set, cropped with 26 dp rounded corners.
        if (customerInfo != null) {
            mNameTV.setText(StringUtils.getString(customerInfo.getCustomerName()));
            mMobileTV.setText(StringUtils.getString(customerInfo.getCustomerAccount()));
            Glide.with(this).load(customerInfo.getHeadImg())
                    .apply(new RequestOptions().error(R.drawable.icon_logo_set).transform(new RoundedCorners(DpUtil.dip2px(this, 26))))
                    .into(mHeadImgV);
        }
    }
    /**
     * Tags come from set.json, and a tag with no matching case does nothing. SET_ABOUT and
     * SET_PRIVACY open the shared web page route titled "About us" and "Privacy policy".
     * SET_VERSION passes the stored upgrade, which is still null if the check has not answered.
     */
    private void itemClick(String tag){
        switch (tag){
            case "SET_BASE_INFO":
                ARouter.getInstance().build("/user/BaseInfo").navigation();
                break;
            case "SET_FINANXCIAL_INFO":
                ARouter.getInstance().build("/user/Finance").navigation();
                break;
            case "SET_ADDRESS_INFO":
                ARouter.getInstance().build("/user/Address").navigation();
                break;
            case "SET_SAFE":
                ARouter.getInstance().build("/user/AccountSafe").navigation();
                break;
            case "SET_ABOUT":
                goUserWebview(4001004,"关于我们");
                break;
            case "SET_PRIVACY":
                goUserWebview(1001022,"隐私政策");
                break;
            case "SET_SHARE":
                showSharePopup();
                break;
            case "SET_VERSION":
                ARouter.getInstance().build("/user/version").withSerializable("upgrade",upgrade).navigation();
                break;
        }
    }
    private void showConfirmHintPopup() {
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this).asCustom(new CommonHintPopup(this).setData("确定要退出登录吗？", "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                // Removes the push alias on the device before the stored login values are blanked.
                JPushInterface.deleteAlias(SetActivity.this, 6);
                // customerId must be read before it is overwritten with an empty string below,
                // since removeJpushAlias receives it.
                String customerId = SPUtils.getInstance("pelsania").getString("customerId");
                ((SetPresenter) mPresenter).removeJpushAlias(customerId);
                // Login state is cleared by writing empty strings into the "pelsania" store rather
                // than removing the keys.
                SPUtils.getInstance("pelsania").put("token", "");
                SPUtils.getInstance("pelsania").put("Bearer_token", "");
                SPUtils.getInstance("pelsania").put("customerId", "");
                SPUtils.getInstance("pelsania").put("levelName", "");
                // Opens login and finishes this screen, so settings is not left running behind the
                // login page.
                ARouter.getInstance().build("/sign/Login").navigation();
                finish();
            }
        });
        commonHintPopup.show();
    }

    private void setVersionText(String version){
        for (Set set:list){
            if (set.getTag().equals("SET_VERSION")){
                set.setText(version);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showSharePopup(){
        // Without share data no popup appears; the share info is requested again, and the user has
        // to tap the row again once it has arrived.
        if (appShare == null){
            ((SetPresenter) mPresenter).getAppShare();
            return;
        }

        // Created once and reused on later taps; the callback is set each time before showing.
        if (sharePopup == null){
            sharePopup = new SharePopup(this);
        }
        sharePopup.setaInterface(this);
        new XPopup.Builder(this).asCustom(sharePopup).show();
    }

    @Override
    public void sharePopupItemClick(int tag) {
        // Tags come from SharePopup: 4001 calls shareToFriends, 4002 shareToMoments, and 4003
        // copies the download URL and toasts "Link copied". Any other tag is ignored.
        switch (tag) {
            case 4001:
                WechatUtils.shareToFriends(this, appShare);
                break;
            case 4002:
                WechatUtils.shareToMoments(this, appShare);
                break;
            case 4003:
                RxClipboardTool.copyText(this, appShare.getDownloadUrl());
                ToastUtils.showShort("复制链接成功");
                break;
        }
    }
    private void goUserWebview(int tag,String title) {
        ARouter.getInstance().build("/user/webview")
                .withInt("tag", tag)
                .withString("title",title)
                .navigation();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
