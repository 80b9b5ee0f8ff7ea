/*
 * Renders a running count's members as read-only rows and forwards every press to one callback;
 * the adapter itself changes no count, so the display only updates when the list is rebuilt or the
 * adapter is notified.
 */
package com.meldedex.shengaoyuce.adapter.jishu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItem;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItemRunListCallback;

import java.util.List;

/**
 * 计数行Adapter: each row shows a member and its count. Minus calls onMinusClick, plus calls
 * onPlusClick and a tap on the row calls onRowClick, each with the member id and the row position.
 */
public class GroupCountItemRunListAdapter extends ArrayAdapter<GroupCountItem> {

    private int layoutResId;
    private GroupCountItemRunListCallback callback;

    public GroupCountItemRunListAdapter(@NonNull Context context, int resource, @NonNull List<GroupCountItem> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    /**
     * Must be set before the first tap, since each listener below calls it without a null check.
     */
    public void setCallback(GroupCountItemRunListCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final GroupCountItem item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        // The row view's id is the member id, so a handler given only the view can tell which
        // member it belongs to.
        view.setId(item.getItemId());
        // position is captured when the row is built and is the index into the adapter's list at
        // that moment.
        view.setOnClickListener(v -> callback.onRowClick(item.getItemId(), position));
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(item.getName());
        TextView tv_count = view.findViewById(R.id.tv_count);
        tv_count.setText(String.valueOf(item.getValue()));
        TextView tv_minus = view.findViewById(R.id.tv_minus);
        tv_minus.setOnClickListener(v -> callback.onMinusClick(item.getItemId(), position));
        TextView tv_plus = view.findViewById(R.id.tv_plus);
        tv_plus.setOnClickListener(v -> callback.onPlusClick(item.getItemId(), position));
        return view;
    }
}
