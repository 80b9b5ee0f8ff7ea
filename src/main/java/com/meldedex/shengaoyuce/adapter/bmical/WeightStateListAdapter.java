/*
 * Lists WeightState rows in alternating colours, each with a delete icon and an edit text that
 * both ask for confirmation first. Confirming a delete calls deleteItem, which removes the entry
 * from the database through BmiCalDbUtil and, only on success, from the list as well, then
 * notifies the adapter; a toast reports either outcome. Confirming an edit passes the item's id to
 * WeightStateListCallback.onSelect, so setCallback must have been called before then. The adapter
 * keeps the same list object that ArrayAdapter displays, so removing from it changes what is
 * shown.
 */
package com.meldedex.shengaoyuce.adapter.bmical;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.bmical.WeightState;
import com.meldedex.shengaoyuce.model.bmical.WeightStateListCallback;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.List;

public class WeightStateListAdapter extends ArrayAdapter<WeightState> {

    private int layoutId;
    /**
     * Same list object that was passed to super, so items.remove changes ArrayAdapter's data
     * directly.
     */
    private List<WeightState> items;
    /**
     * A fixed 13sp for the name and edit texts, not scaled by the font scale.
     */
    private float textSize = 13f;
    private WeightStateListCallback callback;

    public WeightStateListAdapter(@NonNull Context context, int resource, @NonNull List<WeightState> objects) {
        super(context, resource, objects);
        this.layoutId = resource;
        this.items = objects;
    }

    public void deleteItem(int id,int position){
       // The database delete runs first; on failure the list is left untouched, so the screen and
       // the stored data stay in step.
       boolean result = BmiCalDbUtil.deleteWeightState(this.getContext(),id);
       if(result){
           // position is an int, so List.remove(int) removes by index, using the index captured
           // when the row was drawn.
           items.remove(position);
           WeightStateListAdapter.this.notifyDataSetChanged();
           XToastUtils.success("数据已删除！");
       }else{
           XToastUtils.error("数据删除失败！");
       }
    }

    public void setCallback(WeightStateListCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WeightState item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutId,parent,false);
        view.setId(item.getId());

        TableLayout tableLayout = view.findViewById(R.id.row_tablelayout);
        // 数据行颜色设置，奇数行、偶数行分别为灰色、白色
        if((position + 1) % 2 == 0){
            tableLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else {
            tableLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        AppCompatImageView image_del = view.findViewById(R.id.image_del);
        image_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击删除按钮时，显示一个确认对话框
                DialogLoader.getInstance().showConfirmDialog(
                        WeightStateListAdapter.this.getContext(),
                        "提示",
                        "您确定要删除吗？如果此体重状态被使用着，将无法删除哦！",
                        "确定",
                        (dialog, which) -> {
                            // 确认删除操作
                            WeightStateListAdapter.this.deleteItem(item.getId(),position);
                            dialog.dismiss();
                        },
                        "取消",
                        (dialog, which) -> dialog.dismiss());
            }
        });

        TextView textView_name = view.findViewById(R.id.textview_name);
        // MyUtil.truncate cuts the name with a limit of 8 to fit the column.
        textView_name.setText(MyUtil.truncate(item.getName(),8));
        textView_name.setTextSize(textSize);

        TextView textView_edit = view.findViewById(R.id.textview_edit);
        textView_edit.setTextSize(textSize);
        textView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击修改按钮时，显示一个确认对话框
                DialogLoader.getInstance().showConfirmDialog(
                        WeightStateListAdapter.this.getContext(),
                        "提示",
                        "您确定要修改吗？如果此体重状态被使用着，关联的体重记录也会被一起修改哦！",
                        "确定",
                        (dialog, which) -> {
                            // 确认修改操作
                            WeightStateListAdapter.this.callback.onSelect(item.getId());
                            dialog.dismiss();
                        },
                        "取消",
                        (dialog, which) -> dialog.dismiss());
            }
        });
        return view;
    }
}
