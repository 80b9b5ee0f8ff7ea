/*
 * Form screen that records one blood-pressure reading. initViews fills the date and time fields
 * with the current moment, makes each open a picker, and wires the submit button to
 * saveXueYaRecord. That method validates the high and low pressures and the optional heart rate,
 * stopping at the first failure with an error toast. It then builds a timestamp from the date and
 * time text and inserts a XueYa record through XueYaDbUtil. Finally it clears the number and note
 * fields and sets the list and chart fragments' refresh flags in MMKV.
 */
package com.meldedex.shengaoyuce.fragment.xueya;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentXueyaAddBinding;
import com.meldedex.shengaoyuce.model.xueya.XueYa;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.XueYaDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.Calendar;

@Page(name = "录入")
public class XueYaAddFragment extends BaseFragment<FragmentXueyaAddBinding> {


    /**
     * Text is trimmed only for the empty check, not before parsing, so a value with surrounding
     * spaces is reported as not a valid number. For example, 120 over 80 passes, while 80 over 80
     * fails the ordering check.
     */
    public void saveXueYaRecord(){

        String highStr = this.binding.etHigh.getText().toString();
        if (highStr == null || "".equals(highStr.trim())) {
            XToastUtils.error("请输入高压！");
            return;
        }

        int high = 0;
        try {
            high = Integer.valueOf(highStr);
        }catch (NumberFormatException e){
            XToastUtils.error("高压不是有效数字！");
            return;
        }


        // Bounds are inclusive, 1 to 500; zero and negative values are rejected along with
        // anything above 500.
        if (high <= 0 || high > 500){
            XToastUtils.error("高压范围应在1-500之间！");
            return;
        }

        String lowStr = this.binding.etLow.getText().toString();
        if (lowStr == null || "".equals(lowStr.trim())) {
            XToastUtils.error("请输入低压！");
            return;
        }
        int low = 0;
        try {
            low = Integer.valueOf(lowStr);
        }catch (NumberFormatException e){
            XToastUtils.error("低压不是有效数字！");
            return;
        }
        if (low <= 0 || low > 500){
            XToastUtils.error("低压范围应在1-500之间！");
            return;
        }
        // Equal values are rejected too, since high must be strictly greater than low.
        if (high <= low){
            XToastUtils.error("低压应小于高压！");
            return;
        }


        String heartBeatStr = this.binding.etHeartRate.getText().toString();
        int heartBeat = 0;
        // Heart rate is optional: left blank it is stored as 0, otherwise it must parse and lie in
        // 1 to 500.
        if (heartBeatStr != null && !"".equals(heartBeatStr.trim())){
            try {
                heartBeat = Integer.valueOf(heartBeatStr);
            }catch (NumberFormatException e){
                XToastUtils.error("心率不是有效数字！");
                return;
            }

            if (heartBeat <= 0 || heartBeat > 500){
                XToastUtils.error("心率范围应在1-500之间！");
                return;
            }
        }

        String notes = binding.etNotes.getContentText();


        String dateString = binding.etDate.getText().toString();
        String timeString = binding.etTime.getText().toString();

        // The date and time strings are in the year-month-day and hour:minute form written by
        // initViews and the pickers.
        Long dateTime = MyUtil.toTimestamp(dateString, timeString);

        XueYaDbUtil.insertXueYa(this.getContext(),new XueYa(0, high, low, heartBeat, dateTime, notes));

        XToastUtils.success("数据已保存！");

        // Date and time are left as they are, so the next entry starts from the same moment.
        binding.etHigh.setText("");
        binding.etLow.setText("");
        binding.etHeartRate.setText("");
        binding.etNotes.setContentText("");

        // Both refresh entries are set to true after each insert, one under the list fragment's
        // key and one under the chart fragment's.
        MMKVUtils.put(XueYaListFragment.refreshKey, true);

        MMKVUtils.put(XueYaChartFragment.refreshKey, true);
    }


    /**
     * 显示日期选择框，选中后写入输入框
     */
    public void showDatePicker(Context context, int themeResId, AppCompatEditText editText, Calendar c){
        DatePickerDialog pickerDialog = new DatePickerDialog(context, themeResId,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so March arrives as 2 and is written as 3
                // after padding by MyUtil.padZero.
                String dateStr = String.format("%d-%s-%s", year, MyUtil.padZero(month+1), MyUtil.padZero(dayOfMonth));
                editText.setText(dateStr);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        pickerDialog.show();
    }


    /**
     * 显示时间选择框，选中后写入输入框
     */
    public void showTimePicker(Context context, int themeResId, AppCompatEditText editText, Calendar c){
        TimePickerDialog pickerDialog = new TimePickerDialog(context, themeResId,new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // hourOfDay is written directly because the final true argument asks for the
                // 24-hour picker.
                String timeStr = String.format("%s:%s", MyUtil.padZero(hourOfDay), MyUtil.padZero(minute));
                editText.setText(timeStr);
            }
        },c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        pickerDialog.show();
    }


    /**
     * 创建DataBinding
     */
    @NonNull
    @Override
    protected FragmentXueyaAddBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentXueyaAddBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initViews() {

        Calendar c = Calendar.getInstance();
        String dateStr = String.format("%d-%s-%s", c.get(Calendar.YEAR), MyUtil.padZero(c.get(Calendar.MONTH)+1), MyUtil.padZero(c.get(Calendar.DAY_OF_MONTH)));

        // 日期
        binding.etDate.setText(dateStr);
        binding.etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh Calendar is passed on each click, so the picker opens at today's date
                // rather than the date already in the field.
                showDatePicker(getContext(),
                        android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK,
                        (AppCompatEditText)v, Calendar.getInstance());

            }
        });

        // 时间
        String timeStr = String.format("%s:%s", MyUtil.padZero(c.get(Calendar.HOUR_OF_DAY)), MyUtil.padZero(c.get(Calendar.MINUTE)));
        binding.etTime.setText(timeStr);
        binding.etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the date, the picker starts at the current time, not at the time shown
                // in the field.
                showTimePicker(getContext(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK,
                        (AppCompatEditText)v, Calendar.getInstance());
            }
        });

        // 提交按钮
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveXueYaRecord();
            }
        });




    }

    @Override
    protected TitleBar createTitleBar() {
        // No title bar is created for this page.
        return null;
    }
}
