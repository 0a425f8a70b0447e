/*
 * Poster header holding a single title line, inflated into this layout at construction, with a
 * helper that reports where the title ends vertically.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;

public class PosterTopView extends RelativeLayout {

    private TextView mTitleTv;
    private float titleHeight;

    public PosterTopView(Context context) {
        super(context);
        initView(context);
    }

    public PosterTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PosterTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_poster_top, this);
        mTitleTv = (TextView) view.findViewById(R.id.tv_title_poster_top);
    }

    public void setTitle(String title) {
        mTitleTv.setText(StringUtils.getString(title));
    }

    /**
     * Sum of the title's top offset inside this layout and its measured height, which is its
     * bottom edge. A title at top 24 with height 40 gives 64. Both values are 0 until measure and
     * layout have run.
     */
    public int getTitleMeHeight(){
        int h = mTitleTv.getMeasuredHeight();
        int top = mTitleTv.getTop();
        return  h + top;
    }
}
