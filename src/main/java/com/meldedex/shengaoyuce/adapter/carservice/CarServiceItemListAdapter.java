/*
 * Shows each CarServiceItem as an editable row with a 1-based number, a name, a mileage interval
 * and a month interval, on alternating background colours. Each EditText has a TextWatcher that
 * writes every change straight back into the item object, so the list given to the constructor
 * holds the current edits and can be read without querying the views. The delete button sends the
 * item id and row position to the CarServiceItemListCallback from setListCallback, which must be
 * set before a delete is tapped.
 */
package com.meldedex.shengaoyuce.adapter.carservice;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItem;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItemListCallback;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

import java.util.List;

/**
 * 车辆养护项｜可编辑行Adapter
 */
public class CarServiceItemListAdapter extends ArrayAdapter<CarServiceItem> {

    /**
     * Layout resource from the constructor; every row is inflated from it.
     */
    private int layoutResId;
    /**
     * Receives delete taps, and stays null until setListCallback is called.
     */
    private CarServiceItemListCallback listCallback;

    public void setListCallback(CarServiceItemListCallback c) {
        this.listCallback = c;
    }

    public CarServiceItemListAdapter(@NonNull Context context, int resource,
                                     @NonNull List<CarServiceItem> list) {
        super(context, resource, list);
        this.layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CarServiceItem item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        view.setId(item.getItemId());
        //奇数偶数行设置背景色
        LinearLayout itemLayout = view.findViewById(R.id.row_listview);
        // The row number is 1-based, so position 0 is row 1 on gray and position 1 is row 2 on
        // white.
        int row = position + 1;
        if (row % 2 == 0) {
            itemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            itemLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_gray_9));
        }
        //序号
        TextView itemNoTextView = view.findViewById(R.id.item_no_textview);
        itemNoTextView.setText(row + ".");
        //养护项目
        EditText itemName = view.findViewById(R.id.item_name_edittext);
        //注册itemName监听器，监听输入字符，及时存入实体
        itemName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Appending an empty string turns the Editable into a String, so clearing the
                // field stores an empty name, not null.
                item.setName(s + "");
            }
        });
        // The watcher is attached first, so this setText also runs afterTextChanged and writes the
        // name back into the item; a null name becomes an empty string this way.
        itemName.setText(item.getName());
        //里程间隔
        EditText kmNum = view.findViewById(R.id.item_km_num_edittext);
        //注册kmNum监听器，监听输入字符，及时存入实体
        kmNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that does not parse, such as an empty field, "12a" or a value beyond int
                // range, stores null instead of a number. For example, "5000" stores 5000.
                int inputInt = -1;
                try {
                    inputInt = Integer.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    item.setMileageInterval(null);
                    return;
                }
                item.setMileageInterval(inputInt);
            }
        });
        // A null interval is shown as an empty field, and the attached watcher then stores null
        // again.
        kmNum.setText(item.getMileageInterval() == null ? "" : String.valueOf(item.getMileageInterval()));
        //月份间隔
        EditText monthNum = view.findViewById(R.id.item_month_num_edittext);
        monthNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parsed the same way as the mileage field: text that does not parse stores a null
                // month interval.
                int inputInt = -1;
                try {
                    inputInt = Integer.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    item.setTimeInterval(null);
                    return;
                }
                item.setTimeInterval(inputInt);
            }
        });
        monthNum.setText(item.getTimeInterval() == null ? "" : String.valueOf(item.getTimeInterval()));
        RoundButton btn_del = view.findViewById(R.id.btn_del);
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is this call's row index, captured in the listener.
                listCallback.onDelete(item.getItemId(), position);
            }
        });
        return view;
    }
}
