/*
 * Centered popup confirming a successful add, with an optional title and a layout that can be
 * swapped. The title may be set before or after the content is built: setup runs from both
 * setTitle and initPopupContent and applies the title only once the title text view exists.
 */
package com.priretia.base.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.priretia.base.R;
import com.lxj.xpopup.core.CenterPopupView;

public class AddSuccessPopup extends CenterPopupView {
    private TextView mTitleTv;
    private String title;

    public AddSuccessPopup(@NonNull Context context  ) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // A bindLayoutId of zero means no layout was bound, so the default popup_add_success is
        // used.
        if (bindLayoutId!=0){
            return bindLayoutId;
        }
        return R.layout.popup_add_success;
    }

    /**
     * 绑定不同layout使用
     * @param layoutId
     * @return
     */
    public AddSuccessPopup bindLayout(int layoutId) {
        bindLayoutId =layoutId;
        return this;
    }
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        mTitleTv = findViewById(com.lxj.xpopup.R.id.tv_title);
        setup();
    }
    /**
     * 标题文字初始化
     */
    protected void setup (){
        // Both checks are needed: before the content is built mTitleTv is null, and without a
        // title the view keeps its layout visibility.
        if (title!=null&&mTitleTv!= null){
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
    }

    public AddSuccessPopup setTitle(String title) {
        this.title = title;
        setup();
        return this;
    }
}
