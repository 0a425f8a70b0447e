/*
 * Draws a logistics tracking timeline from raw maps, taking the description from the "context" key
 * and the timestamp from the "time" key. Each row's position in the data decides which marker icon
 * and connector lines it shows, and all text is drawn in one fixed color.
 */
package com.pelsania.module_car.adapter;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelsania.module_car.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class LogisticsAdapter extends BaseQuickAdapter<Map, BaseViewHolder> {

    public LogisticsAdapter(int layoutResId, @Nullable List<Map> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Map item) {
        // Both casts assume the values are Strings. A value of another type throws
        // ClassCastException, while a missing key yields null, which goes through
        // StringUtils.getString.
        String info = (String) item.get("context");
        String date = (String) item.get("time");
        Resources resource = mContext.getResources();
        int position = helper.getLayoutPosition();
        List data = getData();
        int color = resource.getColor(R.color.color333333);
        // With 3 rows: row 0 shows the new icon and long line only. Row 1 shows the old icon and
        // both lines. Row 2 shows the old icon and short line only. A single row shows no icon and
        // no lines.
        helper.setGone(R.id.iv_new, helper.getLayoutPosition() == 0 && data.size() > 1)
                .setGone(R.id.iv_old, helper.getLayoutPosition() != 0 && data.size() > 1)
                .setGone(R.id.v_short_line, helper.getLayoutPosition() != 0)
                .setGone(R.id.v_long_line, helper.getLayoutPosition() != data.size() - 1)
                .setTextColor(R.id.tv_info, color)
                .setTextColor(R.id.tv_date, color)
                .setText(R.id.tv_info, StringUtils.getString(info))
                .setText(R.id.tv_date, StringUtils.getString(date));
    }
}
