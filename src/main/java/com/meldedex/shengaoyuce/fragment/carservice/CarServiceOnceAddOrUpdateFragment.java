/*
 * Edits one maintenance record of a car: its date, mileage, remark and list of service items.
 * initArgs injects serviceOnceId and carId. initViews then either starts a new record when
 * serviceOnceId is 0, with one blank item and the current date, or loads the stored record and its
 * items, and binds the items to the list adapter. The add button appends blank items to that
 * shared list. save validates the form, stores the record with its items, raises the car's mileage
 * when the new reading is higher, sets refresh flags for the record list and the reminder list,
 * and closes the page.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.carservice.CarServiceOnceItemListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentCarserviceCarserviceonceAddOrUpdateBinding;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnce;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceItem;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一次保养的编辑：新增或修改
 *
 */

@Page(name = "保养记录编辑")
public class CarServiceOnceAddOrUpdateFragment extends BaseFragment<FragmentCarserviceCarserviceonceAddOrUpdateBinding> {
    /**
     * 0 means a new record; any other value is the id of a stored record to edit.
     */
    @AutoWired
    int serviceOnceId;
    /**
     * The car this record belongs to, written onto new items and onto the saved record.
     */
    @AutoWired
    int carId;

    //region 生命周期相关
    private void onBackClick(View view) {
        popToBack();
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), view -> onBackClick(view));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    @NonNull
    @Override
    protected FragmentCarserviceCarserviceonceAddOrUpdateBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentCarserviceCarserviceonceAddOrUpdateBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initArgs() {
        // Must run before initViews, which branches on serviceOnceId.
        XRouter.getInstance().inject(this);
    }
    //endregion

    //region 本页面功能
    CarServiceOnceItemListAdapter itemAdapter;
    /**
     * Replaced in initViews by a new or loaded list before the adapter is created. From then on it
     * is only changed in place, so the adapter shows the same list.
     */
    List<CarServiceOnceItem> items = new ArrayList<>();

    public void addItem() {
        // New items carry carId and serviceOnceId, which is 0 for a new record. Their other fields
        // start at 0 and empty text.
        CarServiceOnceItem item = new CarServiceOnceItem(0, carId, serviceOnceId, 0, "");
        items.add(item);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Checks run in order: mileage, then item count. The first failure shows a toast and returns,
     * leaving the page open and nothing saved.
     */
    public void save() {
        Integer currentKm = null;

        try {
            // Empty text, non-digits and values outside the int range all throw here. Each leaves
            // currentKm null and stops the save.
            currentKm = Integer.valueOf(binding.etMileage.getText().toString());
        } catch (NumberFormatException ex) {
            // 非数字输入时 currentKm 保持为 null
        }

        if (currentKm == null) {
            XToastUtils.error("保养里程不是有效数字！");
            return;
        }

        String remark = binding.etRemark.getText().toString();

        if (items == null || items.size() < 1) {
            XToastUtils.error("请至少添加一个保养项目！");
            return;
        }

        // The date text is combined with a fixed time of 12:00:00 to form the timestamp.
        Long currentTime = MyUtil.toTimestamp(binding.etDate.getText().toString(), "12:00:00");

        // The record keeps serviceOnceId, so a new record passes 0 to saveCarServiceOnce.
        CarServiceOnce carServiceOnce = new CarServiceOnce(this.serviceOnceId, this.carId, currentKm, currentTime, remark);
        carServiceOnce.setItems(this.items);

        boolean rs = CarServiceDbUtil.saveCarServiceOnce(getContext(), carServiceOnce);
        if (rs) {
            XToastUtils.success("数据已保存");

            // 车辆当前里程更新
            Car car = CarServiceDbUtil.getCar(getContext(), carId);
            // Mileage only moves forward. A car at 12000 with a record at 15000 becomes 15000,
            // while a record at 9000 leaves it at 12000.
            if (car.getCurrentKm() < carServiceOnce.getCurrentKm()) {
                boolean rs2 = CarServiceDbUtil.updateCarCurrentKm(getContext(), carId, carServiceOnce.getCurrentKm());
                if (rs2) {
                    // 车辆列表应该刷新
                    MMKVUtils.put(CarListFragment.refreshFlagKey, true);
                }
            }
        } else {
            XToastUtils.error("数据保存失败");
        }

        // These flags are set and the page closes whether or not the save succeeded.
        MMKVUtils.put(CarServiceOnceListFragment.refreshKey, true);
        MMKVUtils.put(RemindListFragment.NEED_REFRESH_KEY, true);

        popToBack();
    }

    /**
     * Opens a picker set to currentCal's date, and writes the picked date as year-month-day text
     * into dateField.
     */
    public void showDatePicker(Context context, int themeResId, final AppCompatEditText dateField, Calendar currentCal) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                themeResId,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Calendar months count from 0, hence month + 1: month index 2 and day 5
                        // become padZero(3) and padZero(5) after the year.
                        String result = String.format("%d-%s-%s",
                                year, MyUtil.padZero(month + 1), MyUtil.padZero(dayOfMonth));

                        dateField.setText(result);
                    }
                },
                currentCal.get(Calendar.YEAR),
                currentCal.get(Calendar.MONTH),
                currentCal.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.show();
    }

    @Override
    protected void initListeners() {
        binding.etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts on the date currently in the field, read with the same
                // 12:00:00 time that save uses.
                Calendar currentCal = MyUtil.toCalendar(binding.etDate.getText().toString(), "12:00:00");

                showDatePicker(getContext(),
                        DatePickerDialog.THEME_DEVICE_DEFAULT_DARK,
                        (AppCompatEditText) view,
                        currentCal
                );
            }
        });

        //region btn_add
        binding.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addItem();
            }
        });
        //endregion

        //region btn_save_once
        binding.btnSaveOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        //endregion
    }

    @Override
    protected void initViews() {
        if (serviceOnceId == 0) {
            items = new ArrayList<>();
            // A new record starts with one blank item whose serviceOnceId is 0.
            items.add(new CarServiceOnceItem(0, carId, 0, 0, ""));

            // New records default to the current date.
            binding.etDate.setText(MyUtil.getCurrentDate());
        } else {
            // The loaded record is used without a null check, so serviceOnceId must name a stored
            // record.
            CarServiceOnce result = CarServiceDbUtil.getCarServiceOnce(getContext(), serviceOnceId);
            items = CarServiceDbUtil.listCarServiceOnceItems(getContext(), serviceOnceId);

            binding.etDate.setText(MyUtil.formatDate(result.getCurrentTime()));
            // Appending "" turns the int mileage into text for the field.
            binding.etMileage.setText(result.getCurrentKm() + "");
            binding.etRemark.setText(result.getRemark());
        }

        // The adapter receives the list chosen above. Reassigning items after this would leave
        // addItem and save working on a list the adapter does not show.
        itemAdapter = new CarServiceOnceItemListAdapter(getContext(), R.layout.layout_carservice_serviceonceitem, items);
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(itemAdapter);
    }
    //endregion
}
