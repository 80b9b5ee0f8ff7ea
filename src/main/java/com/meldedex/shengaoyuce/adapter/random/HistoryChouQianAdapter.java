/*
 * Turns each stored draw record into one list row: getView fills the row's text views from the
 * record, maps its mode constant to a label by comparing against RandomChouQianFragment's
 * constants, and formats its timestamp with formatTime. Every label gets the same text size from
 * textSize.
 */
package com.meldedex.shengaoyuce.adapter.random;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.random.RandomChouQianFragment;
import com.meldedex.shengaoyuce.model.random.HistoryChouQian;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 抽签历史数据adapter
 */
public class HistoryChouQianAdapter extends ArrayAdapter<HistoryChouQian> {

    /**
     * Layout resource given to the constructor; getView inflates it for each row.
     */
    private int layoutResId;
    /**
     * Text size for every label in the row; setTextSize(float) reads it as scaled pixels.
     */
    private float textSize = 12f;

    public HistoryChouQianAdapter(@NonNull Context context, int resource, @NonNull List<HistoryChouQian> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    /**
     * Reads the value as milliseconds since the epoch and renders it in the device's default time
     * zone as a year-month-day hour:minute:second string. A new formatter is built per call, so no
     * SimpleDateFormat instance is shared between calls.
     */
    public String formatTime(Long longtime){
        Date date = new Date(longtime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        HistoryChouQian hc = getItem(position);
        //加载布局
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent,false);
        //根据布局中的控件id实例化 并赋值
        view.setId(hc.getId());
        TextView hc_id = view.findViewById(R.id.hc_id);
        hc_id.setText("编号：" + hc.getId());
        hc_id.setTextSize(textSize);
        TextView hc_mingdan = view.findViewById(R.id.hc_mingdan);
        // The stored list number is shown plus one, so a stored 0 reads as 名单1 and a stored 2 as
        // 名单3.
        hc_mingdan.setText("名单" + (hc.getMingdan()+1));
        hc_mingdan.setTextSize(textSize);
        TextView hc_moshi = view.findViewById(R.id.hc_moshi);
        // A mode equal to neither constant leaves the layout's own text in the label, though its
        // size is still set below.
        if (RandomChouQianFragment.MODE_DECREASE == hc.getMode()){
            hc_moshi.setText("递减模式");
        } else if (RandomChouQianFragment.MODE_REPEAT == hc.getMode()){
            hc_moshi.setText("重复模式");
        }
        hc_moshi.setTextSize(textSize);
        TextView hc_chouqian_num = view.findViewById(R.id.hc_chouqian_num);
        hc_chouqian_num.setText("抽签数量：" + hc.getChouqianNum());
        hc_chouqian_num.setTextSize(textSize);
        TextView hc_time = view.findViewById(R.id.hc_time);
        hc_time.setText(formatTime(hc.getTime()));
        hc_time.setTextSize(textSize);
        TextView hc_below_num = view.findViewById(R.id.hc_below_num);
        hc_below_num.setText("剩余数量：" + hc.getBelowNum());
        hc_below_num.setTextSize(textSize);
        TextView hc_result = view.findViewById(R.id.hc_result);
        hc_result.setText(hc.getResult());
        hc_result.setTextSize(textSize);
        return view;
    }
}
