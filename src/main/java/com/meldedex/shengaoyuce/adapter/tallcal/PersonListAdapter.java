/*
 * Builds one member row per Person: getView shows the name plus a detail line of sex and formatted
 * birthday, and wires the row's edit, delete and record controls to a PersonListCallback. The
 * adapter changes no data itself; each click is handed to the callback with the member's id, and
 * delete also passes the row position, so the callback's owner decides what happens.
 */
package com.meldedex.shengaoyuce.adapter.tallcal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.tallcal.Person;
import com.meldedex.shengaoyuce.model.tallcal.PersonListCallback;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.List;

/**
 * 成员列表的adapter
 */
public class PersonListAdapter extends ArrayAdapter<Person> {

    private int layoutResId;
    /**
     * Read when a click happens, not when the row is built, so setCallback must run before the
     * user taps a control but may come after the rows are drawn.
     */
    private PersonListCallback callback;

    public PersonListAdapter(@NonNull Context context, int resource, @NonNull List<Person> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    //设置回调函数
    public void setCallback(PersonListCallback callback){
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final Person person = getItem(position);
        //加载布局
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent,false);
        //根据布局中的控件id实例化 并赋值
        view.setId(person.getPersonId());
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(person.getName());
        String detail = "";
        // Sex 0 maps to 男; every other value maps to 女.
        if (0 == person.getSex()){
            detail += "男";
        } else {
            detail += "女";
        }
        // For a male member the detail reads 男 | 出生日期： followed by whatever MyUtil.formatDate
        // returns for the birthday.
        detail += " | 出生日期：" + MyUtil.formatDate(person.getBirthday());
        TextView tv_detail = view.findViewById(R.id.tv_detail);
        tv_detail.setText(detail);
        AppCompatImageView iv_edit = view.findViewById(R.id.iv_edit);
        // The icon and its text label fire the same callback, so tapping either one has the same
        // effect.
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.editPerson(person.getPersonId());
            }
        });
        TextView tv_edit = view.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.editPerson(person.getPersonId());
            }
        });
        AppCompatImageView iv_del = view.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index this row had when getView ran; it is passed along with the
                // person id.
                callback.deletePerson(person.getPersonId(),position);
            }
        });
        TextView tv_del = view.findViewById(R.id.tv_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.deletePerson(person.getPersonId(),position);
            }
        });
        // Tapping the image asks the callback to show the member's height records, keyed by person
        // id.
        RadiusImageView image_tall_record = view.findViewById(R.id.image_tall_record);
        image_tall_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showTallRecord(person.getPersonId());
            }
        });
        return view;
    }
}
