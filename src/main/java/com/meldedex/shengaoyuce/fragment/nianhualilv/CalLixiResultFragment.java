/*
 * Shows the result of one interest calculation. initArgs injects the four string arguments, then
 * initViews builds a CalData from them. It lists the inputs and the computed days, profit, return
 * rate and end amount in two titled sections of a group list. Profit, return rate and end amount
 * turn red when their sign is positive and green when it is negative. Clicking the profit or
 * return-rate row opens a dialog with the matching formula text.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentNhllCalLixiResultBinding;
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

@Page(name = "利息计算结果")
public class CalLixiResultFragment extends BaseFragment<FragmentNhllCalLixiResultBinding> {

    //自动注入
    @AutoWired
    String buyDate;

    @AutoWired
    String buyMoney;

    @AutoWired
    String endDate;

    @AutoWired
    String yearIncomePercent;

    /**
     * Formula texts are set in initViews and read when an item is clicked.
     */
    private String incomeRateFormula;

    private String incomeFormula;


    /**
     * 点击回退按钮
     *
     * @param view
     */
    private void onBackClick(View view) {
        popToBack();
    }

    private void initResultItems(){
        XUIGroupListView groupListView = binding.groupListView;

        // buyMoney and yearIncomePercent arrive as strings and are parsed here. A value that does
        // not parse throws before any row is built.
        CalData calData = new CalData(
                CalData.interestCalcType,
                this.buyDate,
                this.endDate,
                Double.valueOf(this.buyMoney),
                0D,
                Double.valueOf(this.yearIncomePercent)
        );


        //投资信息Sec
        XUICommonListItemView buyDateItem = groupListView.createItemView(this.buyDate);
        buyDateItem.setOrientation(0);
        buyDateItem.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_calendar));
        buyDateItem.setAccessoryType(0);
        buyDateItem.setDetailText("买入日期");


        XUICommonListItemView buyMoneyItem = groupListView.createItemView(this.buyMoney+"元");
        buyMoneyItem.setOrientation(0);
        buyMoneyItem.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_money));
        buyMoneyItem.setAccessoryType(0);
        buyMoneyItem.setDetailText("买入金额");


        XUICommonListItemView endDateItem = groupListView.createItemView(this.endDate);
        endDateItem.setOrientation(0);
        endDateItem.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_calendar));
        endDateItem.setAccessoryType(0);
        endDateItem.setDetailText("结束日期");


        XUICommonListItemView yearRateItem = groupListView.createItemView(this.yearIncomePercent+"%");
        yearRateItem.setOrientation(0);
        yearRateItem.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_year));
        yearRateItem.setAccessoryType(0);
        yearRateItem.setDetailText("年化利率");


        //计算结果Sec Start~
        XUICommonListItemView daysItem = groupListView.createItemView(calData.getDays()+"天");
        daysItem.setOrientation(0);
        daysItem.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_clock));
        daysItem.setAccessoryType(0);
        daysItem.setDetailText("投资天数");


        XUICommonListItemView profitItem = groupListView.createItemView(MyUtil.formatMoney(calData.getProfit())+"元");
        profitItem.setOrientation(0);
        profitItem.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_salary));
        profitItem.setAccessoryType(1);
        profitItem.setDetailText("投资收益");

        // A positive profit gets a "+" prefix and red text. A negative one keeps the text it was
        // created with, now in green. Zero keeps the default look.
        if(calData.getProfit()>0){
            profitItem.getTextView().setText("+"+MyUtil.formatMoney(calData.getProfit())+"元");
            profitItem.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
        }else if(calData.getProfit()<0){
            profitItem.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
        }

        XUICommonListItemView returnRateItem = groupListView.createItemView(calData.getTotalReturnRate()+"%");
        returnRateItem.setOrientation(0);
        returnRateItem.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_income_percent));
        returnRateItem.setAccessoryType(1);
        returnRateItem.setDetailText("投资收益率");

        // Same colour rule as profit, applied to the return rate value.
        if(calData.getTotalReturnRate()>0){
            returnRateItem.getTextView().setText("+"+calData.getTotalReturnRate()+"%");
            returnRateItem.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
        }else if(calData.getTotalReturnRate()<0){
            returnRateItem.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
        }

        XUICommonListItemView endAmountItem = groupListView.createItemView(MyUtil.formatMoney(calData.getEndAmount())+"元");
        endAmountItem.setOrientation(0);
        endAmountItem.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_money));
        endAmountItem.setAccessoryType(0);
        endAmountItem.setDetailText("结束金额");

        // The end amount is coloured by the sign of the profit, not of the amount itself.
        if(calData.getProfit()>0){
            endAmountItem.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
        }else if(calData.getProfit()<0){
            endAmountItem.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
        }


        //计算结果Sec End~



        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        // Reads the field only when clicked, so whatever initViews assigned is what the dialog
        // shows.
        View.OnClickListener clickListenerForInfo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof XUICommonListItemView) {
                    showInfoDialog(incomeRateFormula);
                }
            }
        };

        View.OnClickListener clickListenerForIncomeInfo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof XUICommonListItemView) {
                    showInfoDialog(incomeFormula);
                }
            }
        };

        // Both sections use the same 24dp width for their left icons.
        int sectionInset = DensityUtils.dp2px(getContext(), 24);


        XUIGroupListView.Section investInfoSection = XUIGroupListView.newSection(getContext());
        investInfoSection.setUseTitleViewForSectionSpace(true);
        investInfoSection.setTitle("投资信息");
        investInfoSection.setLeftIconSize(sectionInset, ViewGroup.LayoutParams.WRAP_CONTENT);

        investInfoSection.addItemView(buyDateItem, clickListener);
        investInfoSection.addItemView(buyMoneyItem, clickListener);
        investInfoSection.addItemView(endDateItem, clickListener);
        investInfoSection.addItemView(yearRateItem, clickListener);

        investInfoSection.addTo(groupListView);


        XUIGroupListView.Section investResultSection = XUIGroupListView.newSection(getContext());
        investResultSection.setUseTitleViewForSectionSpace(true);
        investResultSection.setTitle("计算结果");
        investResultSection.setLeftIconSize(sectionInset, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only the profit and return-rate rows open a formula dialog.
        investResultSection.addItemView(daysItem, clickListener);
        investResultSection.addItemView(profitItem, clickListenerForIncomeInfo);
        investResultSection.addItemView(returnRateItem, clickListenerForInfo);
        investResultSection.addItemView(endAmountItem, clickListener);


        investResultSection.addTo(groupListView);
    }


    /**
     * Shows info as the content of a dialog with a single close button.
     */
    private void showInfoDialog(String info){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.iconRes(R.drawable.ic_menu_about)
                .title("提示")
                .content(info)
                .positiveText("关闭")
                .show();
    }

    @Override
    protected TitleBar createTitleBar() {
        // The back button on the title bar pops this page.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), (v) -> onBackClick(v));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    @Override
    @NonNull
    protected FragmentNhllCalLixiResultBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentNhllCalLixiResultBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initArgs() {
        // The @AutoWired fields are set only here and must be set before initViews uses them.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {

        // Both texts are set before initResultItems builds the rows whose listeners show them.
        this.incomeRateFormula = "投资收益率(%) = 投资收益/本金×100%";

        this.incomeFormula = "投资收益 = 本金x年化利率/365x天数";

        initResultItems();
    }
}
