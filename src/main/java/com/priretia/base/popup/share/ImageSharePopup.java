/*
 * Shows a centered popup that previews a product card built from a caller-supplied map and, when
 * one of three targets is tapped, hands a bitmap of that card to a listener. The caller chains
 * setData and setaInterface before the popup is shown. initPopupContent then fills the card's
 * views from the map and wires the click listeners; it is the only place the map is read, so
 * setData must come first. Every target tap dismisses the popup, whether or not a listener is set.
 */
package com.priretia.base.popup.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priretia.base.R;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ImageUtils;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.MessageTextView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Map;

public class ImageSharePopup extends CenterPopupView {

    private ImageView mCloseImgV;

    private MessageTextView mFriendsCTI,//微信好友
                            mMomentsCTI,//微信朋友圈
                            mAlbumCTI;//相册

    private ImageView mGoodImage;//商品图片
    private TextView mGoodsNameTV,//商品名字
                        mSubTitle,//subTitle
                        mPriceTV;//价格

    private RelativeLayout mGoodLayout;//包含整个商品信息

    /**
     * A raw map read only in initView. A nested map under "data" may hold "title" and "imgUrl"
     * strings, while "suggestPrice" and "specText" sit at the top level. It stays null until
     * setData is called, and the card then keeps its layout defaults.
     */
    private Map shareData;

    /**
     * Receives the tapped target code, which is 4001, 4002 or 4004 (the same numeric values
     * SharePopup sends), together with the card bitmap.
     */
    public interface ImageSharePopupInterface{
        void sharePopupItemClick(int type,Bitmap bitmap);
    }

    private ImageSharePopupInterface aInterface;

    /**
     * Optional. Without it, target taps still dismiss the popup but build no bitmap.
     */
    public void setaInterface(ImageSharePopupInterface aInterface) {
        this.aInterface = aInterface;
    }

    public ImageSharePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_image_share;
    }


    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();

    }

    private void initView() {
        mGoodLayout = findViewById(R.id.rl_good_image_share_popup);

        mPriceTV = findViewById(R.id.tv_price_image_share_popup);
        mGoodImage = findViewById(R.id.iv_good_image_share_popup);
        mSubTitle = findViewById(R.id.tv_sutitle_image_share_popup);
        mGoodsNameTV = findViewById(R.id.tv_name_image_share_popup);

        mCloseImgV = findViewById(R.id.iv_close_image_share_popup);

        mFriendsCTI = findViewById(R.id.mtv_friends_image_share_popup);
        mMomentsCTI = findViewById(R.id.mtv_moments_image_share_popup);
        mAlbumCTI = findViewById(R.id.mtv_album_image_share_popup);

        // Each key is checked before use, so a missing key leaves the matching view untouched
        // rather than clearing it. A value that is present must be of the cast type, or the cast
        // throws.
        if(shareData != null){
            Map data = (Map) shareData.get("data");
            if(data != null){
                if(data.get("title") != null){
                    String title = (String) data.get("title");
                    mGoodsNameTV.setText(StringUtils.getString(title));
                }
                if(data.get("imgUrl") != null){
                    String imgUrl = (String) data.get("imgUrl");
                    Glide.with(getContext()).load(imgUrl).into(mGoodImage);
                }
            }
            if(shareData.get("suggestPrice") != null){
                // The cast unboxes, so suggestPrice must be stored as a Double; an Integer such as
                // 99 would throw ClassCastException. The size passed below is 20 dp converted to
                // pixels for the current screen density.
                double suggestPrice = (double) shareData.get("suggestPrice");
                //格式化价格
                mPriceTV.setText(
                        PriceUtils.decimalCartPrice(
                                suggestPrice,
                                DpUtil.dip2px(getContext(),20)
                        )
                );
            }

            if(shareData.get("specText") != null){
                String specText = (String) shareData.get("specText");
                mSubTitle.setText(StringUtils.getString(specText));
            }
        }

        //关闭
        mCloseImgV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //微信好友
        mFriendsCTI.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(aInterface != null){
                    // The bitmap is built from the whole card layout, and only when a listener is
                    // set, so no capture work happens without one.
                    Bitmap bitmap = ImageUtils.convertViewToBitmap(mGoodLayout);
                    aInterface.sharePopupItemClick(4001,bitmap);
                }
                // Runs after the callback and even without a listener, so each tap closes the
                // popup.
                dismiss();
            }
        });
        //微信朋友圈
        mMomentsCTI.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(aInterface != null){
                    Bitmap bitmap = ImageUtils.convertViewToBitmap(mGoodLayout);
                    aInterface.sharePopupItemClick(4002,bitmap);
                }
                dismiss();
            }
        });
        //保存到相册
        mAlbumCTI.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(aInterface != null){
                    Bitmap bitmap = ImageUtils.convertViewToBitmap(mGoodLayout);
                    // Same bitmap path as the other two targets; only the code differs.
                    aInterface.sharePopupItemClick(4004,bitmap);
                }
                dismiss();
            }
        });

    }

    /**
     * Returns this so it can be chained after construction. It only stores the map, which initView
     * reads later when the content is initialized.
     */
    public ImageSharePopup setData(Map shareData){
        this.shareData = shareData;
        return this;
    }




}
