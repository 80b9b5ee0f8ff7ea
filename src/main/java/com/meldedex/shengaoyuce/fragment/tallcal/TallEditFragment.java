/*
 * Lets the user create or change one height record for a person. initViews fills the date, time,
 * height, weight and remark fields, either with the current moment or from the stored record, and
 * the save button runs saveRecord. The date and time fields open picker dialogs that write text
 * back into themselves, and saveRecord turns that text into a timestamp. tallId and personId
 * arrive through argument injection in initArgs. After a save attempt it raises the list screen's
 * refresh flag in MMKV and returns to the previous page.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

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
import com.meldedex.shengaoyuce.databinding.FragmentTallcalTallEditBinding;
import com.meldedex.shengaoyuce.model.tallcal.Person;
import com.meldedex.shengaoyuce.model.tallcal.Tall;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.TallCalDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.util.Calendar;

/**
 * The page name given here is what TallListFragment looks up through PageConfig to open this
 * screen.
 */
@Page(name = "身高记录编辑")
public class TallEditFragment extends BaseFragment<FragmentTallcalTallEditBinding>{

    /**
     * 0 means a new record, so initViews prefills the current date and time; any other value is
     * the id of a record that initViews loads.
     */
    @AutoWired
    int tallId;

    /**
     * Owner of the record, looked up again in saveRecord to build the Tall that gets saved.
     */
    @AutoWired
    int personId;

    private void onBackClick(View v) {
        this.popToBack();
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), this.getPageTitle(), this::onBackClick);
        titleBar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    /**
     * Validates in order and stops at the first failure with an error toast: height must be
     * present, numeric and within range, then weight must be numeric and within range. Only then
     * does it touch the database.
     */
    public void saveRecord() {
        String tall = binding.etTall.getText().toString();
        float tallFloat;
        float weightFloat;

        if (tall == null || "".equals(tall.trim())) {
            XToastUtils.error("请输入身高！");
            return;
        } else {
            try {
                tallFloat = Float.valueOf(tall);
            } catch (NumberFormatException e) {
                XToastUtils.error("身高不是有效数字！");
                return;
            }
        }

        // Bounds are inclusive, so 10 and 300 pass while 9.9 fails.
        if (tallFloat < 10  || tallFloat > 300) {
            XToastUtils.error("身高应在10-300厘米之间！");
            return;
        }

        String weight = binding.etWeight.getText().toString();
        // A blank weight is stored as 0; initViews shows a stored 0 as an empty field again.
        if (weight == null || "".equals(weight.trim())) {
            weightFloat = Float.valueOf(0);
        } else {
            try {
                weightFloat = Float.valueOf(weight);
            } catch (NumberFormatException e) {
                XToastUtils.error("体重不是有效数字！");
                return;
            }
        }
        if (weightFloat < 0 || weightFloat > 1000) {
            XToastUtils.error("体重应在0-1000公斤之间！");
            return;
        }

        String tallResultString= MyUtil.floatToString(tallFloat);
        String weightResultString = MyUtil.floatToString(weightFloat);
        // The record's time comes from the text in the date and time fields, whether prefilled or
        // set through the pickers.
        Long writeTime = MyUtil.toTimestamp(binding.etDate.getText().toString(), binding.etTime.getText().toString());

        Person person = TallCalDbUtil.queryPersonById(getContext(), personId);
        // tallId is passed through unchanged, so a new record carries 0 into saveTall.
        Tall tallObj = new Tall(tallId, person, tallResultString, weightResultString, writeTime, binding.etRemark.getContentText());

        if (TallCalDbUtil.saveTall(getContext(), tallObj)) {
            XToastUtils.success("数据已保存");
        } else {
            XToastUtils.error("数据保存失败");
        }
        // The flag is set whether or not the save succeeded, so the list reloads in onResume
        // either way.
        MMKVUtils.put(TallListFragment.refreshKey, true);
        popToBack();
    }

    /**
     * Opens a date picker seeded from calendar and writes the chosen date into editText.
     */
    public void showDatePicker(Context context, int theme, final AppCompatEditText editText, Calendar calendar) {
        new DatePickerDialog(context, theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, so January arrives as 0 and is written as 1.
                String dateStr = String.format("%d-%s-%s", year, MyUtil.padZero(month+1), MyUtil.padZero(day));
                editText.setText(dateStr);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Opens a 24-hour time picker seeded from calendar and writes the chosen hour and minute into
     * editText.
     */
    public void showTimePicker(Context context, int theme, final AppCompatEditText editText, Calendar calendar) {
        new TimePickerDialog(context, theme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Because the dialog is in 24-hour mode, hourOfDay ranges 0 to 23 and no AM/PM
                // marker is written.
                String str = String.format("%s:%s", MyUtil.padZero(hourOfDay), MyUtil.padZero(minute));
                editText.setText(str);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    @NonNull
    @Override
    protected FragmentTallcalTallEditBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTallcalTallEditBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initArgs() {
        // Fills tallId and personId through TallEditFragment$$XRouter$$AutoWired; initViews reads
        // tallId and saveRecord reads both.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {
        this.binding.etDate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String str = binding.etDate.getText().toString();
                        // The field holds only a date, so a fixed noon time is supplied to build
                        // the Calendar that seeds the picker.
                        Calendar calendar = MyUtil.toCalendar(str, "12:00:00");
                        TallEditFragment.this.showDatePicker(TallEditFragment.this.getContext(), 4, (AppCompatEditText) view, calendar);
                    }
                }
        );
        this.binding.etTime.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The time field holds hours and minutes only; ":00" adds the seconds part
                        // before conversion.
                        Calendar calendar = MyUtil.toCalendar(binding.etDate.getText().toString(), binding.etTime.getText().toString() + ":00");
                        TallEditFragment.this.showTimePicker(TallEditFragment.this.getContext(), 4, (AppCompatEditText) view, calendar);
                    }
                }
        );
        this.binding.btnSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveRecord();
                    }
                }
        );
    }

    @Override
    protected void initViews() {
        // New record: the height, weight and remark fields stay empty.
        if (tallId == 0) {
            // New record: prefill the current date and time
            Calendar calendar = Calendar.getInstance();
            String dateStr = String.format("%d-%s-%s", calendar.get(Calendar.YEAR), MyUtil.padZero(calendar.get(Calendar.MONTH)+1), MyUtil.padZero(calendar.get(Calendar.DAY_OF_MONTH)));
            binding.etDate.setText(dateStr);
            String timeStr = String.format("%s:%s", MyUtil.padZero(calendar.get(Calendar.HOUR_OF_DAY)), MyUtil.padZero(calendar.get(Calendar.MINUTE)));
            binding.etTime.setText(timeStr);
        } else {
            // Edit path: every field is filled from the stored record, so saving without changes
            // writes the same values back.
            Tall tall = TallCalDbUtil.queryTallById(getContext(), tallId);
            binding.etDate.setText(MyUtil.formatDate(tall.getWriteTime()));
            binding.etTime.setText(MyUtil.formatTime(tall.getWriteTime()));
            binding.etTall.setText(tall.getTallResult());
            // A weight of 0, as stored for a blank entry, is shown as an empty field rather than
            // "0".
            if (MyUtil.isEmpty(tall.getWeightResult()) || 0 == Float.valueOf(tall.getWeightResult())) {
                binding.etWeight.setText("");
            } else {
                binding.etWeight.setText(tall.getWeightResult());
            }
            binding.etRemark.setContentText(tall.getRemark());
        }
    }
}
