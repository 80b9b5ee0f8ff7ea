// Stand-in for XUI's XUISimpleAdapter (com.xuexiang:xui, not served here): a ListView adapter that
// holds AdapterItems and shows each title in a TextView.
package com.xuexiang.xui.adapter.simple;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each item as a single-line TextView built in code that holds only the title, whereas XUI's
 * adapter inflates its own item layout.
 */
public class XUISimpleAdapter extends BaseAdapter {

    private final Context context;
    private final List<AdapterItem> items;

    public XUISimpleAdapter(Context context, List<AdapterItem> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<AdapterItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdapterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            int padH = dp(16);
            int padV = dp(12);
            textView.setPadding(padH, padV, padH, padV);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
        }
        textView.setText(getItem(position).getTitle());
        return textView;
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
