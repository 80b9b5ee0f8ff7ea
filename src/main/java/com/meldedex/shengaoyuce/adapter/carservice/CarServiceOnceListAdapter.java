/*
 * Lists CarServiceOnce records, each row showing its time, its mileage and the names of its
 * service items joined into one line. Edit and delete taps, on either the icon or the text, go to
 * the CarServiceOnceListCallback set through setListCallback together with the record's once id.
 * Delete also passes the row position. The callback must be set before any of these is tapped, and
 * each getView call inflates a new row.
 */
package com.meldedex.shengaoyuce.adapter.carservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnce;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceItem;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceListCallback;
import com.meldedex.shengaoyuce.utils.MyUtil;

import java.util.List;

/**
 * 一次性美容护理项目Adapter
 */
public class CarServiceOnceListAdapter extends ArrayAdapter<CarServiceOnce> {

    /**
     * Layout resource from the constructor; every row is inflated from it.
     */
    private int layoutResId;
    /**
     * Receives edit and delete taps, and stays null until setListCallback is called.
     */
    private CarServiceOnceListCallback listCallback;

    public void setListCallback(CarServiceOnceListCallback callback) {
        this.listCallback = callback;
    }

    /**
     * ArrayAdapter keeps the list and serves getItem and the count from it.
     */
    public CarServiceOnceListAdapter(@NonNull Context context, int resource, @NonNull List<CarServiceOnce> list) {
        super(context, resource, list);
        this.layoutResId = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CarServiceOnce carServiceOnce = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        view.setId(carServiceOnce.getOnceId());
        //结束时间
        TextView currentTimeView = view.findViewById(R.id.tv_currrent_time);
        // MyUtil.formatDate turns the stored time into display text, as the car list does for its
        // registration time.
        currentTimeView.setText(MyUtil.formatDate(carServiceOnce.getCurrentTime()));
        //里程数
        final TextView currentKmView = view.findViewById(R.id.tv_current_km);
        // currentKm is shown as the mileage in KM.
        currentKmView.setText(carServiceOnce.getCurrentKm() + "KM");
        //美容护理详情
        TextView item = view.findViewById(R.id.tv_item);
        String itemStr = "";
        int index = 0;
        // Service item names are joined with " | " and none after the last; three items give two
        // separators, no items an empty line.
        for (CarServiceOnceItem onceItem : carServiceOnce.getItems()) {
            itemStr += onceItem.getServiceItemName();
            index++;
            if (index < carServiceOnce.getItems().size()) {
                itemStr += " | ";
            }
        }
        item.setText(itemStr);
        //修改
        AppCompatImageView iv_edit = view.findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon and the edit text both send the once id to onEdit; keep the two
                // in step.
                listCallback.onEdit(carServiceOnce.getOnceId());
            }
        });
        TextView tv_edit = view.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listCallback.onEdit(carServiceOnce.getOnceId());
            }
        });
        //删除
        AppCompatImageView iv_del = view.findViewById(R.id.iv_del);
        // Delete passes the once id and the row position captured when this row was built.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listCallback.onDelete(carServiceOnce.getOnceId(), position);
            }
        });
        TextView tv_del = view.findViewById(R.id.tv_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the delete icon; keep the two in step.
                listCallback.onDelete(carServiceOnce.getOnceId(), position);
            }
        });
        return view;
    }
}
