/*
 * Builds one ListView row per BmicalHistory. A new view is inflated, given the item's id, and
 * filled with the record time, height in cm, weight in kg, age with the 岁 suffix and an icon
 * chosen by sex. BMI and the body-fat value are not read from the item. They are recomputed each
 * time the row is drawn, by a BmiCalcuate built from the parsed height and weight strings plus sex
 * and age.
 */
package com.meldedex.shengaoyuce.adapter.bmical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.bmical.BmiCalcuateFragment;
import com.meldedex.shengaoyuce.model.bmical.BmiCalcuate;
import com.meldedex.shengaoyuce.model.bmical.BmicalHistory;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.List;

public class BmicalHistoryListAdapter extends ArrayAdapter<BmicalHistory> {

    private int layoutId;

    public BmicalHistoryListAdapter(@NonNull Context context, int resource, @NonNull List<BmicalHistory> objects) {
        super(context, resource, objects);
        this.layoutId = resource;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BmicalHistory item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutId,parent,false);
        view.setId(item.getId());

        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_time.setText(MyUtil.formatDateTime(item.getWriteTime()));
        // Scales the 13sp base size by MyUtil.getFontScale; for example, a scale of 1.2 gives
        // 15.6sp.
        tv_time.setTextSize(MyUtil.getFontScale(this.getContext())*13f);

        TextView tv_tall = view.findViewById(R.id.tv_tall);
        tv_tall.setText(item.getTallStr()+"cm");

        TextView tv_weight = view.findViewById(R.id.tv_weight);
        tv_weight.setText(item.getWeightStr()+"kg");

        RadiusImageView imageView = view.findViewById(R.id.iv_sex);
        // 根据性别显示对应图标
        if(item.getSex() == BmiCalcuateFragment.maleIndex){
            imageView.setImageResource(R.drawable.ic_menu_sex_man);
        }else{
            imageView.setImageResource(R.drawable.ic_menu_sex_woman);
        }

        TextView tv_age = view.findViewById(R.id.tv_age);
        tv_age.setText(item.getAge()+"岁");
        // Float.valueOf throws NumberFormatException if either stored string is not a number, and
        // getView then fails for that row.
        BmiCalcuate bmiCalcuate = new BmiCalcuate(Float.valueOf(item.getTallStr()),Float.valueOf(item.getWeightStr()),item.getSex(),item.getAge());
        TextView tv_bmi = view.findViewById(R.id.tv_bmi);
        // Concatenating with the empty string turns the value into a String before setText.
        tv_bmi.setText(""+bmiCalcuate.getBmi()+"");

        TextView tv_tizhilv = view.findViewById(R.id.tv_tizhilv);
        tv_tizhilv.setText(bmiCalcuate.getBodyFat()+"%");

        return view;
    }
}
