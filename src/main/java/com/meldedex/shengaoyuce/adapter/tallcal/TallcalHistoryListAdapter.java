/*
 * Shows each TallcalHistory as a row with its formatted write time and the dad and mum height
 * results followed by cm.
 */
package com.meldedex.shengaoyuce.adapter.tallcal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.tallcal.TallcalHistory;
import com.meldedex.shengaoyuce.utils.MyUtil;

import java.util.List;

/**
 * 历史数据adapter
 */
public class TallcalHistoryListAdapter extends ArrayAdapter<TallcalHistory> {

    private int layoutResId;

    public TallcalHistoryListAdapter(@NonNull Context context, int resource, @NonNull List<TallcalHistory> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TallcalHistory history = getItem(position);
        //加载布局
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent,false);
        //根据布局中的控件id实例化 并赋值
        view.setId(history.getHistoryId());
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_time.setText(MyUtil.formatDateTime(history.getWriteTime()));
        // Only the time label is resized, to 13 times the value from MyUtil.getFontScale, so a
        // scale of 1.5 gives 19.5; setTextSize(float) treats the value as scaled pixels.
        tv_time.setTextSize(MyUtil.getFontScale(getContext()) * 13);
        TextView tv_dad_tall = view.findViewById(R.id.tv_dad_tall);
        // The results are appended unchanged, so 172.5 shows as 172.5cm; these two labels keep the
        // layout's text size.
        tv_dad_tall.setText(history.getDadTallResult() + "cm");
        TextView tv_mum_tall = view.findViewById(R.id.tv_mum_tall);
        tv_mum_tall.setText(history.getMumTallResult() + "cm");
        return view;
    }
}
