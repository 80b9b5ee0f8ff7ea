/*
 * Draws one ListView row per Weight record showing the time, the weight in kg, the stored change
 * value as a signed coloured number, the weight-state name cut to 8 characters, and the BMI and
 * body-fat value. BMI and body fat come from a BmiCalcuate built from the person's height string,
 * this record's weight string, the person's sex, and an age worked out from the birthday at the
 * record's write time.
 */
package com.meldedex.shengaoyuce.adapter.bmical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.bmical.BmiCalcuate;
import com.meldedex.shengaoyuce.model.bmical.Weight;
import com.meldedex.shengaoyuce.utils.MyUtil;

import java.util.List;

public class WeightListAdapter extends ArrayAdapter<Weight> {

    private int layoutId;

    public WeightListAdapter(@NonNull Context context, int resource, @NonNull List<Weight> objects) {
        super(context, resource, objects);
        this.layoutId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Weight item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutId,parent,false);
        view.setId(item.getId());

        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_time.setText(MyUtil.formatDateTime(item.getWriteTime()));

        TextView tv_weight = view.findViewById(R.id.tv_weight);
        tv_weight.setText(item.getWeightStr()+"kg");

        TextView tv_change = view.findViewById(R.id.tv_change);

        // A null change is shown as 无; otherwise the value is rounded by MyUtil.roundFloat before
        // its sign picks the text and colour.
        if(item.getWeightValue() == null){
            tv_change.setText("无");
        }else{
            Float change = item.getWeightValue();
            change = MyUtil.roundFloat(change);
            // Positive values get an explicit plus sign and red, while negatives already carry a
            // minus and get green. For example, 0.5 shows +0.5kg in red and -0.5 shows -0.5kg in
            // green. A value that rounds to exactly zero shows --- in the layout's default colour.
            if(change > 0){
                tv_change.setText("+"+change+"kg");
                tv_change.setTextColor(
                        ContextCompat.getColor(this.getContext(),R.color.xui_config_color_red)
                );
            }else if(change < 0){
                tv_change.setText(change+"kg");
                tv_change.setTextColor(
                        ContextCompat.getColor(this.getContext(),R.color.xui_btn_green_select_color)
                );
            }else{
                tv_change.setText("---");
            }
        }

        TextView tv_weightstate = view.findViewById(R.id.tv_weightstate);
        tv_weightstate.setText(MyUtil.truncate(item.getWeightState().getName(),8));

        // The age is taken at the record's write time rather than today, so older records keep the
        // age the person had then.
        BmiCalcuate bmiCalcuate = new BmiCalcuate(
                Float.valueOf(item.getPerson().getTallStr()),
                Float.valueOf(item.getWeightStr()),
                item.getPerson().getSex(),
                MyUtil.calculateAge(item.getPerson().getBirthday(),item.getWriteTime())
        );

        TextView tv_bmi = view.findViewById(R.id.tv_bmi);
        tv_bmi.setText(""+bmiCalcuate.getBmi()+"");

        TextView tv_tizhilv = view.findViewById(R.id.tv_tizhilv);
        tv_tizhilv.setText(bmiCalcuate.getBodyFat()+"%");

        return view;
    }
}
