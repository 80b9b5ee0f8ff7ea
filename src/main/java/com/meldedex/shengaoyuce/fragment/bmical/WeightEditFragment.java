/*
 * Lets the user enter a weight, pick a weight state, a date, a time and a remark, then writes one
 * Weight row through BmiCalDbUtil. initArgs injects weightId and personId from the page arguments,
 * and initViews reads weightId afterwards. initViews fills the state spinner from the database,
 * then either prefills the current date and time or loads the stored record into the fields.
 * Tapping the date and time fields opens pickers that write back two-digit padded "year-MM-dd" and
 * "HH:mm" text. saveWeight validates the input, saves, sets the list page's MMKV refresh flag and
 * pops back.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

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

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalWeightEditBinding;
import com.meldedex.shengaoyuce.model.bmical.Person;
import com.meldedex.shengaoyuce.model.bmical.Weight;
import com.meldedex.shengaoyuce.model.bmical.WeightState;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Page for creating or editing one weight record. A weightId of 0 selects the new-record path in
 * initViews; any other value loads that record.
 */
@Page(name = "体重记录编辑")
public class WeightEditFragment extends BaseFragment<FragmentBmicalWeightEditBinding> {

    /**
     * Parallel to weightStates: spinner position i shows stateNames[i] and stands for
     * weightStates.get(i). loadWeightStates fills both.
     */
    String[] stateNames;
    List<WeightState> weightStates;
    @AutoWired
    int weightId;
    @AutoWired
    int personId;

    private void onBackClick(View view) {
        this.popToBack();
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic(
                (ViewGroup) this.getRootView(),
                getPageTitle(),
                view -> onBackClick(view));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    /**
     * Scans every state and keeps the last index whose id matches. With ids [3, 7, 9] and stateId
     * 7 it returns 1. An id not in the list gives 0, which selects the first spinner entry.
     */
    public int findStateIndex(int stateId) {
        int stateIndex = 0;
        for (int i = 0; i < weightStates.size(); i++) {
            if (stateId == weightStates.get(i).getId()) {
                stateIndex = i;
            }
        }
        return stateIndex;
    }

    /**
     * Rebuilds both parallel arrays from the database. It must run before the spinner is styled
     * and before saveWeight indexes weightStates.
     */
    public void loadWeightStates() {
        weightStates = BmiCalDbUtil.queryWeightStates(getContext());
        stateNames = new String[weightStates.size()];
        for (int i = 0; i < weightStates.size(); i++) {
            WeightState weightState = weightStates.get(i);
            stateNames[i] = weightState.getName();
        }
    }

    public void saveWeight() {
        String weightStr = binding.etWeight.getText().toString();
        // Blank or whitespace-only input stops the save with a toast before any parsing.
        if (weightStr==null || "".equals(weightStr.trim())) {
            XToastUtils.error("请输入体重！");
            return;
        }
        Float weightFloat = null;
        try {
            // Accepts Java float syntax such as "65.5". Text like "65kg" throws and ends the save
            // here.
            weightFloat = Float.valueOf(weightStr);
        } catch (NumberFormatException e) {
            XToastUtils.error("体重不是有效数字！");
            return;
        }
        // The bounds are inclusive: 1 and 1000 pass, while 0.5 and 1000.1 are rejected.
        if (weightFloat < 1 || weightFloat>1000) {
            XToastUtils.error("体重应在1-1000公斤之间！");
            return;
        }


        // Without states, the weightStates.get call below would have no entry to return, so the
        // save stops here instead.
        if (weightStates.size() <= 0) {
            XToastUtils.error("无体重状态数据，请设置体重状态！");
            return;
        }

        // The selected item id is used as a list index. This relies on the spinner's item ids
        // matching positions in stateNames, which line up one-to-one with weightStates.
        int selectedStateId = (int) binding.spinnerWeightState.getSelectedItemId();
        WeightState selectedWeightState = weightStates.get(selectedStateId);
        // The weight is stored as text. WeightListFragment.calcWeightChanges reads it back with
        // MyUtil.toFloat.
        String newWeightStr = MyUtil.floatToString(weightFloat);

        // The timestamp comes from the current text of the date and time fields, as set by
        // initViews or the pickers.
        Long writeTime = MyUtil.toTimestamp(
                binding.etDate.getText().toString(),
                binding.etTime.getText().toString());


        Person person = BmiCalDbUtil.findPerson(getContext(), personId);

        Weight weight = new Weight(weightId, person,
                selectedWeightState, newWeightStr,
                writeTime, binding.etRemark.getContentText());

        // A failed save only changes the toast; the refresh flag is still set and the page still
        // closes.
        if (BmiCalDbUtil.saveWeight(getContext(), weight)) {
            XToastUtils.success("数据已保存");
        } else {
            XToastUtils.error("数据保存失败");
        }

        // WeightListFragment.onResume reads this key, reloads once and resets it to false. It is
        // written before popToBack so the list sees it when it resumes.
        MMKVUtils.put(WeightListFragment.REFRESH_FLAG_KEY, true);
        this.popToBack();
    }


    /**
     * The dialog opens on the year, month and day of time; only the chosen date is written back.
     */
    public void showDatePicker(Context context, int datePickerTheme, final AppCompatEditText dateEditText, Calendar time) {
        new DatePickerDialog(context, datePickerTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so March arrives as 2 and is written as "03".
                        String dateStr = String.format("%d-%s-%s", year,
                                MyUtil.padZero(monthOfYear + 1),
                                MyUtil.padZero(dayOfMonth));
                        dateEditText.setText(dateStr);
                    }
                }, time.get(Calendar.YEAR),
                time.get(Calendar.MONTH),
                time.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 24-hour picker. Hour 9 and minute 5 are written as "09:05", the same shape initViews uses.
     */
    public void showTimePicker(Context context, int datePickerTheme, final AppCompatEditText timeEditText, Calendar time) {
        // The final constructor argument true selects 24-hour mode. The dialog opens at the hour
        // and minute of time.
        new TimePickerDialog(context, datePickerTheme,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        String timeStr = String.format("%s:%s",
                                MyUtil.padZero(hourOfDay),
                                MyUtil.padZero(minute));
                        timeEditText.setText(timeStr);
                    }
                }, time.get(Calendar.HOUR_OF_DAY),
                time.get(Calendar.MINUTE), true).show();
    }

    @Override
    @NonNull
    protected FragmentBmicalWeightEditBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalWeightEditBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initArgs() {
        // Fills weightId and personId from the arguments; initViews depends on weightId being set
        // here first.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {
        binding.etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date text is paired with a fixed "12:00:00" so MyUtil.toCalendar gets a full
                // date-time; only the date part reaches the picker.
                showDatePicker(getContext(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK,
                        (AppCompatEditText) v,
                        MyUtil.toCalendar(binding.etDate.getText().toString(), "12:00:00"));
            }
        });

        binding.etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field holds "HH:mm", so ":00" is appended for seconds; "09:05" becomes
                // "09:05:00" with the current date text.
                showTimePicker(getContext(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK,
                        (AppCompatEditText) v,
                        MyUtil.toCalendar(binding.etDate.getText().toString(),
                                binding.etTime.getText().toString() + ":00"));
            }
        });

        binding.btnSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveWeight();
                    }
                }
        );
    }

    @Override
    protected void initViews() {
        // States are loaded first because stateNames is the spinner's content and findStateIndex
        // needs weightStates.
        loadWeightStates();
        WidgetUtils.initSpinnerStyle(binding.spinnerWeightState, stateNames);

        if (weightId == 0) { //新建
            // The date and time are written in the same padded shapes the pickers produce, so
            // saveWeight parses both paths alike.
            Calendar c = Calendar.getInstance();
            String dateStr = String.format("%d-%s-%s",
                    c.get(Calendar.YEAR),
                    MyUtil.padZero(c.get(Calendar.MONTH) + 1),
                    MyUtil.padZero(c.get(Calendar.DAY_OF_MONTH)));
            binding.etDate.setText(dateStr);

            String timeStr = String.format("%s:%s",
                    MyUtil.padZero(c.get(Calendar.HOUR_OF_DAY)),
                    MyUtil.padZero(c.get(Calendar.MINUTE)));
            binding.etTime.setText(timeStr);
        } else { //修改数据
            // Edit path: findStateIndex maps the stored state id back to a spinner position.
            Weight weight = BmiCalDbUtil.findWeight(getContext(), weightId);
            binding.etDate.setText(MyUtil.formatDate(weight.getWriteTime()));
            binding.etTime.setText(MyUtil.formatTime(weight.getWriteTime()));
            int stateIndex = findStateIndex(weight.getWeightState().getId());
            binding.spinnerWeightState.setSelection(stateIndex);
            binding.etWeight.setText(weight.getWeightStr());
            binding.etRemark.setContentText(weight.getBeizhu());
        }
    }

}
