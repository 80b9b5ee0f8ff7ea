// Stand-in for XUI's WidgetUtils (com.xuexiang:xui, not served here): initSpinnerStyle puts the items
// into the spinner through a plain ArrayAdapter (item id == position).
package com.xuexiang.xui.utils;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

public final class WidgetUtils {

    private WidgetUtils() {
    }

    public static void initSpinnerStyle(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
