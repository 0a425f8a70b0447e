/*
 * Lets the user pick up to nine photos or one video for a goods item, uploads them through
 * PublishMaterialPresenter, and then either publishes the video as material or hands the photo
 * URLs to the poster screen. The grid is driven by two lists: urls holds the uploaded items, and
 * list holds the same items followed by an "add" tile while more may be added. Photos upload one
 * at a time, with each upload response starting the next one from photoPaths. Every response goes
 * through updateAdapter, which toggles the add tile and the save button. isVideoUrl is set when
 * the user chooses photo or video in the first popup, and it decides the item limit, the button
 * label and which publish path runs.
 */
package com.pelsania.module_goods.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperButton;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.PublishMaterialAdapter;
import com.pelsania.module_goods.contract.IPublishMaterialContract;
import com.pelsania.module_goods.presenter.PublishMaterialPresenter;
import com.priretia.base.ImageLoader;
import com.priretia.base.bean.ImagePath;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.popup.PlayVideoPopup;
import com.priretia.base.popup.VideoPhotoPopup;
import com.priretia.base.utils.GlideEngine;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.vondear.rxtool.RxFileTool;
import com.vondear.rxtool.RxKeyboardTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/goodsInfo/PublishMaterial")
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class PublishMaterialActivity extends BaseActivity implements IPublishMaterialContract.View, PublishMaterialAdapter.AdapterInterface {
    private CommonTitleBar mTitleBar;
    private EditText mTitleET;
    private SuperButton mSaveBtn;
    private RecyclerView mRecyclerView;
    /**
     * Grid contents: the uploaded entries in urls order, followed by the "add" string while
     * another item may still be added.
     */
    private List<String> list;
    /**
     * Uploaded items: remote image URLs in photo mode, or the local video path in video mode,
     * where the remote address is kept in videoUrl instead.
     */
    private List<Object> urls;
    private PublishMaterialAdapter mAdapter;
    /**
     * True once the user picks video in the type popup; it selects the one-item limit and the
     * direct publish path.
     */
    private boolean isVideoUrl;
    private VideoPhotoPopup videoPhotoPopup;
    /**
     * Local paths still waiting to upload; the head entry is removed as each upload is sent.
     */
    private List<String> photoPaths;
    private String videoUrl;
    private CommonHintPopup commonHintPopup;
    @Autowired
    String goodsId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_material;
    }

    @Override
    public String getClassName() {
        return PublishMaterialActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new PublishMaterialPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_publish_material);
        mTitleET = findViewById(R.id.et_publish_material);
        mSaveBtn = findViewById(R.id.btn_save_publish_material);
        mRecyclerView = findViewById(R.id.recyclerView_publish_material);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();
        // The grid starts with only the add tile, so an empty grid still offers a way to pick
        // material.
        list.add("add");
        urls = new ArrayList<>();
        mAdapter = new PublishMaterialAdapter(R.layout.item_publish_material, list, urls);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and goes to the discard confirmation rather than
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmHintPopup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener((view, action, extra) -> {
            if (action == CommonTitleBar.ACTION_LEFT_TEXT) {
                showConfirmHintPopup();
            }
        });
        // throttleFirst drops save clicks within 500 ms of an accepted one, so a double tap
        // publishes once.
        RxView.clicks(mSaveBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> publishMaterial());
        mTitleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows a warning once the field reaches 500 characters; it does not cut the text
                // itself.
                if (mTitleET.length() >= 500) {
                    ToastUtils.showShort("文案内容已达上限哦~");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void add() {
        // The photo/video choice is offered only for the first item; after that, further picks go
        // straight to the photo album.
        if (ListUtil.isEmpty(urls)) {
            showPhotoPopup();
        } else {
            showCreateAlbum();
        }
    }

    @Override
    public void delete(String url) {
        // Removing the same string from both lists keeps their order aligned, and updateAdapter
        // restores the add tile if the count drops below the limit.
        urls.remove(url);
        list.remove(url);
        updateAdapter();
        // In video mode the remote address belongs to the single item, so it is cleared along with
        // it; isVideoUrl itself is kept.
        if (isVideoUrl) {
            videoUrl = "";
        }
    }

    @Override
    public void showVideo(String path) {
        RxKeyboardTool.hideSoftInput(this);
        // Turns the local file path into a Uri that the player popup can open.
        Uri uri = com.priretia.base.utils.RxFileTool.getUriForFile(this, RxFileTool.getFileByPath(path));
        PlayVideoPopup popup = (PlayVideoPopup) new XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .asCustom(new PlayVideoPopup(this).setUri(uri))
                .show();
    }

    @Override
    public void showImage(ImageView view, int position) {
        RxKeyboardTool.hideSoftInput(this);
        // Opens the viewer over all of urls at the tapped position and loads each image with
        // ImageLoader.
        new XPopup.Builder(this).asImageViewer(view, position, urls,
                false, false, -1, -1, -1, false,
                new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                    }
                }, new ImageLoader().setContext(this)).show();
    }

    @Override
    public void uploadImageResponse(String url) {
        // Appending to urls first makes urls.size() - 1 the slot just before the add tile. For
        // example, urls [a] with list [a, add] become [a, b] and [a, b, add].
        urls.add(url);
        list.add(urls.size() - 1, url);
        updateAdapter();
        // Chains the next upload, so photos go up one after another in pick order until photoPaths
        // is empty.
        if (!ListUtil.isEmpty(photoPaths)) {
            ((PublishMaterialPresenter) mPresenter).uploadImage(new File(photoPaths.get(0)));
            photoPaths.remove(0);
        }
    }

    @Override
    public void uploadVideoResponse(String videoUrl) {
        this.videoUrl = videoUrl;
        // The grid shows the local video path, while the returned remote address is held in
        // videoUrl for publishing.
        urls.add(photoPaths.get(0));
        list.add(urls.size() - 1, photoPaths.get(0));
        updateAdapter();
    }

    @Override
    public void materialReleaseResponse() {
        ToastUtils.showShort("发布成功");
        finish();
    }

    private void showPhotoPopup() {
        RxKeyboardTool.hideSoftInput(this);
        videoPhotoPopup = (VideoPhotoPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        videoPhotoPopup = null;
                    }
                })
                .asCustom(new VideoPhotoPopup(this));
        videoPhotoPopup.setAnInterface(isPhoto -> {
            // The choice is recorded before a picker opens, so later updateAdapter calls use the
            // matching limit and label.
            PublishMaterialActivity.this.isVideoUrl = !isPhoto;
            if (isPhoto) {
                showCreateAlbum();
            } else {
                showCreateVideo();
            }
        });
        videoPhotoPopup.show();
    }

    private void showCreateAlbum() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.lanfenbaby.s2bstore.fileprovider")
                .setCount(9 - ListUtil.size(urls))
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        // Only the first upload starts here; the rest follow from
                        // uploadImageResponse.
                        photoPaths = paths;
                        ((PublishMaterialPresenter) mPresenter).uploadImage(new File(photoPaths.get(0)));
                        photoPaths.remove(0);
                    }
                });
    }

    private void showCreateVideo() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.lanfenbaby.s2bstore.fileprovider")
                .setCount(1)
                .setVideo(true)
                .filter("video")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        photoPaths = paths;
                        File file = RxFileTool.getFileByPath(photoPaths.get(0));
                        // 20 * 1024 * 1024 = 20,971,520 bytes; a larger file gets a toast and is
                        // not uploaded.
                        if (file.length() > 20 * 1024 * 1024) {
                            ToastUtils.showShort("视频文件过大");
                            return;
                        }
                        ((PublishMaterialPresenter) mPresenter).uploadVideo(file);
                    }
                });
    }

    private void publishMaterial() {
        // updateAdapter disables the button while the grid holds only the add tile.
        if (!mSaveBtn.isEnabled()) {
            return;
        }
        if (ListUtil.isEmpty(urls)) {
            ToastUtils.showShort("请添加素材");
            return;
        }
        if (isVideoUrl) {
            List<ImagePath> imagePaths = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                ImagePath imagePath = new ImagePath();
                imagePath.setUid(i);
                imagePath.setStatus("done");
                // isVideoUrl is true in this branch, so each entry takes videoUrl.
                imagePath.setUrl(isVideoUrl ? videoUrl : urls.get(i).toString());
                imagePaths.add(imagePath);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("goodsId", goodsId);
            // The entries are sent as one JSON array string, alongside the goods id.
            params.put("materialUrl", new Gson().toJson(imagePaths));
            // The caption is sent only when the user has typed something.
            if (!StringUtils.isEmpty(mTitleET.getText().toString())) {
                params.put("context", mTitleET.getText().toString());
            }
            ((PublishMaterialPresenter) mPresenter).materialRelease(params);
        } else {
            // Photo mode does not publish from here: the URLs go to the poster route with tag 0,
            // the goods id and the caption.
            ArrayList<String> list = new ArrayList<>();
            for (Object url : urls) {
                list.add(url.toString());
            }
            ARouter.getInstance().build("/goodsInfo/Poster").withInt("tag", 0)
                    .withString("goodsId", goodsId)
                    .withString("title", mTitleET.getText().toString())
                    .withStringArrayList("imageUrls", list).navigation();
        }
    }

    private void updateAdapter() {
        // Example: in photo mode, 9 uploads remove the add tile, and deleting one item brings the
        // tile back.
        int maxCount = isVideoUrl ? 1 : 9;
        if (urls.size() >= maxCount) {
            list.remove("add");
        } else {
            // The contains check keeps the list to a single add tile.
            if (!list.contains("add")) {
                list.add("add");
            }
        }
        mSaveBtn.setText(isVideoUrl ? "发布" : "长图分享");
        // The button is enabled unless the grid holds nothing but the add tile, and a disabled
        // button is drawn at 0.2 alpha.
        mSaveBtn.setEnabled(!(list.contains("add") && ListUtil.size(list) == 1));
        mSaveBtn.setAlpha(mSaveBtn.isEnabled() ? 1.0f : 0.2f);
        // The adapter is told the mode before the whole grid is redrawn.
        mAdapter.setVideoUrl(isVideoUrl);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 确定取消对话框
     */
    private void showConfirmHintPopup() {
        // Confirming finishes the activity; the dismiss callback drops the popup reference.
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        commonHintPopup = null;
                    }
                })
                .asCustom(new CommonHintPopup(this).setData("当前未保存，确定退出编辑？", "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                finish();
            }
        });
        commonHintPopup.show();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
