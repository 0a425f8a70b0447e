/*
 * Shows a goods item's sales materials in a list and reloads them from MaterialListPresenter on
 * every resume, using the goodsId taken from the route extras. The data list backs the adapter:
 * materialListResponse clears and refills it in place, and the playback methods flag rows in it.
 * playPosition records which row plays video, and a scroll listener stops that row once it leaves
 * the screen. Adapter callbacks drive the material actions. Image sets open the poster screen,
 * videos and images are saved to the album after their text is copied to the clipboard, and
 * deletes go through a confirmation popup and then a reload. Each popup is held in a field that
 * its own dismiss callback sets back to null.
 */
package com.pelsania.module_goods.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.MaterialListAdapter;
import com.pelsania.module_goods.contract.IMaterialListContract;
import com.pelsania.module_goods.presenter.MaterialListPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.priretia.base.bean.AppShare;
import com.priretia.base.bean.GoodsMaterialShare;
import com.priretia.base.bean.ImagePath;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.popup.SaveMaterialSuccessPopup;
import com.priretia.base.popup.share.SharePopup;
import com.priretia.base.utils.ImageUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.RxFileTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.utils.WechatUtils;
import com.priretia.base.weight.EmptyView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/goodsInfo/MaterialList")
public class MaterialListActivity extends BaseActivity implements IMaterialListContract.View,
        MaterialListAdapter.AdapterInterface,
        EmptyView.EmptyViewInterface {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private MaterialListAdapter mAdapter;
    private EmptyView mEmptyView;

    @Autowired
    String goodsId;
    @Autowired
    String goodsInfoId;
    /**
     * This is the same list object the adapter holds, so it is changed in place and never
     * reassigned after initAdapter.
     */
    private List<GoodsMaterialShare> data;
    /**
     * -1 means no row is playing; any other value is meant as an index into data, which the scroll
     * listener bounds-checks before use.
     */
    private int playPosition = -1;
    /**
     * Built at field initialisation with this activity, and reused by every saveImages call.
     */
    private RxPermissions rxPermissions = new RxPermissions(this);
    private SharePopup sharePopup;
    private CommonHintPopup commonHintPopup;
    private SaveMaterialSuccessPopup successPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_list;
    }

    @Override
    public String getClassName() {
        return MaterialListActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new MaterialListPresenter();
    }

    /**
     * Reloading on each resume makes material published on the PublishMaterial screen appear after
     * returning; the cast relies on createPresenter returning MaterialListPresenter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((MaterialListPresenter) mPresenter).materialList(goodsId);
    }

    @Override
    public void processUI() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_material_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_material_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mEmptyView = new EmptyView(this)
                .setHintText("老板，您贡献的销售话术\n他人也可以使用哦~")
                .setEmptyImgV(R.drawable.icon_empty_material)
                .setGoImgVisi(true)
                .setGoImgRes(R.drawable.icon_publish_material);
        mEmptyView.setAnInterface(this);

        // RxFileTool.deleteDir is run on both share directories each time the UI is set up.
        String longPicPath = Environment.getExternalStorageDirectory() + "/ShareLongPicture/";
        String localFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/changtushare/";
        RxFileTool.deleteDir(longPicPath);
        RxFileTool.deleteDir(localFilePath);
    }

    @Override
    public void initAdapter() {
        // initAdapter must run after processUI, because it attaches the adapter to mRecyclerView,
        // which processUI assigns.
        data = new ArrayList<>();
        mAdapter = new MaterialListAdapter(R.layout.item_material_list, data);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, hence the RequiresApi annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 2 closes the screen and action 3 opens the publish screen for the same
                // goodsId; every other action is ignored.
                if(action == 2){
                    finish();
                }else if(action == 3){
                    ARouter.getInstance().build("/goodsInfo/PublishMaterial")
                            .withString("goodsId", goodsId)
                            .navigation();
                }
            }
        });
        mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    //获取最后一个可见的ItemPosition
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // For example, with playPosition 5 and rows 0 to 3 visible, 5 > 3 and 5 is
                    // below the list size, so row 5 is marked stopped, redrawn and playPosition
                    // becomes -1. The size and -1 checks keep get() in range if the list shrank
                    // after a reload.
                    if ((playPosition > lastVisibleItem || playPosition < firstVisibleItem) && playPosition < ListUtil.size(data) && playPosition > -1) {
                        data.get(playPosition).setPlaying(false);
                        mAdapter.notifyItemChanged(playPosition);
                        playPosition = -1;
                    }
                }
            }
        });
    }

    @Override
    public void materialListResponse(List<GoodsMaterialShare> materialShares) {
        // Clearing first removes stale rows even when the new response is empty; the empty view is
        // only attached in that case.
        data.clear();
        if (!ListUtil.isEmpty(materialShares)) {
            data.addAll(materialShares);
        } else {
            mAdapter.setEmptyView(mEmptyView);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteResponse() {
        ToastUtils.showShort("删除成功");
        ((MaterialListPresenter) mPresenter).materialList(goodsId);
    }

    @Override
    public void saveVideoResponse(String urlTemp) {
        // The file at urlTemp is copied to the album first and deleted only afterwards, with the
        // success popup shown in between.
        RxFileTool.saveFileToAlbum(this, urlTemp);
        showSuccessPopup();
        RxFileTool.deleteFile(urlTemp);
    }

    @Override
    public void playVideo(int position) {
        // playPosition is updated even when data is null. The loop sets the flag on the chosen row
        // and clears it on every other row, so at most one row plays.
        playPosition = position;
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            // 停止上一个播放的
            data.get(i).setPlaying(i == position);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void playStop() {
        playPosition = -1;
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setPlaying(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void shareImage(String textContent, List<ImagePath> imgList) {
        // A null or empty image list does nothing; otherwise the image URLs are passed to the
        // poster screen in list order, with tag 1.
        if (ListUtil.isEmpty(imgList)) {
            return;
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        for (ImagePath path : imgList) {
            imageUrls.add(path.getUrl());
        }
        ARouter.getInstance().build("/goodsInfo/Poster")
                .withInt("tag", 1)
                .withString("goodsId", goodsId)
                .withString("title", textContent)
                .withStringArrayList("imageUrls", imageUrls)
                .navigation();
    }

    @Override
    public void shareVideo(String textContent, String videoUrl) {
        // 写入剪切板
        if (!StringUtils.isEmpty(textContent)) {
            StringUtils.copyToClipboard(textContent);
        }
        ((MaterialListPresenter) mPresenter).saveVideo(videoUrl);
    }

    @Override
    @SuppressLint("CheckResult")
    public void saveImages(String textContent, List<ImagePath> imagePaths) {
        // 写入剪切板
        if (!StringUtils.isEmpty(textContent)) {
            StringUtils.copyToClipboard(textContent);
        }
        // Every image starts its own permission request and Glide load, and the loading state is
        // shown again for each one.
        // finished[0] counts loads that have ended, finished[1] those that failed.
        int[] finished = new int[2];
        for (int i = 0; i < imagePaths.size(); i++) {
            ImagePath path = imagePaths.get(i);
            ((MaterialListPresenter) mPresenter).mStateLayout.showState("loading_state", true);
            // The permission is requested once per image, and a denial restores CoreState on its
            // own path because that image's load never increments the counters.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    Glide.with(this)
                            .asBitmap()
                            .load(path.getUrl())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    ImageUtils.saveImageToGallery(MaterialListActivity.this, resource);
                                    // The loading state ends only once every load has finished,
                                    // in whatever order they complete.
                                    finished[0]++;
                                    // The success popup can only come from this branch, so it
                                    // appears only when the final completion is a successful load
                                    // and no earlier load failed.
                                    if (finished[0] == imagePaths.size()) {
                                        if (finished[1] == 0) {
                                            showSuccessPopup();
                                        }
                                        ((MaterialListPresenter) mPresenter).mStateLayout.showState("CoreState");
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    finished[0]++;
                                    finished[1]++;
                                    // A failed load never shows the success popup; when it is the
                                    // last to finish, it only restores the core state.
                                    if (finished[0] == imagePaths.size()) {
                                        ((MaterialListPresenter) mPresenter).mStateLayout.showState("CoreState");
                                    }
                                }
                            });
                } else {
                    ToastUtils.showShort("保存到相册权限被拒绝");
                    ((MaterialListPresenter) mPresenter).mStateLayout.showState("CoreState");
                }
            });
        }

    }

    @Override
    public void delete(String id) {
        // Deletion is never sent directly. It waits for the user to confirm in the hint popup.
        showConfirmHintPopup(id);
    }

    private void showSharePopup(Bitmap bitmap, AppShare appShare) {
        sharePopup = (SharePopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        sharePopup = null;
                    }
                }).asCustom(new SharePopup(this));
        sharePopup.setImageShareVisi(false);
        sharePopup.setImageCopyVisi(false);
        sharePopup.setaInterface(new SharePopup.SharePopupInterface() {
            @Override
            public void sharePopupItemClick(int shareWay) {
                switch (shareWay) {
                    case 4001:
                        if (bitmap != null) {
                            WechatUtils.shareFriendsImage(MaterialListActivity.this, bitmap, null);
                        }
                        if (appShare != null) {
                            WechatUtils.shareVideo(MaterialListActivity.this, appShare, true);
                        }
                        break;
                    case 4002:
                        if (bitmap != null) {
                            WechatUtils.shareToMomentsImage(MaterialListActivity.this, bitmap, null);
                        }
                        if (appShare != null) {
                            WechatUtils.shareVideo(MaterialListActivity.this, appShare, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        sharePopup.show();
    }

    /**
     * On confirm, the presenter deletes the material by id, and deleteResponse then shows a toast
     * and reloads the list.
     */
    private void showConfirmHintPopup(String id) {
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        commonHintPopup = null;
                    }
                }).asCustom(new CommonHintPopup(this).setData("确定要删除素材吗？", "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                ((MaterialListPresenter) mPresenter).delete(id);
            }
        });
        commonHintPopup.show();
    }

    private void showSuccessPopup() {
        // Each call builds a new popup and overwrites the field; onDismiss clears the field again.
        successPopup = (SaveMaterialSuccessPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        successPopup = null;
                    }
                }).asCustom(new SaveMaterialSuccessPopup(this));
        successPopup.show();
    }

    @Override
    public void emptyViewClick() {
        // Navigates with the same route and goodsId extra as the title bar's action 3.
        ARouter.getInstance().build("/goodsInfo/PublishMaterial")
                .withString("goodsId", goodsId)
                .navigation();
    }

    @Override
    public Context getViewContext() {
        // Returns the activity itself as the context for the presenter side of the contract.
        return MaterialListActivity.this;
    }
}
