/*
 * Shows one ListView row per Person with the name, a detail line, and action views that report
 * back through PersonListCallback. The detail line is built from sex, height and the formatted
 * birthday. The edit icon and the edit text both call onEdit with the person's id, and both delete
 * views call onDelete with the id and the row position. The weight-record image calls onSelect.
 * Every handler uses the callback field directly, so setCallback has to be called before any of
 * these views is clicked.
 */
package com.meldedex.shengaoyuce.adapter.bmical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.bmical.BmiCalcuateFragment;
import com.meldedex.shengaoyuce.model.bmical.Person;
import com.meldedex.shengaoyuce.model.bmical.PersonListCallback;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.List;

public class PersonListAdapter extends ArrayAdapter<Person> {

    private int layoutId;
    private PersonListCallback callback;

    public PersonListAdapter(@NonNull Context context, int resource, @NonNull List<Person> objects) {
        super(context, resource, objects);
        this.layoutId = resource;
    }

    public void setCallback(PersonListCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Person item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutId,parent,false);
        view.setId(item.getId());

        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(item.getName());

        // Example: a male person with tallStr 170 gives 男 | 身高：170cm | 出生日期： followed by the
        // formatted date.
        String detail = "";
        // Sex equal to maleIndex maps to 男; every other value maps to 女.
        if(item.getSex() == BmiCalcuateFragment.maleIndex){
            detail += "男";
        }else{
            detail += "女";
        }
        detail += " | ";
        detail += "身高："+item.getTallStr()+"cm";
        detail += " | ";
        detail += "出生日期："+MyUtil.formatDate(item.getBirthday());

        TextView tv_detail = view.findViewById(R.id.tv_detail);
        tv_detail.setText(detail);

        AppCompatImageView iv_edit = view.findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured for each row, so a click reports the id of the row it was drawn
                // for.
                callback.onEdit(item.getId());
            }
        });

        TextView tv_edit = view.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onEdit(item.getId());
            }
        });

        AppCompatImageView iv_del = view.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index at the time the row was drawn; the handler removes nothing
                // itself, so the callback receives both the id and that index.
                callback.onDelete(item.getId(),position);
            }
        });

        TextView tv_del = view.findViewById(R.id.tv_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDelete(item.getId(),position);
            }
        });

        RadiusImageView iv_view = view.findViewById(R.id.image_weight_record);
        iv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image selects the person by id instead of editing it.
                callback.onSelect(item.getId());
            }
        });

        return view;
    }
}
