/*
 * Displays the result of one rate calculation. initArgs injects the four argument strings, then
 * initViews sets the formula texts and calls buildInfoList. buildInfoList parses the amounts,
 * builds a CalData and fills two sections: the entered data, then days, profit, return rate and
 * annual rate. Gains show in red with a "+" prefix and losses in green. Tapping either rate row
 * opens a dialog with its formula text.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentNhllCalLilvResultBinding;
import com.meldedex.shengaoyuce.model.nianhualilv.CalData;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

@Page(name = "利率计算结果")
public class CalLilvResultFragment extends BaseFragment<FragmentNhllCalLilvResultBinding> {

    /**
     * Filled from the argument key of the same name by the generated injector; it stays null if
     * that key is absent.
     */
    @AutoWired
    String buyDate;
    @AutoWired
    String buyMoney;
    @AutoWired
    String endDate;
    @AutoWired
    String endMoney;
    /**
     * Assigned in initViews before buildInfoList, and read only when a rate row is tapped.
     */
    private String rateFormula; // 投资收益率公式
    private String annualRateFormula; // 年化收益率公式


    /**
     * Back navigation from the title bar leaves this page.
     */
    private void onNavigationClick(View v) {
        popToBack();
    }

    private void buildInfoList() {
        XUIGroupListView groupListView = binding.groupListView;

        // 根据参数计算结果
        CalData calData = new CalData(
                CalData.rateCalcType,
                buyDate,
                endDate,
                Double.valueOf(buyMoney),
                Double.valueOf(endMoney),
                0.0);

        // 绘制基础信息列表
        XUICommonListItemView itemWithIcon1 = groupListView.createItemView(buyDate);
        itemWithIcon1.setOrientation(0);
        itemWithIcon1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_calendar));
        itemWithIcon1.setAccessoryType(0);
        itemWithIcon1.setDetailText("买入日期");

        XUICommonListItemView itemWithIcon2 = groupListView.createItemView(buyMoney + "元");
        itemWithIcon2.setOrientation(0);
        itemWithIcon2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_money));
        itemWithIcon2.setAccessoryType(0);
        itemWithIcon2.setDetailText("买入金额");

        XUICommonListItemView itemWithIcon3 = groupListView.createItemView(endDate);
        itemWithIcon3.setOrientation(0);
        itemWithIcon3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_calendar));
        itemWithIcon3.setAccessoryType(0);
        itemWithIcon3.setDetailText("结束日期");

        XUICommonListItemView itemWithIcon4 = groupListView.createItemView(endMoney + "元");
        itemWithIcon4.setOrientation(0);
        itemWithIcon4.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_money));
        itemWithIcon4.setAccessoryType(0);
        itemWithIcon4.setDetailText("结束金额");

        // 绘制计算结果列表
        XUICommonListItemView itemWithIcon5 = groupListView.createItemView(calData.getDays() + "天");
        itemWithIcon5.setOrientation(0);
        itemWithIcon5.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_clock));
        itemWithIcon5.setAccessoryType(0);
        itemWithIcon5.setDetailText("投资天数");

        XUICommonListItemView itemWithIcon6 = groupListView.createItemView(calData.getProfit() + "元");
        itemWithIcon6.setOrientation(0);
        itemWithIcon6.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_salary));
        itemWithIcon6.setAccessoryType(0);
        itemWithIcon6.setDetailText("投资收益");
        // A positive profit replaces the row text with "+" plus formatMoney(profit), for example
        // "+" + formatMoney(12.5) + "元". A negative profit keeps the text built from getProfit and
        // only turns green. Zero keeps the default text and color.
        if (calData.getProfit() > 0) {
            itemWithIcon6.getTextView().setText("+" + MyUtil.formatMoney(calData.getProfit()) + "元");
            itemWithIcon6.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
        } else if (calData.getProfit() < 0) {
            itemWithIcon6.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
        }

        XUICommonListItemView itemWithIcon7 = groupListView.createItemView(calData.getTotalReturnRate() + "%");
        itemWithIcon7.setOrientation(0);
        itemWithIcon7.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_income_percent));
        itemWithIcon7.setAccessoryType(1);
        itemWithIcon7.setDetailText("投资收益率");
        // Unlike profit, the rate is shown as the raw double with a "+" prefix, without
        // formatMoney.
        if (calData.getTotalReturnRate() > 0) {
            itemWithIcon7.getTextView().setText("+" + calData.getTotalReturnRate() + "%");
            itemWithIcon7.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
        } else if (calData.getTotalReturnRate() < 0) {
            itemWithIcon7.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
        }

        XUICommonListItemView itemWithIcon8 = groupListView.createItemView(calData.getAnnualRate() + "%");
        itemWithIcon8.setOrientation(0);
        itemWithIcon8.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_year));
        itemWithIcon8.setAccessoryType(1);
        itemWithIcon8.setDetailText("年化收益率");
        if (calData.getAnnualRate() > 0) {
            itemWithIcon8.getTextView().setText("+" + calData.getAnnualRate() + "%");
            itemWithIcon8.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
        } else if (calData.getAnnualRate() < 0) {
            itemWithIcon8.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
        }
        // Shared by the rows that carry no action; its body does nothing, so tapping them has no
        // effect.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof XUICommonListItemView) {

                }
            }
        };
        // Reads rateFormula at click time. initViews assigns it before buildInfoList runs.
        View.OnClickListener rateFormulaListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof XUICommonListItemView) {
                    showFormulaDialog(rateFormula);
                }
            }
        };
        View.OnClickListener annualRateFormulaListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof XUICommonListItemView) {
                    showFormulaDialog(annualRateFormula);
                }
            }
        };


        // 构建group
        int sectionInset = DensityUtils.dp2px(getContext(), 24.0F);

        // 构建section1
        XUIGroupListView.Section section1 = XUIGroupListView.newSection(getContext());
        // Sections appear in the order they are added, so the inputs sit above the results.
        section1.setUseTitleViewForSectionSpace(true);
        section1.setTitle("投资信息");
        section1.setLeftIconSize(sectionInset, -2);
        section1.addItemView(itemWithIcon1, onClickListener);
        section1.addItemView(itemWithIcon2, onClickListener);
        section1.addItemView(itemWithIcon3, onClickListener);
        section1.addItemView(itemWithIcon4, onClickListener);
        section1.addTo(groupListView);

        // 构建section2
        XUIGroupListView.Section section2 = XUIGroupListView.newSection(getContext());
        section2.setUseTitleViewForSectionSpace(true);
        section2.setTitle("计算结果");
        section2.setLeftIconSize(sectionInset, -2);
        section2.addItemView(itemWithIcon5, onClickListener);
        section2.addItemView(itemWithIcon6, onClickListener);
        // Only the two rate rows get distinct listeners, each opening the matching formula dialog.
        section2.addItemView(itemWithIcon7, rateFormulaListener);
        section2.addItemView(itemWithIcon8, annualRateFormulaListener);
        section2.addTo(groupListView);
    }

    /**
     * A dialog with an icon, the formula text and a single close button.
     */
    private void showFormulaDialog(String formula) {
        new MaterialDialog.Builder(getContext())
                .iconRes(R.drawable.ic_menu_about)
                .title("提示")
                .content(formula)
                .positiveText("关闭")
                .show();
    }

    @Override
    protected TitleBar createTitleBar() {
        // The title bar is added to the root view with the page title, and its navigation click
        // pops this page.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> onNavigationClick(v));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    @NonNull
    @Override
    protected FragmentNhllCalLilvResultBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentNhllCalLilvResultBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initArgs() {
        // Runs the generated CalLilvResultFragment$$XRouter$$AutoWired injector, which fills the
        // four fields that buildInfoList parses.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {
        rateFormula = "投资收益率(%) = 投资收益/本金×100%";
        // By this text, a principal of 10000 with a profit of 100 over 30 days gives 1% total and
        // 100/10000/30×365×100% ≈ 12.17% annualized.
        annualRateFormula = "年化收益率(%) = 投资收益/本金/投资天数×365×100%";
        buildInfoList();
    }
}
