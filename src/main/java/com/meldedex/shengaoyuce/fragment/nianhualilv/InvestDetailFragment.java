/*
 * Shows one saved investment record, picked by dbId, as two grouped lists: the record's stored
 * fields and the results computed from them. initArgs lets XRouter fill dbId. initViews then sets
 * the three formula texts, loads the Invest through NhllDbUtil and calls populateDetailList, so
 * dbId must be set before initViews runs. populateDetailList feeds the record into a CalData and
 * builds one row per value. Whether the record's type equals CalData.rateCalcType decides the
 * section titles, whether end amount or annual rate is an input row or a result row, and which
 * rows open a formula dialog when tapped.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentNhllInvestDetailBinding;
import com.meldedex.shengaoyuce.model.nianhualilv.CalData;
import com.meldedex.shengaoyuce.model.nianhualilv.Invest;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.NhllDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

/**
 * 投资记录详情
 */
@Page(name = "投资记录详情")
public class InvestDetailFragment extends BaseFragment<FragmentNhllInvestDetailBinding> {

    /**
     * Set from the "dbId" fragment argument by XRouter injection. It picks the record that
     * initViews() loads.
     */
    @AutoWired
    int dbId;

    /**
     * Loaded once in initViews. populateDetailList dereferences it on nearly every line, so it has
     * to be non-null by then.
     */
    private Invest invest;
    /**
     * Texts shown by showFormulaDialog. The click listeners read these fields at click time, so
     * initViews assigns them before the list is built.
     */
    private String incomeRateFormula, annualRateFormula, incomeFormula;

    @Override
    protected TitleBar createTitleBar() {
        // The title bar is added to the root view at runtime; its navigation button goes to
        // onNavClick, which leaves the page.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> onNavClick(v));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    @NonNull
    @Override
    protected FragmentNhllInvestDetailBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment returns the inflated view itself rather than
        // adding it to container.
        return FragmentNhllInvestDetailBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initArgs() {
        // Fills dbId from the "dbId" argument through the generated AutoWired injector.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {
        // 计算公式语句
        incomeRateFormula = "投资收益率(%) = 投资收益/本金×100%";
        // These strings are only displayed, not evaluated. Worked example: a profit of 50 on a
        // principal of 10000 over 73 days gives 50/10000/73×365×100% = 2.5%.
        annualRateFormula = "年化收益率(%) = 投资收益/本金/投资天数×365×100%";
        // Worked example: 10000 at 3.65% for 100 days gives 10000×0.0365/365×100 = 100.
        incomeFormula = "投资收益 = 本金x年化利率/365x天数";
        // The record id comes from dbId. The returned Invest is used without a null check below.
        invest = NhllDbUtil.queryInvest(getContext(), dbId);
        populateDetailList();

    }

    /**
     * 填充详情列表视图
     */
    private void populateDetailList() {
        // All rows and both sections end up in this one group list view from the layout binding.
        XUIGroupListView investInfoListView = binding.groupListView;
        // The formatted date strings are used both as row text and as the dates passed to CalData.
        // In that CalData call, buy money is parsed with Double.valueOf; end money and annual
        // percent are trimmed first and become 0.0 when blank, so those two getters must not
        // return null.
        String startDate = MyUtil.formatDate(invest.getBuyDate());
        String endDate = MyUtil.formatDate(invest.getEndDate());
        // 计算投资收益、投资收益率
        CalData calData = new CalData(
                invest.getType(),
                startDate,
                endDate,
                Double.valueOf(invest.getBuyMoney()),
                "".equals(invest.getEndMoney().trim()) ? 0.0 : Double.valueOf(invest.getEndMoney()),
                "".equals(invest.getYearIncomePercent().trim()) ? 0.0 : Double.valueOf(invest.getYearIncomePercent())
        );


        //投资信息
        // 投资名称
        XUICommonListItemView investName = investInfoListView.createItemView(invest.getName());
        // Every row below repeats the same pattern: the record value is the main text, the caption
        // goes in the detail text, and each row gets the same orientation value and its own icon.
        investName.setOrientation(0);
        investName.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_name));
        investName.setAccessoryType(0);
        investName.setDetailText("投资名称");

        // 备注
        XUICommonListItemView remark = investInfoListView.createItemView(invest.getRemark());
        remark.setOrientation(0);
        remark.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_bei));
        remark.setAccessoryType(0);
        remark.setDetailText("备注");

        float fontScale = MyUtil.getFontScale(getContext());
        // The remark row is made taller in step with the system font scale. For example, a scale
        // of 1.3 gives 1.3×80 = 104 dp, converted to px. This runs even when the remark row is
        // left out below.
        remark.getLayoutParams().height = MyUtil.dp2px(getContext(), fontScale * 80.0F);
        //投资状态
        XUICommonListItemView invest_state = investInfoListView.createItemView(invest.getState().getName());
        invest_state.setOrientation(0);
        invest_state.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_state));
        invest_state.setAccessoryType(0);
        invest_state.setDetailText("投资状态");

        // 投资类型
        XUICommonListItemView invest_type = investInfoListView.createItemView(invest.getInvestType().getName());
        invest_type.setOrientation(0);
        invest_type.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_type));
        invest_type.setAccessoryType(0);
        invest_type.setDetailText("投资类型");

        // 买入日期
        XUICommonListItemView buy_date = investInfoListView.createItemView(startDate);
        buy_date.setOrientation(0);
        buy_date.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_calendar));
        buy_date.setAccessoryType(0);
        buy_date.setDetailText("买入日期");

        // 买入金额
        XUICommonListItemView buy_money = investInfoListView.createItemView(MyUtil.formatMoney(invest.getBuyMoney()) + "元");
        buy_money.setOrientation(0);
        buy_money.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_money));
        buy_money.setAccessoryType(0);
        buy_money.setDetailText("买入金额");

        // 结束日期
        XUICommonListItemView end_date = investInfoListView.createItemView(endDate);
        end_date.setOrientation(0);
        end_date.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_calendar));
        end_date.setAccessoryType(0);
        end_date.setDetailText("结束日期");

        // This is the type-dependent last row of the info section. Both branches assign it, so it
        // is non-null when it is added to the section.
        XUICommonListItemView last = null;
        // 投资类型为利率
        if (invest.getType() == CalData.rateCalcType) {
            // 结束金额
            last = investInfoListView.createItemView(MyUtil.formatMoney(invest.getEndMoney()) + "元");
            last.setOrientation(0);
            last.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_money));
            last.setAccessoryType(0);
            last.setDetailText("结束金额");
        } else { // 投资类型为利息
            // 年化利率
            last = investInfoListView.createItemView(invest.getYearIncomePercent() + "%");
            last.setOrientation(0);
            last.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_year));
            last.setAccessoryType(0);
            last.setDetailText("年化利率");
        }


        //投资结果
        // 投资天数
        XUICommonListItemView days = investInfoListView.createItemView(calData.getDays() + "天");
        days.setOrientation(0);
        days.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_clock));
        days.setAccessoryType(0);
        days.setDetailText("投资天数");

        // 投资收益
        XUICommonListItemView profit = investInfoListView.createItemView(MyUtil.formatMoney(calData.getProfit()) + "元");
        profit.setOrientation(0);
        profit.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_salary));
        profit.setDetailText("投资收益");

        // Accessory type 1 goes on exactly the rows that get a formula listener below: profit only
        // for non-rate records, the return rate always, and the annual rate for rate records. Keep
        // the two in step when changing either one.
        if (invest.getType() == CalData.rateCalcType) { // 只有利息支持收益计算
            profit.setAccessoryType(0);
        } else {
            profit.setAccessoryType(1);
        }

        // A positive profit gets a "+" prefix and red text, and a negative one gets green text
        // with the text left unchanged. Zero keeps the default colour and no sign. For example, a
        // profit of 12.5 shows as "+" plus formatMoney(12.5) plus 元.
        if (calData.getProfit() > 0) { // 盈利
            profit.getTextView().setText("+" + MyUtil.formatMoney(calData.getProfit()) + "元");
            profit.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
        } else if (calData.getProfit() < 0) { // 亏损
            profit.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
        }

        // 投资收益率（%）
        XUICommonListItemView incomeRate = investInfoListView.createItemView(calData.getTotalReturnRate() + "%");
        incomeRate.setOrientation(0);
        incomeRate.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_income_percent));
        incomeRate.setAccessoryType(1);
        incomeRate.setDetailText("投资收益率");

        if (calData.getTotalReturnRate() > 0) { // 盈利
            incomeRate.getTextView().setText("+" + calData.getTotalReturnRate() + "%");
            incomeRate.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
        } else if (calData.getTotalReturnRate() < 0) { // 亏损
            incomeRate.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
        }
        // This is the type-dependent last row of the result section. Rate records show the
        // computed annual rate, and other records show the computed end amount.
        XUICommonListItemView last2 = null;
        if (invest.getType() == CalData.rateCalcType) {  // 年化收益率或者结束金额
            // 年化收益率（%）
            last2 = investInfoListView.createItemView(calData.getAnnualRate() + "%");
            last2.setOrientation(0);
            last2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_year));
            last2.setAccessoryType(1);
            last2.setDetailText("年化收益率");
            if (calData.getAnnualRate() > 0) { // 盈利
                last2.getTextView().setText("+" + calData.getAnnualRate() + "%");
                last2.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
            } else if (calData.getAnnualRate() < 0) { // 亏损
                last2.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
            }
        } else {
            // 结束金额
            last2 = investInfoListView.createItemView(MyUtil.formatMoney(calData.getEndAmount()) + "元");
            last2.setOrientation(0);
            last2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_money));
            last2.setAccessoryType(0);
            last2.setDetailText("结束金额");
            // The end amount is coloured by the sign of the profit, not its own value, and gets no
            // "+" prefix.
            if (calData.getProfit() > 0) { // 盈利
                last2.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
            } else if (calData.getProfit() < 0) {
                last2.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
            }
        }


        // 点击任意item的监听器，不做任何处理
        View.OnClickListener plainOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // 投资收益率的计算公式
        View.OnClickListener incomeRateFormulaListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when the clicked view is a list item view, which every row
                // added below is.
                if (v instanceof XUICommonListItemView) {
                    showFormulaDialog(incomeRateFormula);
                    // 显示计算函数公式
                }
            }
        };
        // 年化收益率的计算公式
        View.OnClickListener annualRateFormulaListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof XUICommonListItemView) {
                    showFormulaDialog(annualRateFormula);
                }
            }
        };
        // 投资收益的计算公式
        View.OnClickListener incomeFormulaListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof XUICommonListItemView) {
                    showFormulaDialog(incomeFormula);
                }
            }
        };
        // This 24 dp value, converted to px, sets the left icon width in both sections, so both
        // sections line up.
        int margin = DensityUtils.dp2px(getContext(), 24.0F);

        XUIGroupListView.Section investInfoSection = XUIGroupListView.newSection(getContext());
        investInfoSection.setUseTitleViewForSectionSpace(true);
        if (invest.getType() == CalData.rateCalcType) {
            // The section title names which calculator the record came from, using the same type
            // test as the rows.
            investInfoSection.setTitle("投资信息（来自利率计算）");
        } else {
            investInfoSection.setTitle("投资信息（来自利息计算）");
        }
        investInfoSection.setLeftIconSize(margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        investInfoSection.addItemView(investName, plainOnClickListener);
        // The remark row is added only when the remark is non-null and not blank after trimming.
        if (invest.getRemark() != null && !"".equals(invest.getRemark().trim())) { // 备注不为空才显示备注内容
            investInfoSection.addItemView(remark, plainOnClickListener);
        }
        investInfoSection.addItemView(invest_state, plainOnClickListener);
        investInfoSection.addItemView(invest_type, plainOnClickListener);
        investInfoSection.addItemView(buy_date, plainOnClickListener);
        investInfoSection.addItemView(buy_money, plainOnClickListener);
        investInfoSection.addItemView(end_date, plainOnClickListener);
        // Rows appear in the order they are added, so the type-dependent row always comes after
        // the end date.
        investInfoSection.addItemView(last, plainOnClickListener);
        investInfoSection.addTo(investInfoListView);


        // The result section is built the same way and added after the info section, so it is
        // shown below it.
        XUIGroupListView.Section investResultSection = XUIGroupListView.newSection(getContext());
        investResultSection.setUseTitleViewForSectionSpace(true);
        if (invest.getType() == CalData.rateCalcType) {
            investResultSection.setTitle("利率计算结果");
        } else {
            investResultSection.setTitle("利息计算结果");
        }
        investResultSection.setLeftIconSize(margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        investResultSection.addItemView(days, plainOnClickListener);
        // Profit opens the income formula only for non-rate records, matching the accessory type
        // set above.
        if (invest.getType() == CalData.rateCalcType) {
            investResultSection.addItemView(profit, plainOnClickListener);
        } else { // 利息支持计算公式提示
            investResultSection.addItemView(profit, incomeFormulaListener);
        }
        investResultSection.addItemView(incomeRate, incomeRateFormulaListener);
        if (invest.getType() == CalData.rateCalcType) {
            // Only rate records show the annual rate row, so only they get the annual rate
            // formula; the end amount row for other records has no formula.
            investResultSection.addItemView(last2, annualRateFormulaListener);
        } else {
            investResultSection.addItemView(last2, plainOnClickListener);
        }
        investResultSection.addTo(investInfoListView);
    }

    /**
     * formula is one of the three formula strings set in initViews().
     */
    private void showFormulaDialog(String formula) {
        // A modal dialog that shows the formula text with a single close button; no callback is
        // attached to that button.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .iconRes(R.drawable.ic_menu_about)
                .title("提示")
                .content(formula)
                .positiveText("关闭");
        builder.show();
    }

    private void onNavClick(View v) {
        // Returns to the previous page; nothing on this page is saved or changed first.
        this.popToBack();
    }
}
