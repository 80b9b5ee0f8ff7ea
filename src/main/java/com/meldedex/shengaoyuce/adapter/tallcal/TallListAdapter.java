/*
 * Renders each height record as a list row with write time, height, weight and the change stored
 * for each. getView picks colors and placeholders: gains are green with a plus sign, losses red,
 * and zero or missing changes show a dash, while empty remarks or weights read 无. A record with a
 * remark gets a clickable 查看 label that opens showMessageDialog with the full remark text.
 */
package com.meldedex.shengaoyuce.adapter.tallcal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.tallcal.Tall;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.List;

/**
 * 身高记录列表的adapter
 */
public class TallListAdapter extends ArrayAdapter<Tall> {

    private int layoutResId;

    public TallListAdapter(@NonNull Context context, int resource, @NonNull List<Tall> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    //显示消息的弹出框
    private void showMessageDialog(String message){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.iconRes(R.drawable.ic_menu_about);
        builder.title("提示");
        builder.content(message);
        builder.positiveText("关闭");
        builder.show();
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final Tall tall = getItem(position);
        //加载布局
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent,false);
        //根据布局中的控件id实例化 并赋值
        view.setId(tall.getId());
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_time.setText(MyUtil.formatDateTime(tall.getWriteTime()));
        TextView tv_tall = view.findViewById(R.id.tv_tall);
        tv_tall.setText(tall.getTallResult() + "cm");
        TextView tv_tall_change = view.findViewById(R.id.tv_tall_change);
        // A null change shows as --- in the layout's text color.
        if (null == tall.getTallChange()){
            tv_tall_change.setText("---");
        } else {
            Float fc = MyUtil.toFloat(tall.getTallChange());
            // Float's string form carries its own minus sign, so only positive values need a
            // prefix: 1.5 shows as +1.5cm in green and -0.3 as -0.3cm in red, while exactly 0
            // falls through to ---.
            if (fc > 0){
                tv_tall_change.setText("+" + fc + "cm");
                tv_tall_change.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
            } else if (fc < 0){
                tv_tall_change.setText(fc + "cm");
                tv_tall_change.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
            }else {
                tv_tall_change.setText("---");
            }
        }
        TextView tv_beizhu = view.findViewById(R.id.tv_beizhu);
        // Only a non-empty remark gets a click listener; null or empty remarks show 无 and do
        // nothing when tapped.
        if (null == tall.getRemark() || "".equals(tall.getRemark())){
            tv_beizhu.setText("无");
        } else {
            tv_beizhu.setText("查看");
            tv_beizhu.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            tv_beizhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageDialog(tall.getRemark());
                }
            });
        }
        TextView tv_weight = view.findViewById(R.id.tv_weight);
        // isEmpty is checked first, so Float.valueOf never sees an empty value; a non-empty value
        // must parse as a float or valueOf throws NumberFormatException, and both 0 and 0.0 count
        // as no weight.
        if (MyUtil.isEmpty(tall.getWeightResult()) || 0 == Float.valueOf(tall.getWeightResult())){
            tv_weight.setText("无");
        } else {
            tv_weight.setText(tall.getWeightResult() + "kg");
        }
        TextView tv_weight_change = view.findViewById(R.id.tv_weight_change);
        if (null == tall.getWeightChange()){
            tv_weight_change.setText("---");
        } else {
            // Same sign rules as the height change but in kg: 2.0 shows as +2.0kg in green.
            Float fc = MyUtil.toFloat(tall.getWeightChange());
            if (fc > 0){
                tv_weight_change.setText("+" + fc + "kg");
                tv_weight_change.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
            } else if (fc < 0){
                tv_weight_change.setText(fc + "kg");
                tv_weight_change.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
            }else {
                tv_weight_change.setText("---");
            }
        }
        return view;
    }
}
