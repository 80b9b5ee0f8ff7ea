/*
 * Renders each investment as a list row. The record's stored strings are parsed into numbers and
 * passed, with the formatted dates, to CalData; its end amount, profit, annual rate and day count
 * then fill the row's text views. Gains take the red colour resource and losses the green one. The
 * edit and delete controls send the investment id, and for delete also the row position, to the
 * InvestListCallback given through setCallback, which must be set before any of those controls is
 * tapped.
 */
package com.meldedex.shengaoyuce.adapter.nianhualilv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.nianhualilv.CalData;
import com.meldedex.shengaoyuce.model.nianhualilv.Invest;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestListCallback;
import com.meldedex.shengaoyuce.utils.MyUtil;

import java.util.List;

public class InvestListAdapter extends ArrayAdapter<Invest> {
    /**
     * Layout resource given to the constructor; getView inflates it once for every row it builds.
     */
    private int layoutResId;
    /**
     * Stays null until setCallback is called, and every click listener below calls it without a
     * check.
     */
    private InvestListCallback callback;

    public InvestListAdapter(@NonNull Context context, int resource, @NonNull List<Invest> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    public void setCallback(InvestListCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView moneyChangeTv;
        TextView yearIncomePercentTv;

        final Invest invest = getItem(position);

        // A new row is inflated on every call and convertView is never reused, so the listeners
        // below always close over this call's item and position. The row's view id is set to the
        // investment id.
        convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        convertView.setId(invest.getInvestId());

        String buyDate = MyUtil.formatDate(invest.getBuyDate());
        String endDate = MyUtil.formatDate(invest.getEndDate());

        double buyMoney, endMoney, yearIncomePercent;
        Double endAmount, investMoneyChange, yearIncomePercentCal;

        // Buy money is parsed with no blank check, so it must hold a number. End money and yearly
        // rate become 0 when they are blank or whitespace only: an end money of "  " enters
        // CalData as 0.
        buyMoney = Double.valueOf(invest.getBuyMoney());
        endMoney = "".equals(invest.getEndMoney().trim()) ? 0 : Double.valueOf(invest.getEndMoney());
        yearIncomePercent = "".equals(invest.getYearIncomePercent().trim()) ? 0 : Double.valueOf(invest.getYearIncomePercent());
        CalData calData = new CalData(invest.getType(), buyDate, endDate, buyMoney, endMoney, yearIncomePercent);
        endAmount = calData.getEndAmount();
        investMoneyChange = calData.getProfit();
        yearIncomePercentCal = calData.getAnnualRate();

        ((TextView) convertView.findViewById(R.id.tv_invest_date_range)).setText(buyDate + "至" + endDate + "(" + calData.getDays() + "天" + ")");

        ((TextView) convertView.findViewById(R.id.tv_investstate_name)).setText(invest.getState().getName());

        ((TextView) convertView.findViewById(R.id.tv_name)).setText(invest.getName());

        moneyChangeTv = convertView.findViewById(R.id.tv_money_change);
        String moneyChangeString;
        // The sign of the profit picks the text and the colour. A profit of 12.5 shows the end
        // amount followed by (+ and the formatted 12.5) in red. A negative profit gets no added
        // plus sign and turns green. Zero shows only the end amount and keeps the layout's text
        // colour.
        if (investMoneyChange > 0) {
            moneyChangeString = MyUtil.formatMoney(endAmount) + "（+" + MyUtil.formatMoney(investMoneyChange) + "）";
            moneyChangeTv.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
        } else if (investMoneyChange < 0) {
            moneyChangeString = MyUtil.formatMoney(endAmount) + "（" + MyUtil.formatMoney(investMoneyChange) + "）";
            moneyChangeTv.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
        } else {
            moneyChangeString = MyUtil.formatMoney(endAmount);
        }
        moneyChangeTv.setText(moneyChangeString);

        yearIncomePercentTv = convertView.findViewById(R.id.tv_year_income_percent);
        String yearIncomePercentString;
        // The rate is joined as a raw Double rather than through formatMoney, so it shows Java's
        // default double text: 3.5 becomes "+3.5%". Signs and colours follow the same rule as the
        // profit.
        if (yearIncomePercentCal > 0) {
            yearIncomePercentString = "+" + yearIncomePercentCal + "%";
            yearIncomePercentTv.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_red));
        } else if (yearIncomePercentCal < 0) {
            yearIncomePercentString = yearIncomePercentCal + "%";
            yearIncomePercentTv.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_btn_green_select_color));
        } else {
            yearIncomePercentString = yearIncomePercentCal + "%";
        }
        yearIncomePercentTv.setText(yearIncomePercentString);

        ((TextView) convertView.findViewById(R.id.tv_investtype_name)).setText(invest.getInvestType().getName());


        convertView.findViewById(R.id.iv_edit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit, from either the icon or the text, reports only the invest id
                        // through onEdit. The callback must be set before any tap.
                        callback.onEdit(invest.getInvestId());
                    }
                });
        convertView.findViewById(R.id.tv_edit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onEdit(invest.getInvestId());
                    }
                });
        // Delete, from either the icon or the text, reports the id together with the position
        // captured when this row was built.
        convertView.findViewById(R.id.iv_del)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onDelete(invest.getInvestId(), position);
                    }
                });
        convertView.findViewById(R.id.tv_del)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onDelete(invest.getInvestId(), position);
                    }
                });
        return convertView;

    }
}
