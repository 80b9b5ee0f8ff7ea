/*
 * Renders each CarServiceOnceItem as a row with a 1-based number, a spinner of the service items
 * that the database holds for the item's car, and a remark field, on alternating backgrounds.
 * Spinner selections and remark edits are written straight into the item object by listeners. The
 * delete button removes the entry from the list given to the constructor and redraws. Each getView
 * call queries CarServiceDbUtil for the car's items, so the spinner names and the matching id
 * array are rebuilt for every row.
 */
package com.meldedex.shengaoyuce.adapter.carservice;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItem;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceItem;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

import java.util.List;

/**
 * 车辆一次性养护项目清单项Adapter
 */
public class CarServiceOnceItemListAdapter extends ArrayAdapter<CarServiceOnceItem> {

    private int layoutResId;
    /**
     * The same list object the ArrayAdapter was built with, so a removal here changes what getItem
     * and the count return.
     */
    private List<CarServiceOnceItem> items;

    public CarServiceOnceItemListAdapter(@NonNull Context context, int resource,
                                         @NonNull List<CarServiceOnceItem> list) {
        super(context, resource, list);
        this.layoutResId = resource;
        this.items = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CarServiceOnceItem item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        view.setId(item.getItemId());
        //奇数偶数行设置背景色
        LinearLayout itemLayout = view.findViewById(R.id.row_listview);
        int row = position + 1;
        if (row % 2 == 0) {
            itemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            itemLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_gray_9));
        }
        //序号
        TextView itemNoTextView = view.findViewById(R.id.item_no_textview);
        itemNoTextView.setText(row + ".");
        //养护项目名称
        List<CarServiceItem> dbItems = CarServiceDbUtil.listCarServiceItems(getContext(), (int)item.getCarId());
        // Names and ids are kept in two arrays with matching indexes, so spinner entry k has the
        // id serviceItemsIdList[k].
        String[] serviceItemsList = new String[dbItems.size()];
        int[] serviceItemsIdList = new int[dbItems.size()];
        for (int k = 0; k < dbItems.size(); k++) {
            serviceItemsList[k] = dbItems.get(k).getName();
            serviceItemsIdList[k] = dbItems.get(k).getItemId();
        }

        //养护项目选择
        Spinner itemNameSpinner = view.findViewById(R.id.item_name_spinner);
        WidgetUtils.initSpinnerStyle(itemNameSpinner, serviceItemsList);

        // With no matching item id the spinner keeps its first entry.
        for (int k = 0; k < dbItems.size(); k++) {
            // Selects the entry whose id matches; with ids {4, 7, 9} and a serviceItemId of 7,
            // index 1 is selected.
            if (item.getServiceItemId() == serviceItemsIdList[k]) {
                itemNameSpinner.setSelection(k);
                break;
            }
        }
        //注册监听器，监听选项，及时存入实体
        itemNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Here position is the spinner index, not the row; the id array maps it back to a
                // service item id.
                item.setServiceItemId(serviceItemsIdList[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //备注
        EditText itemBeizhu = view.findViewById(R.id.item_beizhu_edittext);
        //注册itemBeizhu监听器，监听输入字符，及时存入实体
        itemBeizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Appending an empty string stores the remark as a String; clearing the field
                // stores an empty remark.
                item.setRemark(s + "");
            }
        });
        // The watcher is already attached, so this setText writes the same remark back into item.
        itemBeizhu.setText(item.getRemark());

        //删除
        RoundButton btn_del = view.findViewById(R.id.btn_del);
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by row position from the shared list; notifyDataSetChanged then redraws,
                // so later rows move up and are renumbered.
                items.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
