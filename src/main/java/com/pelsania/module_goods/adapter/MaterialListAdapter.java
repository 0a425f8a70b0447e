/*
 * Binds each GoodsMaterialShare row of a material list to a recycled item view, showing one of
 * three variants: an inline video with a cover frame, a single image placed by orientation, or a
 * grid of images. convert first hides every variant and stops the video. It then shows the variant
 * picked from getMaterialType and the number of parsed URLs, and attaches throttled click streams
 * whose handlers send share, save and delete requests to the host through AdapterInterface.
 * singeImage and video finish the single-image and video cases, and the adapter also listens to
 * player events so it can call playStop on one event code.
 */
package com.pelsania.module_goods.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.pelsania.module_goods.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.ImageLoader;
import com.priretia.base.bean.GoodsMaterialDepot;
import com.priretia.base.bean.GoodsMaterialShare;
import com.priretia.base.bean.ImagePath;
import com.priretia.base.popup.PlayVideoPopup;
import com.priretia.base.utils.ImageUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.video.ReceiverGroupManager;
import com.priretia.base.weight.RoundAngleFrameLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnPlayerEventListener itself, so this one adapter instance receives the player events
 * of every row's video view.
 */
public class MaterialListAdapter extends BaseQuickAdapter<GoodsMaterialShare, BaseViewHolder>implements OnPlayerEventListener {
    private boolean isScrolling = false;
    /**
     * Host callbacks; every call site checks for null, so clicks and player events do nothing
     * until setAnInterface has been called.
     */
    private AdapterInterface anInterface;

    public MaterialListAdapter(int layoutResId, @Nullable List<GoodsMaterialShare> data) {
        super(layoutResId, data);
    }

    public void setAnInterface(AdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsMaterialShare item) {
        if (item == null) {
            return;
        }
        TextView tvTitle = (TextView) helper.getView(R.id.tv_title_item_material_list);
        LinearLayout llMultiple = (LinearLayout) helper.getView(R.id.ll_multiple_item_material_list);
        RecyclerView recyclerViewMultiple = (RecyclerView) helper.getView(R.id.recyclerView_multiple_item_material_list);
        QMUIRadiusImageView2 ivSingleHorizontal = (QMUIRadiusImageView2) helper.getView(R.id.iv_single_horizontal_item_material_list);
        QMUIRadiusImageView2 ivSingleVertical = (QMUIRadiusImageView2) helper.getView(R.id.iv_single_vertical_item_material_list);
        QMUIRadiusImageView2 ivVideo = (QMUIRadiusImageView2) helper.getView(R.id.iv_video_image_item_material_list);
        ImageView ivVideoPlay = (ImageView) helper.getView(R.id.iv_video_play_item_material_list);
        RoundAngleFrameLayout layoutVideo = (RoundAngleFrameLayout) helper.getView(R.id.layout_video_item_material_list);
        BaseVideoView videoView = (BaseVideoView) helper.getView(R.id.video_item_material_list);
        // The receiver group is fetched on every bind and has its top-controller flag set before
        // it is attached to this row's video view; the adapter registers itself as listener so
        // onPlayerEvent sees this player's events.
        ReceiverGroup receiverGroup = ReceiverGroupManager.get().getPortraitMaterialGroup(mContext);
        receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        videoView.setReceiverGroup(receiverGroup);
        videoView.setOnPlayerEventListener(this);
        SuperButton btnDelete = (SuperButton) helper.getView(R.id.btn_delete_item_material_list);
        SuperButton btnDown = (SuperButton) helper.getView(R.id.btn_down_item_material_list);
        SuperButton btnShare = (SuperButton) helper.getView(R.id.btn_share_item_material_list);
        // Reset step: all media variants and the download button are hidden and any running video
        // is stopped, so a recycled view never keeps a previous row's image, grid or playback; the
        // branches below turn on only what this row needs.
        llMultiple.setVisibility(View.GONE);
        ivSingleHorizontal.setVisibility(View.GONE);
        ivSingleVertical.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.GONE);
        videoView.stop();
        btnDown.setVisibility(View.GONE);
        tvTitle.setText(StringUtils.getString(item.getContext()));
        tvTitle.setVisibility(StringUtils.isEmpty(item.getContext()) ? View.GONE : View.VISIBLE);
        GoodsMaterialDepot materialDepot = item.getGoodsMaterialDepot();
        // With no depot only the title is bound, and no click subscriptions are made, so the
        // delete button is hidden and the button handlers of an earlier row are cleared.
        if (materialDepot == null) {
            btnDelete.setVisibility(View.GONE);
            btnDelete.setOnClickListener(null);
            btnShare.setOnClickListener(null);
            return;
        }
        // Deletability comes from the depot flag whatever the media type; the URL string is split
        // into ImagePath entries, and that one list drives both the layout choice and every click
        // handler below.
        btnDelete.setVisibility(materialDepot.isMaterialDelType() ? View.VISIBLE : View.GONE);
        List<ImagePath> lis = ImageUtils.analysisImagePahts(materialDepot.getMaterialUrl());
        // Material type 1 takes the video layout; any other type value is treated as images.
        if (item.getMaterialType() == 1) { //视频
            // A video row with no parsed URL keeps only its title and delete visibility; its share
            // and delete listeners are cleared as in the no-depot case, because the subscriptions
            // below are never reached.
            if (ListUtil.isEmpty(lis)) {
                btnDelete.setOnClickListener(null);
                btnShare.setOnClickListener(null);
                return;
            }
            video(lis,helper, item, layoutVideo, videoView, ivVideo, ivVideoPlay);
        } else { // 图片

            // Only image rows offer download, which undoes the reset above.
            btnDown.setVisibility(View.VISIBLE);
            // Exactly one URL uses the single-image view and every other count, zero included,
            // uses the grid: 4 images give a 2-column grid with the spacer hidden, while 2, 3 or 6
            // images give a 3-column grid with the spacer shown.
            if (ListUtil.size(lis) == 1) {
                singeImage(materialDepot, ivSingleHorizontal, ivSingleVertical, btnDown);
            } else {
                if (ListUtil.size(lis) == 4) {
                    helper.setGone(R.id.space_multiple_item_material_list,true);
                    recyclerViewMultiple.setLayoutManager(new GridLayoutManager(mContext, 2));
                } else {
                    helper.setGone(R.id.space_multiple_item_material_list,false);
                    recyclerViewMultiple.setLayoutManager(new GridLayoutManager(mContext, 3));
                }
                llMultiple.setVisibility(View.VISIBLE);
                // A new inner adapter and layout manager are made on each bind, so the grid always
                // shows this row's list and never one left by a recycled holder.
                recyclerViewMultiple.setAdapter(new MaterialImageAdapter(R.layout.item_material_image, lis));
                btnDown.setText("多图下载");
            }
        }
        // Each bind subscribes again on the same button; RxView.clicks installs the view's click
        // listener, so the newest subscription replaces the previous row's handler, and
        // throttleFirst drops repeat taps inside the window.
        RxView.clicks(btnShare)
            .throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内不允许点击2次
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    // The guard matters for image rows whose URL string parsed to nothing; empty
                    // video rows have already returned before any subscription.
                    if (ListUtil.isEmpty(lis)) {
                        return;
                    }
                    // Video sharing passes the first URL with the raw row text, while image
                    // sharing passes the whole list with the text run through
                    // StringUtils.getString.
                    ImagePath imagePath = lis.get(0);
                    if (item.getMaterialType() == 1) { //视频
                        if (anInterface != null) {
                            anInterface.shareVideo(item.getContext(), imagePath.getUrl());
                        }
                    } else { // 图片
                        if (anInterface != null) {
                            anInterface.shareImage(StringUtils.getString(item.getContext()), lis);
                        }
                    }
                }
            });
        RxView.clicks(btnDown)
            .throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内不允许点击2次
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    // Download hands the host the full parsed list; an image row with zero entries
                    // still shows the grid and button, but its taps stop here.
                    if (ListUtil.isEmpty(lis)) {
                        return;
                    }

                    if (anInterface != null) {
                        anInterface.saveImages(StringUtils.getString(item.getContext()), lis);
                    }
                }
            });
        // Delete reports the share item's id, not anything from the depot.
        RxView.clicks(btnDelete)
            .throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内不允许点击2次
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    if (anInterface != null) {
                        anInterface.delete(item.getId());
                    }
                }
            });

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Only this one event code is handled and forwarded as playStop; every other player event
        // is ignored.
        if (eventCode == -99016) {
            if (anInterface != null) {
                anInterface.playStop();
            }
        }
    }

    /**
     * Callbacks the host implements: share and save receive the row text plus parsed paths, delete
     * receives the row id, and playStop follows the handled player event.
     */
    public interface AdapterInterface {
        void shareImage(String title, List<ImagePath> imagePaths);

        void saveImages(String title, List<ImagePath> imagePaths);

        void delete(String materialId);

        void shareVideo(String title, String video);

        void playStop();

        void playVideo(int position);
    }

    @SuppressLint("CheckResult")
    private void singeImage(GoodsMaterialDepot materialDepot, ImageView ivSingleHorizontal, ImageView ivSingleVertical, TextView btnDown) {
        List<ImagePath> imgPaths = ImageUtils.analysisImagePahts(materialDepot.getMaterialUrl());
        ImagePath imagePath = imgPaths.get(0);
        if (materialDepot.getImageHeight() > materialDepot.getImageWidth()) { // 竖图
            ivSingleVertical.setVisibility(View.VISIBLE);
            ivSingleHorizontal.setVisibility(View.GONE);
            Glide.with(mContext)
                .load(imagePath.getUrl())
                .apply(new RequestOptions().error(com.priretia.base.R.drawable.icon_placeholder_goods).placeholder(com.priretia.base.R.drawable.icon_placeholder_goods))
                .into(ivSingleVertical);
        } else { // 横图
            ivSingleHorizontal.setVisibility(View.VISIBLE);
            ivSingleVertical.setVisibility(View.GONE);
            Glide.with(mContext)
                .load(imagePath.getUrl())
                .apply(new RequestOptions().error(com.priretia.base.R.drawable.icon_placeholder_goods).placeholder(com.priretia.base.R.drawable.icon_placeholder_goods))
                .into(ivSingleHorizontal);
        }
        btnDown.setText("图片下载");
        // Both image views get a viewer listener because either may be the visible one; a tap
        // opens an XPopup image viewer anchored on the tapped view, loading the URL through a
        // fresh ImageLoader.
        RxView.clicks(ivSingleHorizontal)
            .throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内不允许点击2次
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    ImageLoader imageLoader = new ImageLoader();
                    imageLoader.setContext(mContext);
                    new XPopup.Builder(mContext)
                            .asImageViewer(ivSingleHorizontal, imagePath.getUrl(), false, -1, -1, -1, false, imageLoader)
                            .show();
                }
            });
        RxView.clicks(ivSingleVertical)
            .throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内不允许点击2次
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    ImageLoader imageLoader = new ImageLoader();
                    imageLoader.setContext(mContext);
                    new XPopup.Builder(mContext)
                            .asImageViewer(ivSingleVertical, imagePath.getUrl(), false, -1, -1, -1, false, imageLoader)
                            .show();
                }
            });
    }


    @SuppressLint("CheckResult")
    private void video(List<ImagePath> lis,BaseViewHolder helper, final GoodsMaterialShare item, RoundAngleFrameLayout layoutVideo, BaseVideoView videoView, ImageView ivVideo, ImageView ivVideoPlay) {
        ImagePath imagePath = lis.get(0);
        layoutVideo.setVisibility(View.VISIBLE);
        DataSource dataSource = new DataSource(imagePath.getUrl());
        videoView.setDataSource(dataSource);
        Glide.with(mContext)
            .load(imagePath.getUrl() + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_800,h_600,m_fast")//1秒截图
            .apply(new RequestOptions().error(com.priretia.base.R.drawable.icon_placeholder_goods).placeholder(com.priretia.base.R.drawable.icon_placeholder_goods))
            .into(ivVideo);
        // The event handler maps the controller's resume and pause requests onto this row's video
        // view, and retry requests fall through to the default handling.
        videoView.setEventHandler(new OnVideoViewEventHandler() {
            @Override
            public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
                super.onAssistHandle(assist, eventCode, bundle);
                switch (eventCode) {
                    case -66003: // resume
                        if (videoView != null) {
                            videoView.resume();
                        }
                        break;
                    case -66001: // pause
                        if (videoView != null) {
                            videoView.pause();
                        }
                        break;
                }
            }

            @Override
            public void requestRetry(BaseVideoView assist, Bundle bundle) {
                super.requestRetry(assist, bundle);
            }
        });
        // Tapping the play icon opens a popup player for the URL rather than starting the inline
        // view.
        RxView.clicks(ivVideoPlay)
            .throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内不允许点击2次
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    showVideoPopup(imagePath.getUrl());
                }
            });
        // The item's isPlaying flag sets the inline state: when true the video view starts and the
        // cover and icon hide, otherwise playback stops and the cover frame with its play icon
        // shows, so a rebind follows whatever flag the host last set.
        if (!item.isPlaying()) {
            videoView.stop();
            videoView.setVisibility(View.GONE);
            ivVideo.setVisibility(View.VISIBLE);
            ivVideoPlay.setVisibility(View.VISIBLE);
        } else {
            videoView.start();
            videoView.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.GONE);
            ivVideoPlay.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a popup with a shadowed background that closes on back press and hands it the URL to
     * play.
     */
    private void showVideoPopup(String url) {
        XPopup.Builder builder =
                new XPopup.Builder(mContext)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true);
        PlayVideoPopup popup = (PlayVideoPopup) builder.asCustom(new PlayVideoPopup(mContext)
                .setVideoUrl(url));
        popup.show();
    }
}
