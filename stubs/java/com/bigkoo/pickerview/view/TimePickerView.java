// Stand-in for Android-PickerView (com.bigkoo.pickerview): wheels for the chosen date/time fields within a range; confirming hands the date to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int DAY = 2;

    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final int[] mStart;
    private final int[] mEnd;
    /** The selected year, month (from 0), day, hour, minute and second. */
    private final int[] mValues;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        mStart = pickerOptions.startDate != null ? fieldsOf(pickerOptions.startDate) : new int[]{1900, 0, 1, 0, 0, 0};
        mEnd = pickerOptions.endDate != null ? fieldsOf(pickerOptions.endDate) : new int[]{2100, 11, 31, 23, 59, 59};
        mValues = fieldsOf(pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance());
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            final String label = pickerOptions.timeLabels[i] == null ? "" : pickerOptions.timeLabels[i];
            NumberPicker wheel = addWheel();
            wheel.setVisibility(pickerOptions.type[i] ? View.VISIBLE : View.GONE);
            // The library draws the time label once beside the centre row by default. Here the
            // Formatter appends it to every value on the wheel.
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // Calendar months count from 0.
                    return (FIELDS[index] == Calendar.MONTH ? value + 1 : value) + label;
                }
            });
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    mValues[index] = newVal;
                    updateWheels(index + 1);
                }
            });
            mWheels[i] = wheel;
        }
        updateWheels(0);
    }

    private static int[] fieldsOf(Calendar calendar) {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = calendar.get(FIELDS[i]);
        }
        return values;
    }

    /** Recomputes the range of each wheel from {@code from} on, given the fields before it. */
    private void updateWheels(int from) {
        for (int i = from; i < FIELDS.length; i++) {
            int min = i == DAY ? 1 : 0;
            int max;
            switch (FIELDS[i]) {
                case Calendar.YEAR:
                    min = mStart[i];
                    max = mEnd[i];
                    break;
                case Calendar.MONTH:
                    max = 11;
                    break;
                case Calendar.DAY_OF_MONTH:
                    max = new GregorianCalendar(mValues[0], mValues[1], 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case Calendar.HOUR_OF_DAY:
                    max = 23;
                    break;
                default:
                    max = 59;
                    break;
            }
            if (sameBefore(mStart, i)) {
                min = Math.max(min, mStart[i]);
            }
            if (sameBefore(mEnd, i)) {
                max = Math.min(max, mEnd[i]);
            }
            mValues[i] = Math.max(min, Math.min(max, mValues[i]));
            NumberPicker wheel = mWheels[i];
            if (min > wheel.getMaxValue()) {
                wheel.setMaxValue(max);
                wheel.setMinValue(min);
            } else {
                wheel.setMinValue(min);
                wheel.setMaxValue(max);
            }
            wheel.setValue(mValues[i]);
            wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
        }
    }

    /** Whether the fields before index {@code count} equal those of {@code bound}. */
    private boolean sameBefore(int[] bound, int count) {
        for (int i = 0; i < count; i++) {
            if (bound[i] != mValues[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4], mValues[5]);
            // The library passes the view that was given to show(View). This stub has no such
            // overload and always passes null.
            mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), null);
        }
    }
}
