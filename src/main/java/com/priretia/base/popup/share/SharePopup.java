/*
 * Shows a bottom sheet of share actions and reports the tapped action to a listener as a numeric
 * code: 4001 and 4002 for the two friend items, 4003 for copying the link and 4004 for generating
 * an image. The copy-link and image rows are hidden unless their flags were set before
 * initPopupContent ran, since initView reads the flags once after wiring the listeners. Each
 * action tap, like cancel, dismisses the popup.
 */
package com.priretia.base.popup.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.weight.MessageTextView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class SharePopup extends BottomPopupView {

    private TextView mCancelTV;

    private MessageTextView mFriendsCTI,//推广商品给微信好友
            mMomentsCTI,//推广商品给微信朋友圈
            mCopyUrlCTI,//复制推广链接
            mImageCTI;//生成图片

    /**
     * Both default to false, so without the setters the image and copy-link rows are GONE.
     */
    private boolean imageShareVisi,imageCopyVisi;//是否显示生成图片/复制链接栏目

    /**
     * item is one of 4001 to 4004; cancel sends nothing.
     */
    public interface SharePopupInterface{
        void sharePopupItemClick(int item);
    }
    private SharePopupInterface aInterface;

    public void setaInterface(SharePopupInterface aInterface) {
        this.aInterface = aInterface;
    }

    public SharePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_share;
    }

    /**
     * Caps the sheet at 60% of the window height. For example, a 1920 px window gives (int)(1920 *
     * 0.6) = 1152 px.
     */
    @Override
    protected int getMaxHeight() {
        return (int)(XPopupUtils.getWindowHeight(getContext())*.6f);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    private void initView() {
        mCancelTV = findViewById(R.id.tv_cancel_share_popup);

        mFriendsCTI = findViewById(R.id.mtv_friends_share_popup);
        mMomentsCTI = findViewById(R.id.mtv_moments_share_popup);
        mCopyUrlCTI = findViewById(R.id.mtv_copyurl_share_popup);
        mImageCTI = findViewById(R.id.mtv_image_share_popup);

        mCancelTV.setOnClickListener(new OnClickListener() {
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
                    aInterface.sharePopupItemClick(4001);
                }
                dismiss();
            }
        });
        //微信朋友圈
        mMomentsCTI.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(aInterface != null){
                    aInterface.sharePopupItemClick(4002);
                }
                dismiss();
            }
        });

        //复制连接
        mCopyUrlCTI.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(aInterface != null){
                    aInterface.sharePopupItemClick(4003);
                }
                dismiss();
            }
        });

        //生成图片
        mImageCTI.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(aInterface != null){
                    aInterface.sharePopupItemClick(4004);
                }
                dismiss();
            }
        });

        // Applied once from the flags as they are at this moment, so changing a flag afterwards
        // does not update the rows.
        mImageCTI.setVisibility(imageShareVisi ? VISIBLE : GONE);
        mCopyUrlCTI.setVisibility(imageCopyVisi ? VISIBLE : GONE);


    }

    /**
     * Call before the popup is shown; the value is read only in initView.
     */
    public void setImageShareVisi(boolean imageShareVisi) {
        this.imageShareVisi = imageShareVisi;
    }

    public void setImageCopyVisi(boolean imageCopyVisi) {
        this.imageCopyVisi = imageCopyVisi;
    }
}
