/*
 * Renders each Car as a new row showing plate number, registration date, model name, current
 * mileage and a summary of its service items. Tapping the mileage opens a numeric input dialog. A
 * valid entry is written to the database through CarServiceDbUtil, and only after that write
 * succeeds are the label and the Car object updated; a refresh flag is then stored in MMKV under
 * RemindListFragment.NEED_REFRESH_KEY. Edit, delete and image taps go to the CarListCallback given
 * to setListCallback, so that callback must be set before any row is tapped.
 */
package com.meldedex.shengaoyuce.adapter.carservice;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.carservice.RemindListFragment;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarListCallback;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItem;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.strategy.InputCallback;
import com.xuexiang.xui.widget.dialog.strategy.InputInfo;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.List;

/**
 * 车辆列表Adapter
 */
public class CarListAdapter extends ArrayAdapter<Car> {

    /**
     * Layout resource from the constructor; getView inflates every row from it.
     */
    private int layoutResId;
    /**
     * Receives edit, delete and service-record taps, and stays null until setListCallback is
     * called.
     */
    private CarListCallback listCallback;

    public void setListCallback(CarListCallback callback) {
        this.listCallback = callback;
    }

    /**
     * ArrayAdapter keeps the list and serves getItem and the count from it; the layout id is kept
     * separately for inflation.
     */
    public CarListAdapter(@NonNull Context context, int resource, @NonNull List<Car> list) {
        super(context, resource, list);
        this.layoutResId = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Car car = getItem(position);
        // Each call inflates a new row, and the listeners below capture this call's car and
        // position.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        view.setId(car.getCarId());
        //车牌号(型号)
        TextView number = view.findViewById(R.id.tv_car_number);
        number.setText(MyUtil.truncate(car.getCarNumber(), 12));
        //上牌时间
        TextView regTime = view.findViewById(R.id.tv_reg_time);
        regTime.setText("上牌时间：" + MyUtil.formatDate(car.getCreateTime()));
        //车型(名称)
        TextView carBrand = view.findViewById(R.id.tv_name);
        carBrand.setText(car.getName());
        //当前里程
        final TextView currentKm = view.findViewById(R.id.tv_current_km);
        currentKm.setText("当前里程：" + car.getCurrentKm() + "KM");
        //当前里程修改
        currentKm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input field starts with the car's current mileage as text; the InputCallback
                // below parses and stores what the user enters.
                DialogLoader.getInstance().showInputDialog(
                        getContext(),
                        R.drawable.ic_menu_edit,
                        "当前里程",
                        "修改当前里程为",
                        new InputInfo(InputType.TYPE_CLASS_NUMBER, "请输入当前公里数", car.getCurrentKm() + "", false),
                        new InputCallback() {
                            @Override
                            public void onInput(@NonNull DialogInterface dialog, CharSequence inputStr) {
                                // A null entry shows an error and returns before the database
                                // write and before the refresh flag is set.
                                if (inputStr == null) {
                                    XToastUtils.error("当前里程未输入！");
                                    return;
                                }
                                int inputInt = -1;
                                try {
                                    // Empty text or a value beyond int range, such as 3000000000,
                                    // throws NumberFormatException and returns early, so neither
                                    // the database nor the flag is touched.
                                    inputInt = Integer.valueOf(inputStr.toString());
                                } catch (NumberFormatException e) {
                                    XToastUtils.error("当前里程不是有效数字！");
                                    return;
                                }
                                // The label and the in-memory car change only once the
                                // database write succeeded.
                                boolean rs = CarServiceDbUtil.updateCarCurrentKm(getContext(), car.getCarId(), inputInt);
                                if (rs) {
                                    currentKm.setText("当前里程：" + inputInt + "KM");
                                    car.setCurrentKm(inputInt);
                                    XToastUtils.success("当前里程已修改！");
                                } else {
                                    XToastUtils.error("当前里程修改失败！");
                                }
                                // The flag is set after both a successful and a failed write; only
                                // the two early returns above skip it.
                                MMKVUtils.put(RemindListFragment.NEED_REFRESH_KEY, Boolean.TRUE);
                            }
                        },
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The buttons do no saving themselves; they hide the soft keyboard
                                // before dismissing the dialog.
                                KeyboardUtils.hideSoftInput(dialog);
                                dialog.dismiss();
                            }
                        },
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                KeyboardUtils.hideSoftInput(dialog);
                                dialog.dismiss();
                            }
                        }
                );
            }
        });
        //美容护理详情
        TextView item = view.findViewById(R.id.tv_item);
        // The summary joins one entry per item; for items A(5000, 6) and B(10000, 12) it reads
        // A：5000KM/6个月 | B：10000KM/12个月.
        String itemStr = "";
        int index = 0;
        for (CarServiceItem itemName : car.getItems()) {
            itemStr += itemName.getName() + "：" + itemName.getMileageInterval() + "KM/" + itemName.getTimeInterval() + "个月";
            index++;
            // index counts the items already appended, so the separator follows every item but the
            // last, and an empty item list leaves the text empty.
            if (index < car.getItems().size()) {
                itemStr += " | ";
            }
        }
        item.setText(itemStr);
        //修改
        AppCompatImageView iv_edit = view.findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon and the edit text both send the car id to onEdit; keep the two
                // in step.
                listCallback.onEdit(car.getCarId());
            }
        });
        TextView tv_edit = view.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listCallback.onEdit(car.getCarId());
            }
        });
        //删除
        AppCompatImageView iv_del = view.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete passes the car id and the row position captured when this row was built.
                listCallback.onDelete(car.getCarId(), position);
            }
        });
        TextView tv_del = view.findViewById(R.id.tv_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the delete icon; keep the two in step.
                listCallback.onDelete(car.getCarId(), position);
            }
        });

        RadiusImageView image = view.findViewById(R.id.image_carserviceonce_list);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the image sends the car id to onServiceRecords.
                listCallback.onServiceRecords(car.getCarId());
            }
        });
        return view;
    }
}
