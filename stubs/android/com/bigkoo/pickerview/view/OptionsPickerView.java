// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): one column of options
// (the only form this app uses), shown by each item's toString().
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items = new ArrayList<>();
    private NumberPicker picker;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    @Override
    void addColumns(LinearLayout columns) {
        picker = null;
        if (items.isEmpty()) {
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker = column(columns, "options1", 0, names.length - 1, 0);
        picker.setDisplayedValues(names);
    }

    @Override
    void submit() {
        // With nothing to choose from, confirming only closes the picker.
        if (picker != null) {
            options.optionsSelectListener.onOptionsSelect(picker.getValue(), 0, 0, null);
        }
    }
}
