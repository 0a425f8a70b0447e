// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip): selects tabs of a PageNavigationView and reports selections.
package me.majiajie.pagerbottomtabstrip;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/**
 * Lacks the library's setupWithViewPager and message-number methods.
 */
public class NavigationController {
    private final List<BaseTabItem> mItems;
    private final List<OnTabItemSelectedListener> mListeners = new ArrayList<>();
    private int mSelected = -1;

    NavigationController(List<BaseTabItem> items) {
        mItems = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            BaseTabItem item = items.get(i);
            item.setChecked(false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == mSelected) {
                        for (OnTabItemSelectedListener listener : new ArrayList<>(mListeners)) {
                            listener.onRepeat(index);
                        }
                    } else {
                        select(index);
                    }
                }
            });
        }
        if (!items.isEmpty()) {
            mSelected = 0;
            items.get(0).setChecked(true);
        }
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * Checks tab index and reports onSelected(index, old) to the listeners; nothing happens if it is already
     * selected or out of range.
     */
    public void setSelect(int index) {
        if (index >= 0 && index < mItems.size() && index != mSelected) {
            select(index);
        }
    }

    public int getSelected() {
        return mSelected;
    }

    private void select(int index) {
        int old = mSelected;
        if (old >= 0) {
            mItems.get(old).setChecked(false);
        }
        mSelected = index;
        mItems.get(index).setChecked(true);
        for (OnTabItemSelectedListener listener : new ArrayList<>(mListeners)) {
            listener.onSelected(index, old);
        }
    }
}
