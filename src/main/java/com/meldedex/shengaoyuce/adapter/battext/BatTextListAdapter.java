/*
 * Fills a ListView row for each BatText. On every call a new view is inflated from the layout
 * passed to the constructor and given the item's id as its view id. The time, id and template are
 * then written into three TextViews, with the time formatted by MyUtil.formatDateTime.
 */
package com.meldedex.shengaoyuce.adapter.battext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.battext.BatText;
import com.meldedex.shengaoyuce.model.battext.BatTextListCallback;
import com.meldedex.shengaoyuce.utils.MyUtil;

import java.util.List;

public class BatTextListAdapter  extends ArrayAdapter<BatText> {

    private int layoutId;
    private BatTextListCallback callback;

    public BatTextListAdapter(@NonNull Context context, int resource, @NonNull List<BatText> objects) {
        super(context, resource, objects);
        this.layoutId = resource;
    }

    public void setCallback(BatTextListCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BatText item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutId,parent,false);
        // Two items with the same id give two rows with the same view id.
        view.setId(item.getId());
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_time.setText(MyUtil.formatDateTime(item.getTime()));
        TextView tv_id = view.findViewById(R.id.tv_id);
        // String.valueOf is needed because setText with a plain int would treat it as a string
        // resource id.
        tv_id.setText(String.valueOf(item.getId()));
        TextView tv_template = view.findViewById(R.id.tv_template);
        tv_template.setText(item.getTemplate());
        return view;
    }
}
