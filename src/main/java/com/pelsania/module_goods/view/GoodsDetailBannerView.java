/*
 * Shows a product's pictures, with an optional video page in front, as a swipeable pager with a
 * "current/total" counter. setGoodsImages builds the entry list and attaches the adapter. The
 * adapter then builds one page per entry: it loads the entry's artwork with Glide, prepares a
 * player on video entries, and opens a full-screen XPopup viewer when an image is tapped. While
 * that viewer pages, the pager follows it to the same index. The list in goodsImages is shared by
 * the adapter, the counter and the viewer. Video playback is stopped when a page is destroyed and
 * when the banner leaves the window.
 */
package com.pelsania.module_goods.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsania.module_goods.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priretia.base.bean.GoodsImage;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.video.ReceiverGroupManager;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情轮播图
 */
public class GoodsDetailBannerView extends RelativeLayout {
    /**
     * Context from the constructor, used to inflate pages and to start Glide loads.
     */
    private Context context;
    private ViewPager mViewPager;
    private TextView mCurrentPage,mTotalPage;
    private LinearLayout mPageLayout;
    /**
     * Raw list of GoodsImage entries, with the video entry at index 0 when there is one; it is
     * assigned only in setGoodsImages.
     */
    private List goodsImages;
    /**
     * Inflates the banner layout with this view as parent and caches the pager and counter views;
     * nothing is shown until setGoodsImages runs.
     */
    public GoodsDetailBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_goods_detail_banner,this);
        mViewPager = view.findViewById(R.id.pager_goods_detail_banner);
        mCurrentPage = view.findViewById(R.id.tv_current_page_goods_detail_banner);
        mTotalPage = view.findViewById(R.id.tv_total_page_goods_detail_banner);
        mPageLayout = view.findViewById(R.id.ll_page_goods_detail_banner);

    }

    /**
     * Fills the pager. A non-empty video adds a GoodsImage flagged as video at index 0, with
     * videoUrl as its cover artwork; the entry is inserted into the caller's list itself. Example:
     * 3 images plus a video give 4 pages, the video first, and the counter reads "1" "/4".
     */
    public void setGoodsImages(List goodsImages, String video, String videoUrl){
        // Hidden first so the counter stays hidden when the method returns early.
        mPageLayout.setVisibility(GONE);

        // With neither images nor a video, the adapter and the stored list are left as they were.
        if (ListUtil.isEmpty(goodsImages) && StringUtils.isEmpty(video)){
            return;
        }

        // A video-only product still needs a list to hold the video entry.
        if (ListUtil.isEmpty(goodsImages)){
            goodsImages = new ArrayList();
        }

        if (!StringUtils.isEmpty(video)){
            GoodsImage goodsImage = new GoodsImage();
            goodsImage.setVideo(true);
            goodsImage.setArtworkUrl(videoUrl);
            goodsImage.setGoodsVideo(video);
            goodsImages.add(0,goodsImage);
        }

        this.goodsImages = goodsImages;

        // A limit equal to the page count keeps every page instantiated, so swiping does not
        // rebuild pages or reset their players.
        mViewPager.setOffscreenPageLimit(goodsImages.size());
        mViewPager.setAdapter(new ImagePagerAdapter());
        mPageLayout.setVisibility(VISIBLE);
        // The counter is 1-based while pager positions start at 0.
        setNum(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page position i is shown as i+1, e.g. position 0 shows "1".
                setNum(i+1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Writes num and "/" plus the list size, e.g. num 2 with 4 entries gives "2" and "/4"; with an
     * empty list the texts are left unchanged.
     */
    private void setNum(int num){
        if (!ListUtil.isEmpty(goodsImages)){
            mCurrentPage.setText(num+"");
            mTotalPage.setText("/"+goodsImages.size());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback in every page still attached to the pager, so no video keeps playing
        // after the banner is detached.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            stopVideo(mViewPager.getChildAt(i));
        }
    }

    /** Stops the video of a pager page, if the page has one. */
    private void stopVideo(View page) {
        // The null check skips pages without a view of this id.
        BaseVideoView videoView = page.findViewById(R.id.video_item_goods_detail_banner);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }


    /**
     * Adapter with one page per entry; the page view itself is the key object, which is why
     * isViewFromObject compares by identity. It is also registered as the player event listener on
     * video pages, and its handler does nothing.
     */
    class ImagePagerAdapter extends PagerAdapter implements OnPlayerEventListener {

        @Override
        public int getCount() {
            return ListUtil.size(goodsImages);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            // Inflated without a root and then added to the container by hand, because the page
            // must be in the container before it is returned.
            View view = View.inflate(context,R.layout.item_goods_detail_banner,null);
            container.addView(view);
            ImageView imageView = view.findViewById(R.id.image_item_goods_detail_banner);
            ImageView palyImgV = view.findViewById(R.id.play_item_goods_detail_banner);
            BaseVideoView baseVideoView = view.findViewById(R.id.video_item_goods_detail_banner);

            GoodsImage goodsImage = (GoodsImage) goodsImages.get(i);
            // The play icon and the player are visible only for video entries. The cover image is
            // loaded for every entry, so a video page shows videoUrl's image until it is played.
            palyImgV.setVisibility(goodsImage.isVideo()?VISIBLE:GONE);
            baseVideoView.setVisibility(goodsImage.isVideo()?VISIBLE:GONE);
            Glide.with(context).load(goodsImage.getArtworkUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.icon_placeholder_goods_detail)
                            .error(R.drawable.icon_placeholder_goods_detail))
                    .into(imageView);
            // Only image pages open the viewer, which receives the whole goodsImages list and
            // starts at this page's index i.
            if (!goodsImage.isVideo()){
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .asImageViewer(imageView,i,goodsImages,
                                        true,false,-1,-1,-1, true,
                                        new OnSrcViewUpdateListener() {
                                            @Override
                                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                                // Maps the viewer position back to a pager index,
                                                // e.g. position 5 with 4 entries gives 1.
                                                int targetPos = position % goodsImages.size();
                                                //1.更新ViewPager的当前item
                                                mViewPager.setCurrentItem(targetPos,false);
                                                //2.使用更新后的View更新源View
                                                FrameLayout frameLayout = (FrameLayout) mViewPager.getChildAt(targetPos);
                                                // Takes child 1 of the page's root FrameLayout as
                                                // the source image for the viewer's transition, so
                                                // this depends on the child order in the item
                                                // layout.
                                                ImageView srceImageView = (ImageView) frameLayout.getChildAt(1);
                                                popupView.updateSrcView(srceImageView);
                                            }
                                        },new ImageLoader()).show();

                    }
                });
            }

            if (goodsImage.isVideo()){
                // Each video page gets the portrait receiver group with its top controller turned
                // on. The data source is set right away, but playback starts only when the play
                // icon is tapped.
                ReceiverGroup receiverGroup = ReceiverGroupManager.get().getPortraitReceiverGroup(context);
                receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
                baseVideoView.setReceiverGroup(receiverGroup);
                baseVideoView.setOnPlayerEventListener(this);
                baseVideoView.setDataSource(new DataSource(goodsImage.getGoodsVideo()));
                palyImgV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the play icon and the cover so the player underneath shows.
                        palyImgV.setVisibility(GONE);
                        imageView.setVisibility(GONE);
                        baseVideoView.start();
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object o) {
            // Playback is stopped before the page is removed, so a removed page's player does not
            // keep running.
            stopVideo((View) o);
            container.removeView((View) o);
        }

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {

        }

    }

    /**
     * Image loader for the XPopup viewer. Each item it receives is a GoodsImage from goodsImages,
     * and its artwork URL is loaded with the same placeholder the pager uses.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, Object url, ImageView imageView) {           GoodsImage goodsImage = (GoodsImage) url;
            Glide.with(context).load(goodsImage.getArtworkUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.icon_placeholder_goods_detail)
                            .error(R.drawable.icon_placeholder_goods_detail))
                    .into(imageView);
        }

        @Override
        public File getImageFile(Context context, Object url) {
            return null;
        }
    }


}
