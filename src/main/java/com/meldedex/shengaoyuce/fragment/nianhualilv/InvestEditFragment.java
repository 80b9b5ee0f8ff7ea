/*
 * Edits one investment record and writes it back through NhllDbUtil. initArgs fills dbId, and
 * initViews loads the state and type lists into their spinners. When dbId is nonzero, initViews
 * also fills the form from the stored record. The save button runs saveInvest, which checks each
 * field, builds an Invest and saves it, sets the list page's MMKV refresh flag on success, and
 * pops back. The states and types lists are shared by spinner setup, the index lookups and
 * saveInvest, so spinner positions index straight into them.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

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
import com.meldedex.shengaoyuce.databinding.FragmentNhllInvestEditBinding;
import com.meldedex.shengaoyuce.model.nianhualilv.CalData;
import com.meldedex.shengaoyuce.model.nianhualilv.Invest;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestState;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestType;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.NhllDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.util.Calendar;
import java.util.List;

@Page(name = "投资记录编辑")
public class InvestEditFragment extends BaseFragment<FragmentNhllInvestEditBinding> {

    /**
     * Set by XRouter injection in initArgs; initViews loads a record only when this is nonzero,
     * and saveInvest passes it into the rebuilt Invest.
     */
    @AutoWired
    int dbId;

    /**
     * Record loaded in initViews; saveInvest reads only its type, which picks end-amount mode or
     * annual-rate mode, and builds a separate Invest to save.
     */
    Invest invest;
    /**
     * Names in the same order as states, so spinner position i shows states.get(i); typeNames
     * pairs with types the same way.
     */
    String[] stateNames;
    String[] typeNames;
    List<InvestState> states;
    List<InvestType> types;

    private void onBackClick(View view){
        this.popToBack();
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) this.getRootView(), this.getPageTitle(), view -> onBackClick(view));
        titleBar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    @Override
    @NonNull
    protected FragmentNhllInvestEditBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentNhllInvestEditBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    /**
     * Linear scan that returns the list position of the state with this id, for selecting it in
     * the spinner. If ids repeat, the last match wins; with no match it returns 0, which selects
     * the first entry. Example: ids [3, 5, 7] and stateId 7 give 2.
     */
    public int findStateIndex(int stateId) {
        int ret = 0;
        for (int i=0; i<states.size(); i++) {
            int sid = states.get(i).getStateId();
            if (stateId == sid) {
                ret = i;
            }
        }
        return ret;
    }

    /**
     * Same scan over types: ids [2, 4] and typeId 9 match nothing and return 0, the first type.
     */
    public int findTypeIndex(int typeId) {
        int ret = 0;
        for (int i=0; i<types.size(); i++) {
            int tid = types.get(i).getTypeId();
            if (typeId == tid) {
                ret = i;
            }
        }
        return ret;
    }

    /**
     * Replaces states with a fresh query and rebuilds stateNames in the same order, keeping the
     * two lists index-aligned for the spinner.
     */
    public void loadStates() {
        states = NhllDbUtil.queryInvestStates(getContext());

        this.stateNames = new String[states.size()];
        for(int i=0; i<states.size(); i++) {
            InvestState state = this.states.get(i);
            stateNames[i] = state.getName();
        }
    }

    public void loadTypes() {
        types = NhllDbUtil.queryInvestTypes(getContext());

        this.typeNames = new String[types.size()];
        for(int i=0; i<types.size(); i++) {
            InvestType type = this.types.get(i);
            typeNames[i] = type.getName();
        }
    }

    /**
     * Checks the fields in this order: name, state, type, buy amount, the type-specific value,
     * then dates. The first failure shows an error toast and returns before anything is saved, so
     * the page stays open. Once the checks pass, the page pops back whether or not the database
     * write succeeds.
     */
    public void saveInvest() {
        String name = binding.etName.getText().toString();
        if(name == null || "".equals(name.trim())) {
            XToastUtils.error("请输入投资名称！");
            return;
        }

        // An empty list must be caught here, because states.get below would otherwise throw on
        // index 0.
        if (states.size() <= 0) {
            XToastUtils.error("无投资状态数据，请设置投资状态！");
            return;
        }

        // The selected item id is used directly as an index into states, which relies on the
        // spinner's item ids equal to positions.
        int stateIndex = (int) binding.spState.getSelectedItemId();
        InvestState curState = states.get(stateIndex);

        if (types.size() <= 0) {
            XToastUtils.error("无投资类型数据，请设置投资类型！");
            return;
        }

        int typeIndex = (int) binding.spType.getSelectedItemId();
        InvestType curType = types.get(typeIndex);

        String remark = binding.etRemark.getContentText();

        String buyMoneyStr = binding.etBuyMoney.getText().toString();
        if(buyMoneyStr == null || "".equals(buyMoneyStr.trim())) {
            XToastUtils.error("请输入买入金额！");
            return;
        }
        Double buyMoney;
        try {
            buyMoney = Double.valueOf(buyMoneyStr);
        } catch (NumberFormatException nfe) {
            XToastUtils.error("买入金额不是有效数字！");
            return;
        }
        // Zero and negative amounts are rejected; NaN also fails this test and passes through.
        if (buyMoney <= 0.0) {
            XToastUtils.error("买入金额应为正数！");
            return;
        }
        // The formatted amount, not the raw input text, is what gets stored.
        buyMoneyStr = MyUtil.formatMoney(buyMoney);

        String typeValStr = binding.etTypeValue.getText().toString();
        String endMoneyStr = "";
        String yearIncomePercent = "";
        // Rate records need an end amount. Every other type needs an annual rate
        // instead.
        if(this.invest.getType() == CalData.rateCalcType){
            if(typeValStr == null || "".equals(typeValStr.trim())) {
                XToastUtils.error("请输入结束金额！");
                return;
            }
            Double endMoneyDouble;
            try {
                endMoneyDouble = Double.valueOf(typeValStr);
            } catch (NumberFormatException nfe) {
                XToastUtils.error("结束金额不是有效数字！");
                return;
            }
            if (endMoneyDouble <= 0.0) {
                XToastUtils.error("结束金额应为正数！");
                return;
            }
            endMoneyStr = MyUtil.formatMoney(endMoneyDouble);
        }else{
            if(typeValStr == null || "".equals(typeValStr.trim())) {
                XToastUtils.error("请输入年化利率！");
                return;
            }
            // Strips percent signs so input such as "4.5%" parses as 4.5.
            if (typeValStr.contains("%")) {
                typeValStr = typeValStr.replaceAll("%", "");
            }

            Double yearIncomePercentDouble;
            try {
                yearIncomePercentDouble = Double.valueOf(typeValStr);
            } catch (NumberFormatException nfe) {
                XToastUtils.error("年化利率不是有效数字！");
                return;
            }
            // The rate is rounded by MyUtil.roundRate and stored as text; the end amount stays ""
            // in this branch.
            yearIncomePercent = String.valueOf(MyUtil.roundRate(yearIncomePercentDouble));
        }

        String buyDateStr = binding.etBuyDate.getText().toString();
        String endDateStr = binding.etEndDate.getText().toString();
        // Both dates get the same "12:00" time, so the comparison depends only on the day. A buy
        // and end date on the same day give equal timestamps and are rejected, since the end must
        // be strictly later.
        Long buyDateLong = MyUtil.toTimestamp(buyDateStr, "12:00");
        Long endDateLong = MyUtil.toTimestamp(endDateStr, "12:00");
        if (buyDateLong >= endDateLong) {
            XToastUtils.error("结束日期应大于买入日期！");
            return;
        }


        // This local shadows the field. Each branch fills only the value its type uses and stores
        // "" for the other, which the list page later reads as 0.
        Invest invest;
        if(this.invest.getType() == CalData.rateCalcType){
            invest = new Invest(dbId, this.invest.getType(), name, curState, curType, remark, buyDateLong, buyMoneyStr, endDateLong, endMoneyStr, "");
        }else{
            invest = new Invest(dbId, this.invest.getType(), name, curState, curType, remark, buyDateLong, buyMoneyStr, endDateLong, "", yearIncomePercent);
        }

        boolean ok = NhllDbUtil.saveInvest(getContext(), invest);
        if(ok) {
            //如果数据保存成功，则主列表页同步修改
            MMKVUtils.put(InvestListFragment.REFRESH_KEY, true);
            XToastUtils.success("数据已保存");
        } else {
            XToastUtils.error("数据保存失败");
        }
        // Reached after both success and failure, so a failed save still leaves the form; the
        // toast is the only sign of the failure.
        this.popToBack();
    }

    /**
     * Opens a date dialog at the calendar's day. On confirm it writes the date as year-MM-dd into
     * editText, where the fields below can read it back.
     */
    public void showDatePicker(Context context, int theme, final AppCompatEditText editText, Calendar calendar) {
        DatePickerDialog.OnDateSetListener dateSetListener =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, so month index 0 with day 5 becomes "01"
                        // and "05", giving year-01-05.
                        String month = MyUtil.padZero(monthOfYear + 1);
                        String day = MyUtil.padZero(dayOfMonth);
                        String dateStr = String.format("%d-%s-%s", year, month, day);
                        editText.setText(dateStr);
                    }
                };

        DatePickerDialog dialog = new DatePickerDialog(context,
                theme, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    protected void initListeners() {
        this.binding.etBuyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatEditText editText = (AppCompatEditText)view;
                String selDay = binding.etBuyDate.getText().toString();
                // Only the year, month and day of this Calendar reach the dialog, so the time
                // passed here does not change the starting date.
                Calendar cal = MyUtil.toCalendar(selDay, "00:00:00");
                showDatePicker(getContext(), 4, editText, cal);
            }
        });

        this.binding.etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatEditText editText = (AppCompatEditText)view;
                String selDay = binding.etEndDate.getText().toString();
                Calendar cal = MyUtil.toCalendar(selDay, "23:59:59");
                showDatePicker(getContext(), 4, editText, cal);
            }
        });

        this.binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveInvest();
            }
        });
    }

    @Override
    protected void initViews() {
        loadStates();
        loadTypes();
        WidgetUtils.initSpinnerStyle(this.binding.spState, this.stateNames);
        WidgetUtils.initSpinnerStyle(this.binding.spType, this.typeNames);

        // With dbId 0 nothing is loaded and the form keeps its layout defaults.
        if(dbId != 0){
            invest = NhllDbUtil.queryInvest(getContext(), dbId);

            binding.etName.setText(invest.getName());
            // Works only because initSpinnerStyle above filled the spinners from the same states
            // and types lists that the lookups scan.
            binding.spState.setSelection(findStateIndex(invest.getState().getStateId()));
            binding.spType.setSelection(findTypeIndex(invest.getInvestType().getTypeId()));
            binding.etBuyDate.setText(MyUtil.formatDate(invest.getBuyDate()));
            binding.etBuyMoney.setText(MyUtil.formatMoney(invest.getBuyMoney()));
            binding.etEndDate.setText(MyUtil.formatDate(invest.getEndDate()));

            // Label, value and hint switch with the record type to match the branch saveInvest
            // validates: end amount for rate records, annual rate otherwise.
            if(this.invest.getType() == CalData.rateCalcType) {
                binding.tvTypeValueLabel.setText("结束金额");
                binding.etTypeValue.setText(MyUtil.formatMoney(invest.getEndMoney()));
                binding.etTypeValue.setHint("结束时的本金+收益(元)");
            }else{
                binding.tvTypeValueLabel.setText("年化利率(%)");
                binding.etTypeValue.setText(invest.getYearIncomePercent());
                binding.etTypeValue.setHint("年化收益率（%）");
            }


            binding.etRemark.setContentText(invest.getRemark());
        }
    }
}
