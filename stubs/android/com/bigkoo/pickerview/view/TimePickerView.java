// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview): one column per field shown by
// setType (tags "year", "month", "day", "hour", "min", "second"); the date (year, month, day) stays within
// setRangDate, while hours, minutes and seconds always offer their whole range.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "min", "second"};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private Calendar initial;

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    void addColumns(LinearLayout columns) {
        initial = clamp(Calendar.getInstance());
        int[] min = {options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100, 12,
                initial.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            int value = initial.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            pickers[i] = options.type[i] ? column(columns, TAGS[i], min[i], max[i], value) : null;
        }
        for (int i = 0; i < 2; i++) {
            if (pickers[i] != null && pickers[2] != null) {
                pickers[i].setOnValueChangedListener((p, oldValue, newValue) ->
                        pickers[2].setMaxValue(compose(false).getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        }
    }

    @Override
    void submit() {
        options.timeSelectListener.onTimeSelect(clamp(compose(true)).getTime(), null);
    }

    /** The shown fields as picked, the hidden ones as initially set. */
    private Calendar compose(boolean withDay) {
        Calendar c = (Calendar) initial.clone();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (i != 2 && pickers[i] != null) {
                c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        if (withDay) {
            int day = pickers[2] != null ? pickers[2].getValue() : initial.get(Calendar.DAY_OF_MONTH);
            c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return c;
    }

    /** Moves a date outside the range to the nearest bound's date, keeping the time of day. */
    private Calendar clamp(Calendar c) {
        Calendar bound = options.startDate != null && day(c) < day(options.startDate) ? options.startDate
                : options.endDate != null && day(c) > day(options.endDate) ? options.endDate : null;
        if (bound != null) {
            c.set(bound.get(Calendar.YEAR), bound.get(Calendar.MONTH), bound.get(Calendar.DAY_OF_MONTH));
        }
        return c;
    }

    private static int day(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
