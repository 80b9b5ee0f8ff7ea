/*
 * Renders each saved random-number draw as one list row: getView copies the record's range, count,
 * time and result into the row's text views, and turns its mode and sort constants into labels by
 * comparing them with the constants on RandomNumberFragment. formatTime supplies the timestamp
 * text, and textSize gives every label the same size.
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
import com.meldedex.shengaoyuce.fragment.random.RandomNumberFragment;
import com.meldedex.shengaoyuce.model.random.HistoryNumber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 抽取数字记录的adapter
 */
public class HistoryNumberAdapter extends ArrayAdapter<HistoryNumber> {

    /**
     * Row layout given at construction, inflated once per getView call.
     */
    private int layoutResId;
    private float textSize = 12f;

    public HistoryNumberAdapter(@NonNull Context context, int resource, @NonNull List<HistoryNumber> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    /**
     * Interprets the value as epoch milliseconds and formats it in the device's default time zone;
     * the Long is unboxed for the Date constructor, so a null value throws NullPointerException.
     */
    public String formatTime(Long longtime){
        Date date = new Date(longtime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        HistoryNumber hn = getItem(position);
        //加载布局
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent,false);
        //根据布局中的控件id实例化 并赋值
        view.setId(hn.getId());
        TextView hn_id = view.findViewById(R.id.hn_id);
        hn_id.setText("编号：" + hn.getId());
        hn_id.setTextSize(textSize);
        TextView hn_scope = view.findViewById(R.id.hn_scope);
        // The range is joined with a hyphen, so min 1 and max 100 show as 1-100.
        hn_scope.setText(hn.getMin() + "-" + hn.getMax());
        hn_scope.setTextSize(textSize);
        TextView hn_moshi = view.findViewById(R.id.hn_moshi);
        // A mode equal to neither constant leaves the layout's default text in place.
        if (RandomNumberFragment.MODE_NO_REPEAT== hn.getMode()){
            hn_moshi.setText("不可重复");
        } else if (RandomNumberFragment.MODE_REPEAT == hn.getMode()){
            hn_moshi.setText("可以重复");
        }
        hn_moshi.setTextSize(textSize);
        TextView hn_number_num = view.findViewById(R.id.hn_number_num);
        hn_number_num.setText("抽取数目："+hn.getNumberNum());
        hn_number_num.setTextSize(textSize);
        TextView hn_time = view.findViewById(R.id.hn_time);
        hn_time.setText(formatTime(hn.getTime()));
        hn_time.setTextSize(textSize);
        TextView hn_sort_type = view.findViewById(R.id.hn_sort_type);
        // The three sort constants are checked in turn; any other value leaves the label with its
        // layout text.
        if (RandomNumberFragment.SORT_NONE == hn.getSortType()){
            hn_sort_type.setText("不排序");
        } else if (RandomNumberFragment.SORT_ASC == hn.getSortType()){
            hn_sort_type.setText("升序");
        } else if (RandomNumberFragment.SORT_DESC== hn.getSortType()){
            hn_sort_type.setText("降序");
        }
        hn_sort_type.setTextSize(textSize);
        TextView hn_result = view.findViewById(R.id.hn_result);
        hn_result.setText(hn.getResult());
        hn_result.setTextSize(textSize);
        return view;
    }
}
