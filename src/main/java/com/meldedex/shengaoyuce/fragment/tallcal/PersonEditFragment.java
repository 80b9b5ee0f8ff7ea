/*
 * Form for creating or editing one person: name, birthday, sex and remark. initArgs injects
 * personId through XRouter, and initViews relies on it to either fill defaults (personId 0) or
 * load the stored row with TallCalDbUtil.queryPersonById. Tapping the birthday field opens a
 * DatePickerDialog seeded from the field's current text. The save button builds a Person from the
 * form and stores it through TallCalDbUtil.savePerson. It then sets the MMKV flag that
 * PersonListFragment checks on resume, and pops back to the previous page.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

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
import com.meldedex.shengaoyuce.databinding.FragmentTallcalPersonEditBinding;
import com.meldedex.shengaoyuce.model.tallcal.Person;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.TallCalDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.util.Calendar;

/**
 * 添加和编辑宝宝的Fragment
 */
@Page(name = "宝宝编辑")
public class PersonEditFragment extends BaseFragment<FragmentTallcalPersonEditBinding> {

    /**
     * 0 means a new person; any other value is the id loaded into the form and passed on to the
     * saved Person.
     */
    @AutoWired
    int personId;

    /**
     * The spinner position is saved as the person's sex and restored with setSelection, so the
     * order set in initViews must stay fixed.
     */
    String[] genderOptions = new String[2];

    @Override
    protected TitleBar createTitleBar() {
        // The title bar's back action pops this page without saving.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(),
                (v) -> {
                    onBackClick(v);
                });
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    private void onBackClick(View v) {
        popToBack();
    }

    /**
     * 保存人员信息
     */
    public void savePerson() {
        String name = binding.etName.getText().toString();

        // A name of only spaces is rejected, but a valid name is saved untrimmed, so " Tom " keeps
        // its spaces.
        if (name == null || "".equals(name.trim())) {
            XToastUtils.error("请输入宝宝昵称！");
            return;
        }
        // The date text is combined with the fixed time "12:00:00", so every birthday is stored at
        // noon of its day.
        Long birthday = MyUtil.toTimestamp(binding.etBirthday.getText().toString(), "12:00:00");
        // The spinner position is stored as the sex: 0 for the first option, 1 for the second.
        Person person = new Person(this.personId, name, birthday, binding.spinnerSex.getSelectedItemPosition(), binding.etRemark.getContentText());


        if (TallCalDbUtil.savePerson(getContext(), person)) {
            XToastUtils.success("数据已保存");
        } else {
            XToastUtils.error("数据保存失败");
        }
        // The list refresh flag is set whether the save succeeded or failed, so the list reloads
        // either way.
        MMKVUtils.put(PersonListFragment.needRefreshKey, true);
        // 返回
        popToBack();
    }

    /**
     * 显示日期选择器
     */
    public void showDatePicker(Context context, int style, AppCompatEditText dateEditText, Calendar calendar) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, style, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, so January arrives as 0 and is written as
                // month 1 before padding.
                String dateStr = String.format("%d-%s-%s", year, MyUtil.padZero(month + 1), MyUtil.padZero(day));
                dateEditText.setText(dateStr);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @NonNull
    @Override
    protected FragmentTallcalPersonEditBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTallcalPersonEditBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {
        // 显示日期选择器
        binding.etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The picker opens on the date already in the field, parsed with the same noon
                // time used when saving; a new person starts at "2000-01-01".
                PersonEditFragment.this.showDatePicker(getContext(), 4, (AppCompatEditText) v, MyUtil.toCalendar(binding.etBirthday.getText().toString(), "12:00:00"));
            }
        });


        // 保存按钮点击事件
        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PersonEditFragment.this.savePerson();
            }
        });
    }

    @Override
    protected void initViews() {
        genderOptions[0] = "男";
        genderOptions[1] = "女";

        // 初始化性别选择下拉框
        WidgetUtils.initSpinnerStyle(binding.spinnerSex, genderOptions);

        // No id means a new person, so only the default birthday is filled and the spinner stays
        // on its first option.
        if (personId == 0) {
            binding.etBirthday.setText("2000-01-01");
        } else {
            // 初始化人员信息
            Person person = TallCalDbUtil.queryPersonById(getContext(), personId);
            binding.etName.setText(person.getName());
            binding.etBirthday.setText(MyUtil.formatDate(person.getBirthday()));
            binding.spinnerSex.setSelection(person.getSex());
            binding.etRemark.setContentText(person.getRemark());
        }
    }
}
