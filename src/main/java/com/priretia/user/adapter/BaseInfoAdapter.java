/*
 * Renders a list of Set title/text pairs as a profile form. Each row holds both an editable
 * CommonEditItem and a tappable SuperTextView, and the title decides which one is shown. Rows
 * titled "所在地区" show the SuperTextView, whose click asks the host to pick an area; every other row
 * shows the edit item, whose text changes are reported with the row position. The adapter does not
 * write edits back into the Set; the host reacts through BaseInfoAdapterInterface.
 */
package com.priretia.user.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Set;
import com.priretia.base.weight.CommonEditItem;
import com.priretia.user.R;

import java.util.List;

public class BaseInfoAdapter extends BaseQuickAdapter<Set, BaseViewHolder> {
    /**
     * Host listener; both callbacks check it for null, so rows stay inert until it is set.
     */
    private BaseInfoAdapterInterface anInterface;

    public void setAnInterface(BaseInfoAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public BaseInfoAdapter(int layoutResId, @Nullable List<Set> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Set set) {
        CommonEditItem editItem = helper.getView(R.id.cei_base_info_item);
        SuperTextView superTextView = helper.getView(R.id.tv_base_info_item);
        // Title and text are set on both views whatever is visible, so a recycled row switching
        // between the two kinds is fully bound either way.
        editItem.setVisibility(set.getTitle().equals("所在地区") ? View.GONE : View.VISIBLE);
        superTextView.setVisibility(set.getTitle().equals("所在地区") ? View.VISIBLE : View.GONE);
        editItem.setTitle(set.getTitle());
        editItem.setText(set.getText());
        superTextView.setLeftString(set.getTitle());
        superTextView.setRightString(set.getText());
        // The "联系方式" row takes digits only, at most 11 characters. A recycled row bound to
        // another title gets the plain text field back.
        if(set.getTitle().equals("联系方式")){
            editItem.setInputMaxLength(11);
            editItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editItem.setInputMaxLength(Integer.MAX_VALUE);
            editItem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        // The "账号" and "业务员" rows are greyed out and read-only; the others are editable.
        if (set.getTitle().equals("账号") || set.getTitle().equals("业务员")){
            editItem.setTextColor(mContext.getResources().getColor(R.color.color909090));
            editItem.setEditEnable(false);
        } else {
            editItem.setTextColor(mContext.getResources().getColor(R.color.color333333));
            editItem.setEditEnable(true);
        }
        // The listener is replaced on each bind, and the position is read with getLayoutPosition
        // when the event fires, so a recycled row reports the position it holds now.
        editItem.setAnInterface(new CommonEditItem.CommonEditItemInterface() {
            @Override
            public void textChange(CommonEditItem item, String str) {
                if (anInterface != null) anInterface.inputTextChange(helper.getLayoutPosition(), str);
            }
        });
        superTextView.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                if (anInterface != null) anInterface.selectArea(helper.getLayoutPosition());
            }
        });
    }

    /**
     * Both callbacks give the adapter position; the host maps it to its own list to find the Set.
     */
    public interface BaseInfoAdapterInterface {
        void selectArea(int position);
        void inputTextChange(int position, String str);
    }
}
