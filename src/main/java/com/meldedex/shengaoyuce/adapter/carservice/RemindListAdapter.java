/*
 * Shows each Remind as a row with only its message text; each getView call inflates a new row.
 */
package com.meldedex.shengaoyuce.adapter.carservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.carservice.Remind;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;

import java.util.List;

/**
 * 车辆保养提醒ListAdapter
 */
public class RemindListAdapter extends ArrayAdapter<Remind> {

    private int layoutResId;

    public RemindListAdapter(@NonNull Context context, int resource, @NonNull List<Remind> list) {
        super(context, resource, list);
        this.layoutResId = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Remind remind = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        view.setId(remind.getRemindId());
        //提醒信息
        TextView info = view.findViewById(R.id.tv_remind_info);
        // Each display of a row calls updateRemind with its remind id, so this database call
        // repeats whenever the list redraws this row.
        CarServiceDbUtil.updateRemind(getContext(), remind.getRemindId());
        info.setText(remind.getMessage());
        return view;
    }
}
