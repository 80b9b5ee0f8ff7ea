/*
 * Shows BMI, body fat and ideal weight for the height, weight, sex and age passed in as page
 * arguments. initArgs injects those arguments into fields, and initViews then parses them and
 * builds a BmiCalcuate whose getters supply each value, level and color resource. Tapping a result
 * or its label opens a dialog explaining the formula behind it, and the title bar's back button
 * pops the page.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalCalcuateResultBinding;
import com.meldedex.shengaoyuce.model.bmical.BmiCalcuate;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

@Page(name = "BMI与体脂率")
public class BmiCalcuateResultFragment extends BaseFragment<FragmentBmicalCalcuateResultBinding> {

    /**
     * Filled from the argument bundle by XRouter in initArgs, before initViews reads them.
     */
    @AutoWired
    String title;
    @AutoWired
    String height;
    @AutoWired
    String weight;
    @AutoWired
    Integer sex;
    @AutoWired
    Integer age;

    /**
     * These texts are shown as dialog contents when a result is tapped.
     */
    private String bmiDescription = "BMI是身体质量指数，简称体质指数，是常用于衡量人体胖瘦程度以及是否健康的一个标准。\n\nBMI=体重(公斤)÷(身高×身高)(米)\n";
    private String bodyFatDescription = "体脂率是指脂肪与体重之百分比。\n\n体脂率(%)=1.2×BMI+0.23×年龄－5.4－10.8×性别(男性取值为1，女性取值为0)\n";
    private String standardWeightDescription = "根据世界卫生组织的标准体重计算公式来计算。\n\n男性的标准体重=（身高cm-80）×70﹪\n女性的标准体重=（身高cm-70）×60﹪\n";

    @Override
    protected void initArgs() {
        // Fills the @AutoWired fields from getArguments(). initViews unboxes sex and reads the
        // others, so this must run first.
        XRouter.getInstance().inject(this);
    }


    /**
     * @return 标题栏
     */
    @Override
    protected TitleBar createTitleBar() {
        // The title bar shows the page title, and its back action pops this page.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(),
                view -> onBackClick(view));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    private void onBackClick(View v) {
        popToBack();
    }

    /**
     * 实例化FragmentViewBinding
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     * @return FragmentViewBinding 实例
     */
    @NonNull
    @Override
    protected FragmentBmicalCalcuateResultBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalCalcuateResultBinding.inflate(inflater, container, false);
    }

    /**
     * 添加按钮、文本、输入框等点击事件
     */
    @Override
    protected void initListeners() {
        binding.tvBmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(bmiDescription);
            }
        });

        binding.tvBodyFat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(bodyFatDescription);
            }
        });

        // The label and the value both open the same ideal weight explanation.
        binding.tvIdealWeightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(standardWeightDescription);
            }
        });

        binding.tvIdealWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(standardWeightDescription);
            }
        });

    }

    /**
     * A single-button dialog with a fixed title; "关闭" only closes it.
     */
    private void showInfoDialog(String content)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.iconRes(R.drawable.ic_menu_about);
        builder.title("提示");
        builder.content(content);
        builder.positiveText("关闭");
        builder.show();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        binding.tvTitle.setText(title);
        binding.tvHeight.setText(height + "(cm)");
        binding.tvWeight.setText(weight + "(kg)");
        // 0 is shown as 男, matching maleIndex on the input page; any other value is shown as 女.
        binding.tvSex.setText(sex.intValue() == 0 ? "男" : "女");
        binding.tvAge.setText("" + age);

        // Height and weight arrive as strings and are parsed back to floats here. A string that is
        // not a number would throw NumberFormatException.
        BmiCalcuate bmiCalcuate = new BmiCalcuate(Float.valueOf(height),Float.valueOf(weight),sex,age);

        // getBmiColor and getBodyFatColor return color resource ids, which getColor turns into the
        // color value.
        binding.viewBmiColor.setBackgroundColor(getResources().getColor(bmiCalcuate.getBmiColor()));
        binding.tvBmi.setText("BMI : " + bmiCalcuate.getBmi());
        binding.tvBmiLevel.setText(bmiCalcuate.getBmiLevel());
        binding.tvIdealWeight.setText(bmiCalcuate.getIdealWeight());

        binding.viewBodyFatColor.setBackgroundColor(getResources().getColor(bmiCalcuate.getBodyFatColor()));
        binding.tvBodyFat.setText("体脂率 : " + bmiCalcuate.getBodyFat() + "%");
        binding.tvBodyFatLevel.setText(bmiCalcuate.getBodyFatLevel());

    }



}
