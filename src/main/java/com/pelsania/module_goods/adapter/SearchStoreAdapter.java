/*
 * Binds store search results, with each Store row showing the store name, supplier name, minimum
 * order price and a logo. A null item returns early, leaving the recycled row's previous content
 * in place.
 */
package com.pelsania.module_goods.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.pelsania.module_goods.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Store;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;

import java.util.List;

public class SearchStoreAdapter extends BaseQuickAdapter<Store, BaseViewHolder> {


    public SearchStoreAdapter(int layoutResId, @Nullable List<Store> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Store store) {
        if(store == null){
            return;
        }

        ImageView imageView = helper.getView(R.id.iv_store_logo_search_store_item);

        helper.setText(R.id.tv_store_name_search_store_item, StringUtils.getString(store.getStoreName()));
        helper.setText(R.id.tv_company_name_search_store_item, StringUtils.getString(store.getSupplierName()));
        // The minimum-order text is built as "￥" followed by PriceUtils.decimalTwoTrans of the
        // start price, then "起送".
        helper.setText(R.id.tv_start_price_search_store_item, "￥" + PriceUtils.decimalTwoTrans(store.getStoreStartPrice()) + "起送");

        // The logo corners are rounded with a 5 dp radius converted to pixels, and the placeholder
        // drawable also serves as the error image.
        Glide.with(mContext)
                .load(store.getStoreLogo())
                .apply(new RequestOptions().error(R.drawable.icon_placeholder).placeholder(R.drawable.icon_placeholder).transform(new RoundedCorners(DpUtil.dip2px(mContext, 5))))
                .into(imageView);
    }
}
