/*
 * Shows two predicted adult heights, for a boy and for a girl, under each of two formulas,
 * computed from the father's and mother's heights passed in as page arguments. initArgs fills
 * fatherHeight and motherHeight through XRouter injection, and initViews reads them, so injection
 * must happen before the views are filled. initViews echoes both heights and shows the four
 * results from TallCalcuate. Tapping a formula tip or one of its results opens a dialog with that
 * formula's explanation.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalCalcuateResultBinding;
import com.meldedex.shengaoyuce.model.tallcal.TallCalcuate;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

/**
 * 身高预测结果界面
 */
@Page(name = "身高预测结果")
public class TallCalcuateResultFragment extends BaseFragment<FragmentTallcalCalcuateResultBinding> {

    /**
     * Left package-private so the generated injector in this package can assign it; holds the
     * "dadTall" argument as text, without a unit.
     */
    @AutoWired
    String fatherHeight;
    @AutoWired
    String motherHeight;
    /**
     * Per the formula in this text, a father of 175 and a mother of 160 give a midpoint of 167.5,
     * so a boy gets 45.99 + 0.78 × 167.5 = 176.64 cm, plus or minus 5.29.
     */
    private String firstFormulaText="FPH身高范围预测公式是一种用于预测儿童未来身高的计算方法，它考虑了父母的身高因素，并通过一个简单的线性函数来估算孩子的成年身高范围。\n" +
            "\n" +
            "男孩身高(cm) = 45.99 + 0.78 × [(父身高 + 母身高) ÷ 2] ± 5.29\n" +
            "\n" +
            "女孩身高(cm) = 37.85 + 0.75 × [(父身高 + 母身高) ÷ 2] ± 5.29\n";
    /**
     * Per this text, 175 and 160 give a boy (175 + 160) × 1.078 ÷ 2 = 180.565 cm and a girl (175 ×
     * 0.923 + 160) ÷ 2 = 160.7625 cm.
     */
    private String secondFormulaText="捷克斯洛伐克哈弗利采克公式是一种用于预测孩子未来身高的方法，这个公式基于父母的身高来估算孩子的身高。\n" +
            "\n" +
            "男孩身高(cm) = (父身高 + 母身高) × 1.078 ÷ 2\n" +
            "\n" +
            "女孩身高(cm) = (父身高 × 0.923 + 母身高) ÷ 2\n";
    @Override
    protected TitleBar createTitleBar() {
        // The title bar is added to the root view at runtime, and its click listener pops this
        // page off the stack.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> onTitleBarClick(v));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    private void onTitleBarClick(View v) {
        popToBack();
    }

    @NonNull
    @Override
    protected FragmentTallcalCalcuateResultBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        // Not attached here, because the fragment framework attaches the returned root view
        // itself.
        return FragmentTallcalCalcuateResultBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initArgs() {
        // Runs the generated injector, which fills both height fields from the argument bundle.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {
        // Each group's tip and its two result values all open the same dialog, with the first
        // group's text here and the second group's text below.
        binding.firstFormulaTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(firstFormulaText);
            }
        });
        binding.firstBoyTall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(firstFormulaText);
            }
        });
        binding.firstGirlTall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(firstFormulaText);
            }
        });
        binding.secondFormulaTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(secondFormulaText);
            }
        });
        binding.secondBoyTall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(secondFormulaText);
            }
        });
        binding.secondGirlTall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(secondFormulaText);
            }
        });
    }

    @Override
    protected void initViews() {
        //初始化数据
        binding.firstDadTall.setText(fatherHeight + "cm");
        binding.firstMumTall.setText(motherHeight + "cm");
        binding.secondDadTall.setText(fatherHeight + "cm");
        binding.secondMumTall.setText(motherHeight + "cm");

        // Float.valueOf throws NumberFormatException when a height is not numeric, and fails on a
        // null height, so both arguments must hold numbers.
        TallCalcuate tallCalcuate=new TallCalcuate(Float.valueOf(fatherHeight),Float.valueOf(motherHeight));
        binding.firstBoyTall.setText(tallCalcuate.getFirstBoyTall() + "cm");
        binding.firstGirlTall.setText(tallCalcuate.getFirstGirlTall() + "cm");
        binding.secondBoyTall.setText(tallCalcuate.getSecondBoyTall() + "cm");
        binding.secondGirlTall.setText(tallCalcuate.getSecondGirlTall() + "cm");
    }

    /**
     * Builds a dialog that has only a close button and shows it at once, with the given formula
     * text as its body.
     */
    private void showMessageDialog(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.iconRes(R.drawable.ic_menu_about);
        builder.title("提示");
        builder.content(message);
        builder.positiveText("关闭");
        builder.show();
    }
}
