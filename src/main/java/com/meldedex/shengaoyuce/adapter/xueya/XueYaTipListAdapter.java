/*
 * Turns a list of tips into title-and-summary rows; it attaches no listeners, so row taps are left
 * to the list view's own item click handling.
 */
package com.meldedex.shengaoyuce.adapter.xueya;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.xueya.XueYaTip;
import com.meldedex.shengaoyuce.model.xueya.XueYaTipCallback;

import java.util.List;

/**
 * 贴士列表的adapter: each row shows a tip's title and summary; the row view's id is the tip id.
 */
public class XueYaTipListAdapter extends ArrayAdapter<XueYaTip> {

    private int layoutResId;
    private XueYaTipCallback callback;

    public XueYaTipListAdapter(@NonNull Context context, int resource, @NonNull List<XueYaTip> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    public void setCallback(XueYaTipCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // getItem returns the element at this position in the list given to the constructor, so
        // rows follow that list's order.
        XueYaTip tip = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        // With the tip id on the row view, an item click handler can read it back through
        // view.getId().
        view.setId(tip.getId());
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(tip.getTitle());
        TextView tv_summary = view.findViewById(R.id.tv_summary);
        tv_summary.setText(tip.getSummary());
        return view;
    }
}
