// Stand-in for Android-PickerView (com.bigkoo.pickerview): up to three linked option wheels; confirming hands the three indexes to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final NumberPicker mWheel3;
    private List<T> mOptions1 = Collections.emptyList();
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel3 = addWheel();
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshWheel2();
            }
        });
        mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshWheel3();
            }
        });
    }

    /** Level 2 and 3 lists are indexed by the choices above them. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items != null ? options1Items : Collections.<T>emptyList();
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        mWheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mWheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setItems(mWheel1, mOptions1, mPickerOptions.label1, 0);
        refreshWheel2();
    }

    private void refreshWheel2() {
        int i1 = mWheel1.getValue();
        List<T> items = mOptions2 != null && i1 < mOptions2.size() ? mOptions2.get(i1) : null;
        setItems(mWheel2, items, mPickerOptions.label2, mPickerOptions.isRestoreItem ? 0 : mWheel2.getValue());
        refreshWheel3();
    }

    private void refreshWheel3() {
        int i1 = mWheel1.getValue();
        int i2 = mWheel2.getValue();
        List<T> items = null;
        if (mOptions3 != null && i1 < mOptions3.size()) {
            List<List<T>> level = mOptions3.get(i1);
            items = level != null && i2 < level.size() ? level.get(i2) : null;
        }
        setItems(mWheel3, items, mPickerOptions.label3, mPickerOptions.isRestoreItem ? 0 : mWheel3.getValue());
    }

    private void setItems(NumberPicker wheel, List<T> items, String label, int select) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                // The library draws the label once beside the centre row by default. This stub
                // appends it to every entry's text.
                texts.add(label == null || label.isEmpty() ? String.valueOf(item) : item + label);
            }
        }
        if (texts.isEmpty()) {
            texts.add("");
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.size() - 1);
        wheel.setDisplayedValues(texts.toArray(new String[0]));
        wheel.setValue(Math.max(0, Math.min(select, texts.size() - 1)));
        wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // The library passes the view that was given to show(View). This stub has no such
            // overload and always passes null.
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(),
                    mWheel3.getValue(), null);
        }
    }
}
