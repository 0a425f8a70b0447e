/*
 * Builds a grouped tools list from SetSection groups; every group has a header, a footer and its
 * Set children, each with a fixed layout. Headers show the section title and text, and only the
 * first group's header shows a right-hand area, whose click reports the group position through
 * ToolAdapterInterface. Each child sets a MessageTextView's title, icon and message count, and the
 * icon is looked up by drawable resource name at bind time.
 */
package com.priretia.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priretia.base.bean.Set;
import com.priretia.base.bean.SetSection;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.MessageTextView;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MeToolAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Only the reference is stored and group and child counts are read from it on every query, so
     * changes to it need a notify call on the adapter.
     */
    private List<SetSection> list;
    private ToolAdapterInterface anInterface;

    public MeToolAdapter(Context context, List<SetSection> list) {
        super(context);
        this.list = list;
    }

    public void setAnInterface(ToolAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    public int getGroupCount() {
        return ListUtil.size(list);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ListUtil.size(list.get(groupPosition).getList());
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group, including one with no children, gets both a header and a footer.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.layout_header_item_me_tool;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return R.layout.layout_footer_item_me_tool;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_me_tool;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        SetSection section = list.get(groupPosition);
        holder.setText(R.id.tv_title_layout_header_item, StringUtils.getString(section.getTitle()));
        holder.setText(R.id.tv_text_layout_header_item, StringUtils.getString(section.getText()));
        // The right-hand area is shown only for group 0.
        holder.setVisible(R.id.ll_right_layout_header_item, groupPosition == 0);
        // The click is bound on every header, but the area can be tapped only where it is visible,
        // which is group 0.
        RxView.clicks((LinearLayout)holder.get(R.id.ll_right_layout_header_item))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (anInterface != null) anInterface.headerRightClick(groupPosition);
                    }
                });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Set set = list.get(groupPosition).getList().get(childPosition);
        MessageTextView messageTextView = holder.get(R.id.mtv_item_me_tool);
        messageTextView.setTitle(StringUtils.getString(set.getTitle()));
        // getIdentifier looks up the icon name as a drawable in the app's own package and returns
        // 0 when no resource of that name exists.
        messageTextView.setImgVSrc(mContext.getResources().getIdentifier(set.getIcon(),"drawable",mContext.getPackageName()));
        messageTextView.setMsgNum(set.getNum());
    }

    public interface ToolAdapterInterface {
        void headerRightClick(int position);
    }
}
