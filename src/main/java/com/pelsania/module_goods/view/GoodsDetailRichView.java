/*
 * Shows a goods detail section in two parts: a short list of titled rows drawn by a RecyclerView,
 * and a rich-text body rendered with the RichText library into a TextView. The rows are the brand
 * name, expiry time and batch number. setBrand and setGoodsInfo each store their argument and then
 * rebuild the whole row list from both stored values, so they can be called in either order and
 * the later call still includes the earlier data. setRichData either renders its content or
 * reveals the empty-state layout. The RichText handle for the body is released when the view
 * leaves its window.
 */
package com.pelsania.module_goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.GoodsDetailRichAdapter;
import com.priretia.base.bean.Brand;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.Set;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailRichView extends LinearLayout {


    private RecyclerView mRecyclerView;

    private TextView mRichTextView;

    private LinearLayout mEmptyLayout;

    private GoodsDetailRichAdapter mAdapter;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same object.
     */
    private List list = new ArrayList();


    private Brand brand;

    private GoodsInfo goodsInfo;

    private RichText richText;

    public GoodsDetailRichView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout, so the findViewById calls below find
        // its children.
        LayoutInflater.from(context).inflate(R.layout.layout_details_goods_detail, this);
        mRecyclerView = findViewById(R.id.recyclerView_rich_goods_detail);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new GoodsDetailRichAdapter(R.layout.item_rich_goods_detail, list);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = findViewById(R.id.ll_empty_details_goods_detail);
        mRichTextView = findViewById(R.id.richtext_goods_detail);
        // The cache directory is set once here, before setRichData can call RichText.from.
        RichText.initCacheDir(context);
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
        setDetail();
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
        setDetail();
    }

    public void setRichData(String content) {
        if(!StringUtils.isEmpty(content)){
            // The returned handle is kept so onDetachedFromWindow can clear it.
            richText = RichText.from(content).singleLoad(false).into(mRichTextView);

        }else {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private  void setDetail(){
        // Rows are rebuilt from scratch, so a field that is still null adds no row instead of
        // leaving an old one behind.
        list.clear();
        if(brand != null){
            Set set = new Set();
            set.setTitle("品牌");
            set.setText(brand.getBrandName());
            list.add(set);
        }

        if (goodsInfo != null){
            String expireTime = goodsInfo.getExpireTime();
            String batchNumber = goodsInfo.getBatchNumber();
            // Empty expiry or batch values are skipped, so goodsInfo may add zero, one or two
            // rows.
            if (!StringUtils.isEmpty(expireTime)){
                Set set = new Set();
                set.setTitle("有效期");
                set.setText(expireTime);
                list.add(set);
            }
            if (!StringUtils.isEmpty(batchNumber)){
                Set set = new Set();
                set.setTitle("批次号");
                set.setText(batchNumber);
                list.add(set);
            }
        }
        setViewLayoutParams();
        mAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (richText != null) {
            richText.clear();
            richText = null;
        }
    }


    /**
     * Sizes the RecyclerView to fit its rows instead of letting it scroll: each row counts as
     * 32dp, plus one pixel. With brand, expiry and batch all present the list holds 3 rows, so the
     * height is the pixel value of 96dp plus 1; with no rows it is 1 pixel.
     */
    private void  setViewLayoutParams(){
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        int listSize = ListUtil.size(list);
        layoutParams.height = DpUtil.dip2px(getContext(),32 * listSize) + 1;
        mRecyclerView.setLayoutParams(layoutParams);
    }
}
