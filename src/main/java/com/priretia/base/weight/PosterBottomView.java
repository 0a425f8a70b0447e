/*
 * Poster footer that shows a title and, once a usable QR code address is given, swaps from the
 * plain footer layout to one holding the QR image. initView inflates the layout into this view and
 * caches its children. setTitle and setQrCodeUrl then only update those cached views, so they
 * depend on the constructor having run.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priretia.base.R;
import com.priretia.base.bean.ImagePath;
import com.priretia.base.utils.ImageUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;

import java.util.List;

public class PosterBottomView extends RelativeLayout {

    /**
     * Kept for Glide.with when the QR image loads.
     */
    private Context mContext;
    private TextView mTitleTv;
    private TextView mQrcodeTitleTv;
    private ImageView mQrCodeImgV;
    private RelativeLayout mQrcodeLayout;
    private RelativeLayout mNoCodeLayout;

    public PosterBottomView(Context context) {
        super(context);
        initView(context);
    }

    public PosterBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PosterBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_poster_bottom, this);

        mTitleTv = (TextView) view.findViewById(R.id.tv_title_poster_bottom);
        mQrCodeImgV = (ImageView) view.findViewById(R.id.iv_qrCode_poster_bottom);
        mQrcodeTitleTv = (TextView) view.findViewById(R.id.tv_title_qrcode_poster_bottom);
        mQrcodeLayout = (RelativeLayout) view.findViewById(R.id.rl_qrcode_poster_bottom);
        mNoCodeLayout = (RelativeLayout) view.findViewById(R.id.rl_poster_bottom);
    }

    public void setTitle(String title) {
        // The same title goes to both text views, so it shows whichever of the two layouts is
        // visible.
        mTitleTv.setText(StringUtils.getString(title));
        mQrcodeTitleTv.setText(StringUtils.getString(title));
    }

    public void setQrCodeUrl(String QRCodeUrl) {
        // Nothing changes for a null or empty string, or when analysisImagePahts yields no
        // entries. Only the first parsed entry's URL is loaded, and the layouts are swapped only
        // on success, so a later empty value does not switch back.
        if (!StringUtils.isEmpty(QRCodeUrl)) {
            List<ImagePath> list = ImageUtils.analysisImagePahts(QRCodeUrl);
            if (!ListUtil.isEmpty(list)) {
                Glide.with(mContext).load(list.get(0).getUrl()).into(mQrCodeImgV);
                mQrcodeLayout.setVisibility(VISIBLE);
                mNoCodeLayout.setVisibility(GONE);
            }
        }
    }
}
