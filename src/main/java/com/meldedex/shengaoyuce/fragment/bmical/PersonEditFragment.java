/*
 * Lets the user create or edit a person's name, height, birthday, sex and note. initArgs injects
 * personId. initViews then fills the form with defaults when personId is 0, or from the stored
 * record otherwise. savePerson validates the form, writes it through BmiCalDbUtil, raises the
 * person list's refresh flag in MMKV and returns to the previous page.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalPersonEditBinding;
import com.meldedex.shengaoyuce.model.bmical.Person;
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

@Page(name = "人员编辑")
public class PersonEditFragment extends BaseFragment<FragmentBmicalPersonEditBinding>{
    /**
     * Two entries indexed by the calculator's male and female indexes, so the selected spinner
     * position is stored directly as the person's sex value.
     */
    String[] spinnerItems = new String[2];
    @AutoWired
    int personId;

    @Override
    protected void initArgs() {
        // Fills personId from the page arguments; without that argument it stays 0.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar =  TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), this::onBackClick);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    private void onBackClick(View view) {
        popToBack();
    }

    @Override
    @NonNull
    protected FragmentBmicalPersonEditBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalPersonEditBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initListeners() {
        binding.etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current field text is parsed into the picker's starting date with a fixed
                // noon time, so reopening the picker starts on the date already chosen.
                showDatePicker(getContext(), 4, (AppCompatEditText) v,
                        MyUtil.toCalendar(binding.etBirthday.getText().toString(), "12:00:00"));
            }
        });
        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePerson();
            }
        });
    }

    public void savePerson() {
        String name = binding.etName.getText().toString();
        // Validation stops at the first failing field and shows one error toast, checking in order
        // for an empty name, an empty height, a height Float.valueOf cannot parse, and a height
        // outside 1 to 300.
        if (name == null || "".equals(name.trim())) {
            XToastUtils.error("请输入人员昵称！");
            return;
        }
        String tallStr = binding.etTall.getText().toString();
        if (tallStr == null || "".equals(tallStr.trim())) {
            XToastUtils.error("请输入身高！");
            return;
        }
        Float tall;
        try {
            tall = Float.valueOf(tallStr);
        } catch (NumberFormatException e) {
            // 身高不是有效数字
            XToastUtils.error("身高不是有效数字！");
            return;
        }

        // Both bounds are inclusive, so 1 and 300 pass while 0.5 and 300.1 are rejected.
        if (tall < 1 || tall > 300) {
            // 身高超出范围
            XToastUtils.error("身高应在1-300厘米之间！");
            return;
        }

        // Height is stored as a string rebuilt from the parsed float, and the birthday as a
        // timestamp taken from the date text at noon.
        String tallValue = MyUtil.floatToString(tall);
        Long birthday = MyUtil.toTimestamp(binding.etBirthday.getText().toString(), "12:00:00");

        Person person = new Person(
                personId, name, birthday, tallValue,
                binding.spinnerSex.getSelectedItemPosition(),
                binding.etBeizhu.getContentText()
        );
        boolean saveOk;
        saveOk = BmiCalDbUtil.savePerson(getContext(), person);
        // 保存数据
        if (saveOk) {
            XToastUtils.success("数据已保存");
        } else {
            XToastUtils.error("数据保存失败");
        }

        // The refresh flag is set whether or not the save succeeded, so the person list reloads
        // when it resumes, and the editor closes either way.
        MMKVUtils.put(PersonListFragment.refreshKey, true);

        popToBack();
    }

    public void showDatePicker(Context context, int theme, final AppCompatEditText editText, final Calendar c) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months count from 0, so month + 1 is written, and both month and day
                // go through padZero before the year-month-day text replaces the field.
                String dateTime = String.format("%d-%s-%s",
                        year,
                        MyUtil.padZero(month + 1),
                        MyUtil.padZero(day));

                editText.setText(dateTime);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }
    @Override
    protected void initViews() {
        // The array has length 2, so maleIndex and femaleIndex must be 0 and 1 in some order; an
        // index of 2 or more throws, and equal indexes leave one slot null.
        spinnerItems[BmiCalcuateFragment.maleIndex] = BmiCalcuateFragment.maleLabel;
        spinnerItems[BmiCalcuateFragment.femaleIndex] = BmiCalcuateFragment.femaleLabel;
        WidgetUtils.initSpinnerStyle(binding.spinnerSex, spinnerItems);

        // personId 0 means a new person shown with a default birthday; any other id loads that
        // record and selects the spinner row equal to its stored sex.
        if (personId == 0) {
            binding.etBirthday.setText("2000-01-01");
        } else {
            // 根据ID取出数据，并回显到控件
            Person person = BmiCalDbUtil.findPerson(getContext(), personId);
            binding.etName.setText(person.getName());
            binding.etTall.setText(person.getTallStr());
            binding.etBirthday.setText(MyUtil.formatDate(person.getBirthday()));
            binding.spinnerSex.setSelection(person.getSex());
            binding.etBeizhu.setContentText(person.getBeizhu());
        }
    }
}
