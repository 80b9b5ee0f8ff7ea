/*
 * Adds or edits a car and its list of maintenance items, each with a mileage and a month interval.
 * initArgs injects carId. initViews then either seeds eleven default items and a default date from
 * MyUtil.getCurrentDate when carId is 0, or loads the car and its items from CarServiceDbUtil. It
 * binds serviceItems to a ListView adapter whose delete callback refuses to remove items that
 * service records already use. saveCar validates the form and every item, builds a Car with the
 * items attached, saves it through CarServiceDbUtil, sets the MMKV refresh flags named by
 * CarListFragment and RemindListFragment, and closes the page.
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
import com.meldedex.shengaoyuce.adapter.carservice.CarServiceItemListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentCarserviceCarAddOrUpdateBinding;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItem;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItemListCallback;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Page(name = "车辆编辑")
public class CarAddOrUpdateFragment extends BaseFragment<FragmentCarserviceCarAddOrUpdateBinding> {

    /**
     * The list the adapter is built over and saveCar validates; initViews replaces it before the
     * adapter is created, and later adds and deletes go through this same object.
     */
    List<CarServiceItem> serviceItems = new ArrayList<>();
    CarServiceItemListAdapter itemAdapter;
    ListView itemListView;

    @AutoWired
    int carId;//carId是非零的时候编辑模式，是零的时候是新增模式

    @Override
    protected TitleBar createTitleBar() {
        TitleBar b  = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> onBackClicked(v));
        b.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return b;
    }

    private void onBackClicked(View v) {
        popToBack();
    }

    public void addServiceItem(){
        // A blank row with id 0, this page's carId, an empty name and zero intervals, so saveCar
        // rejects it until the name and both intervals are filled with non-zero values.
        CarServiceItem item = new CarServiceItem(0, carId, "", 0, 0);
        serviceItems.add(item);
        // notifyDataSetChanged comes first so the new last position already exists when
        // setSelection scrolls to it.
        itemAdapter.notifyDataSetChanged();
        //每次设置后都滑动到最底部
        itemListView.setSelection(serviceItems.size() - 1);
    }

    public void saveCar(){
        String nameStr = binding.etName.getText().toString();
        // Name and plate are rejected when empty or whitespace-only, but the untrimmed text is
        // what gets saved.
        if(nameStr == null || "".equals(nameStr.trim())){
            XToastUtils.error("请输入车辆名称！");
            return;
        }
        String carNumberStr = binding.etPlateNumber.getText().toString();
        if(carNumberStr == null || "".equals(carNumberStr.trim())){
            XToastUtils.error("请输入车牌号码！");
            return;
        }
        Integer currentKm = null;
        try {
            // Integer.valueOf throws on empty text, non-digits or values outside int range. The
            // catch leaves currentKm null, which is reported below.
            currentKm = Integer.valueOf(binding.etMileage.getText().toString());
        }catch (NumberFormatException e){}
        if(currentKm == null){
            XToastUtils.error("当前里程不是有效数字！");
            return;
        }
        // Items are checked in list order, and the first bad field stops the save with its own
        // message; nothing is written unless every item passes.
        if(serviceItems == null || serviceItems.size() < 1){
            XToastUtils.error("请至少添加一个项目的保养周期！");
            return;
        }

        for(CarServiceItem s : serviceItems){
            String sName = s.getName();
            if(sName == null || "".equals(sName.trim())){
                XToastUtils.error("保养周期列表中有名称未输入！");
                return;
            }
            Integer mileage = s.getMileageInterval();
            // The null test must come before the == 0 test, since comparing a null Integer with 0
            // unboxes it and throws NullPointerException.
            if(mileage == null){
                XToastUtils.error("保养周期列表中的公里数不是有效数字！");
                return;
            }
            if(mileage == 0){
                XToastUtils.error("保养周期列表中的公里数不能为0！");
                return;
            }
            Integer month = s.getTimeInterval();
            if(month == null){
                XToastUtils.error("保养周期列表中的月数不是有效数字！");
                return;
            }
            if(month == 0){
                XToastUtils.error("保养周期列表中的月数不能为0！");
                return;
            }
        }

        // The picked date string is combined with a fixed 12:00:00 time, the same time
        // initListeners passes to MyUtil.toCalendar when reopening the picker.
        Long createTime = MyUtil.toTimestamp(binding.etCreateDate.getText().toString(),"12:00:00");

        // carId is passed through as is, 0 for a new car, alongside the validated name, plate and
        // mileage.
        Car c = new Car(carId, nameStr, carNumberStr, createTime, currentKm);
        c.setItems(serviceItems);

        boolean success = CarServiceDbUtil.saveCar(getContext(), c);

        if(success) {
            XToastUtils.success("数据已保存");
        } else {
            XToastUtils.error("数据保存失败");
        }

        // Both flags are set and the page closes whether or not saveCar's database call succeeded.
        MMKVUtils.put(CarListFragment.refreshFlagKey, true);//刷新车辆列表页面
        MMKVUtils.put(RemindListFragment.NEED_REFRESH_KEY, true);//刷新保养提醒页面

        popToBack();
    }

    /**
     * Opens a date dialog seeded from calendar and writes the choice back into dateField as
     * year-month-day text.
     */
    public void showDatePicker(Context context, int type, final AppCompatEditText dateField, Calendar calendar){
        DatePickerDialog picker = new DatePickerDialog(context, type,
                new DatePickerDialog.OnDateSetListener() {
                    /* params：view：该事件关联的组件
                     * params：myyear：当前选择的年
                     * params：monthOfYear：当前选择的月
                     * params：dayOfMonth：当前选择的日
                     */
                    @Override
                    public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are 0-based, so monthOfYear + 1 turns index 0 into
                        // month 1 before padZero; the day is already 1-based.
                        String a = String.format("%d-%s-%s", myyear, MyUtil.padZero(monthOfYear + 1), MyUtil.padZero(dayOfMonth));
                        dateField.setText(a);

                    }
                },
                //设置初始日期
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    @NonNull
    @Override
    protected FragmentCarserviceCarAddOrUpdateBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentCarserviceCarAddOrUpdateBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {
        binding.etCreateDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at the date currently in the field, parsed with the same noon
                // time saveCar uses, and writes back into the view that was clicked.
                showDatePicker(
                        getContext(),
                        android.app.DatePickerDialog.THEME_DEVICE_DEFAULT_DARK,
                        (AppCompatEditText)v, MyUtil.toCalendar(binding.etCreateDate.getText().toString(),"12:00:00"));
            }
        });

        binding.btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addServiceItem();
            }
        });

        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCar();
            }
        });
    }

    @Override
    protected void initViews() {

        // Template items carry id 0 and carId 0; they reach the database only as part of the Car
        // that saveCar builds.
        if(carId == 0){
            //默认模板
            serviceItems = new ArrayList<>();
            serviceItems.add(new CarServiceItem(0, 0, "机油", 5000, 6));
            serviceItems.add(new CarServiceItem(0, 0, "机油滤芯", 5000, 6));
            serviceItems.add(new CarServiceItem(0, 0, "空气滤芯", 10000, 12));
            serviceItems.add(new CarServiceItem(0, 0, "空调滤芯", 20000, 12));
            serviceItems.add(new CarServiceItem(0, 0, "汽油滤芯", 100000, 60));
            serviceItems.add(new CarServiceItem(0, 0, "防冻液", 40000, 24));
            serviceItems.add(new CarServiceItem(0, 0, "刹车油", 60000, 36));
            serviceItems.add(new CarServiceItem(0, 0, "变速箱油", 100000, 60));
            serviceItems.add(new CarServiceItem(0, 0, "火花塞", 60000, 120));
            serviceItems.add(new CarServiceItem(0, 0, "刹车片", 50000, 120));
            serviceItems.add(new CarServiceItem(0, 0, "轮胎", 50000, 60));
            //设置创建时间默认值
            binding.etCreateDate.setText(MyUtil.getCurrentDate());
        }else{
            //编辑
            Car car = CarServiceDbUtil.getCar(getContext(), carId);
            // In edit mode the list comes from the database, so item ids are stored ids that
            // onDelete can count service records against.
            serviceItems = CarServiceDbUtil.listCarServiceItems(getContext(), carId);

            binding.etName.setText(car.getName());
            binding.etPlateNumber.setText(car.getCarNumber());
            binding.etCreateDate.setText(MyUtil.formatDate(car.getCreateTime()));
            binding.etMileage.setText(car.getCurrentKm() + "");
        }

        itemAdapter = new CarServiceItemListAdapter(getContext(), R.layout.layout_carservice_serviceitem, serviceItems);
        itemListView = findViewById(R.id.list_view);
        itemListView.setAdapter(itemAdapter);

        CarServiceItemListCallback callback = new CarServiceItemListCallback() {
            @Override
            public void onDelete(int itemId, int position) {
                // Deletion is refused while the count for this item id is above zero. Otherwise
                // only the in-memory row at position is removed, and nothing is written until
                // saveCar runs.
                int count = CarServiceDbUtil.countCarServiceOnceItems(getContext(), itemId);
                if(count <= 0){
                    serviceItems.remove(position);
                    itemAdapter.notifyDataSetChanged();
                }else{
                    MaterialDialog.Builder dialog  = new MaterialDialog.Builder(getContext());
                    dialog.iconRes(R.drawable.ic_menu_about);
                    dialog.title("提示");
                    dialog.content("该保养项目已在保养记录中使用，因此无法删除！");
                    dialog.positiveText("关闭");
                    dialog.show();
                }
            }
        };
        itemAdapter.setListCallback(callback);
    }
}
