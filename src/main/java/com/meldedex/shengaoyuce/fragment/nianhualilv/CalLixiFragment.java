/*
 * Takes the inputs for an interest calculation, checks them, and then either opens the result page
 * or saves them as an investment record. The inputs are a buy amount, an annual rate and two
 * dates. initViews fills the date fields with yesterday and today, loads the investment states and
 * types from the database into parallel name arrays, and builds the settings popup. calculate
 * checks the fields and packs them into resultArgs, which saveInvest reads later together with the
 * views that showSaveDialog looks up. So a save always goes calculate, then showSaveDialog, then
 * saveInvest. onResume reloads either dictionary when its MMKV flag is set.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentNhllCalLixiBinding;
import com.meldedex.shengaoyuce.model.nianhualilv.CalData;
import com.meldedex.shengaoyuce.model.nianhualilv.Invest;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestState;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestType;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.NhllDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xutil.display.DensityUtils;

import java.util.Calendar;
import java.util.List;

@Page(name = "利息计算")
public class CalLixiFragment extends BaseFragment<FragmentNhllCalLixiBinding> {
    /**
     * Modes passed to calculate: show the result page, or open the save dialog.
     */
    public static int MODE_VIEW_RESULT = 0;//查看计算结果
    public static int MODE_SAVE_RECORD = 1;//保存投资记录
    /**
     * Only gates the onResume log. Nothing in this class sets it, so it stays false unless set
     * elsewhere.
     */
    public static boolean DEBUG;

    /**
     * calculate builds this and saveInvest reads it. A saved record therefore holds the values
     * checked when the save dialog opened, not later edits to the form.
     */
    Bundle resultArgs;
    private String resultPageName = "利息计算结果";
    //通过MMKV中的标记检测投资状态下拉框是否需要刷新
    public static String INVEST_STATE_REFRESH_KEY = "cal_lixi_investstate_is_need_refresh";
    /**
     * When the key is absent, the dictionary is not reloaded.
     */
    public static boolean investStateRefreshDefault = false;

    //通过MMKV中的标记检测投资类型下拉框是否需要刷新
    public static String INVEST_TYPE_REFRESH_KEY = "cal_lixi_investtype_is_need_refresh";
    public static boolean investTypeRefreshDefault = false;


    /**
     * Set each time showSaveDialog shows a dialog. saveInvest reads these, so it needs a dialog
     * shown since the last calculate.
     */
    Spinner stateSpinner,typeSpinner;
    /**
     * investStates and stateNames share an order, and investTypes and typeNames do too. Spinner
     * position i stands for list element i, and saveInvest relies on this.
     */
    List<InvestState> investStates;
    List<InvestType> investTypes;

    String[] stateNames,typeNames;
    EditText nameEditText;
    MultiLineEditText remarkEditText;

    /**
     * Positions in POPUP_ITEM_TITLES. These must stay in step with the order of that array.
     */
    public static int ITEM_SAVE_INDEX = 0;//保存利息计算记录
    public static int ITEM_VIEW_RECORDS_INDEX = 1;//查看利息计算记录
    public static String[] POPUP_ITEM_TITLES = {
            "保存到投资记录",
            "查看投资记录"
    };


    private XUISimplePopup popupMenu;

    /**
     * Builds the menu behind btnSetting; needs a non-null context, so it runs from initViews.
     */
    private void initPopupMenu() {
        XUISimplePopup popup = new XUISimplePopup<>(
                getContext(),
                POPUP_ITEM_TITLES);

        // The popup is 170dp wide. Save runs the full checks in calculate before any dialog opens.
        popup.create(DensityUtils.dp2px(getContext(), 170), new XUISimplePopup.OnPopupItemClickListener() {
            @Override
            public void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position) {
                if (ITEM_SAVE_INDEX==position) {
                    //保存利息计算数据至投资记录
                    calculate(MODE_SAVE_RECORD);
                } else if (ITEM_VIEW_RECORDS_INDEX==position) {
                    //跳转到投资记录列表
                    openNewPage(InvestListFragment.class);
                }
            }
        });
        popup.setHasDivider(true);

        this.popupMenu = popup;
    }

    /**
     * Fills editText with the picked date as yyyy-MM-dd; the picker starts on the year, month and
     * day of calendar, and its time of day is ignored.
     */
    public void showDatePicker(Context context, int themeResId, final AppCompatEditText editText, Calendar calendar) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so month+1 gives the calendar month. Month and day
                // go through padZero, while the year is printed as is.
                String dateStr = String.format("%d-%s-%s", year, MyUtil.padZero(month+1), MyUtil.padZero(dayOfMonth));
                editText.setText(dateStr);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Checks the amount, the rate and the dates in that order. Each failure shows a toast and
     * returns, so only the first problem is reported and nothing is opened.
     */
    public void calculate(int mode){
        String buyMoneyStr = binding.edittextBuyMoney.getText().toString();
        if(null==buyMoneyStr || "".equals(buyMoneyStr.trim())){
            XToastUtils.error("请输入买入金额！");
            return;
        }
        Double buyMoneyDouble;

        try {
            // A text that is not a number stops here with its own toast. A blank field was already
            // caught above.
            buyMoneyDouble = Double.valueOf(buyMoneyStr);
        }catch(NumberFormatException e){
            XToastUtils.error("买入金额不是有效数字！");
            return;
        }

        // Zero and negative amounts are rejected.
        if(buyMoneyDouble<=0){
            XToastUtils.error("买入金额应为正数！");
            return;
        }

        String yearIncomePercentStr = binding.edittextYearIncomePercent.getText().toString();
        if(null==yearIncomePercentStr || "".equals(yearIncomePercentStr.trim())){
            XToastUtils.error("请输入年化利率！");
            return;
        }

        // A percent sign may be typed, so "3.5%" becomes "3.5". The stripped text is what goes
        // into the Bundle.
        if(yearIncomePercentStr.contains("%")){
            yearIncomePercentStr = yearIncomePercentStr.replaceAll("%","");
        }

        //只校验年化利率是否为有效数字
        try {
            // The parsed value is thrown away. Only the string is passed on, so any numeric rate,
            // zero and negative included, gets through.
            Double.valueOf(yearIncomePercentStr);
        }catch(NumberFormatException e){
            XToastUtils.error("年化利率不是有效数字！");
            return;
        }

        String beginDate = binding.edittextBuyDate.getText().toString();

        String endDate = binding.edittextEndDate.getText().toString();

        // Both dates get the same time of day, so the comparison turns on the date alone. The same
        // date for buy and end gives equal times and is rejected.
        Long beginTime = MyUtil.toTimestamp(beginDate,"12:00");
        Long endTime = MyUtil.toTimestamp(endDate,"12:00");

        if(beginTime>=endTime){
            XToastUtils.error("结束日期应大于买入日期！");
            return;
        }

        // The Bundle carries this formatted text, not the raw double, so the result page parses it
        // back.
        String buyMoneyShort = MyUtil.formatMoney(buyMoneyDouble);

        // These keys must match the ones the result page's injector and saveInvest read.
        resultArgs = new Bundle();
        resultArgs.putString("buyDate",beginDate);
        resultArgs.putString("buyMoney",buyMoneyShort);
        resultArgs.putString("endDate",endDate);
        resultArgs.putString("yearIncomePercent",yearIncomePercentStr);

        if(mode == MODE_VIEW_RESULT){
            // The page is found by its @Page name, which must stay equal to resultPageName.
            openPage(resultPageName, resultArgs,CoreAnim.slide,true,true);
        }else if(mode == MODE_SAVE_RECORD){
            showSaveDialog();
        }

    }

    /**
     * autoDismiss(false) keeps the dialog open when saveInvest rejects input, so the user can
     * correct it. cancelable(false) means only the two buttons close it.
     */
    private void showSaveDialog(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.customView(R.layout.layout_nhll_dialog_add_lilv, true);
        builder.cancelable(false);
        builder.autoDismiss(false);
        builder.title("保存到投资记录");
        builder.positiveText("确定");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                saveInvest(dialog);
            }
        });
        builder.negativeText("取消");
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        MaterialDialog dialog = builder.show();
        // These views belong to the custom layout and exist only after show(), so they are looked
        // up here each time. The spinners list the names loaded most recently.
        stateSpinner = dialog.findViewById(R.id.spinner_investstate);
        WidgetUtils.initSpinnerStyle(stateSpinner, stateNames);

        typeSpinner = dialog.findViewById(R.id.spinner_investtype);
        WidgetUtils.initSpinnerStyle(typeSpinner, typeNames);

        nameEditText = dialog.findViewById(R.id.edittext_name);
        remarkEditText = dialog.findViewById(R.id.multiline_edittext_beizhu);
    }

    /**
     * Replaces both the list and the name array, keeping them the same length and order. An empty
     * query gives an empty array.
     */
    public void loadInvestStates(){
        investStates = NhllDbUtil.queryInvestStates(getContext());
        stateNames = new String[investStates.size()];
        for(int i=0;i<investStates.size();i++){
            InvestState investState = investStates.get(i);
            stateNames[i] = investState.getName();
        }
    }

    /**
     * Same as loadInvestStates, for investment types.
     */
    public void loadInvestTypes(){
        investTypes = NhllDbUtil.queryInvestTypes(getContext());
        typeNames = new String[investTypes.size()];
        for(int i=0;i<investTypes.size();i++){
            InvestType investType = investTypes.get(i);
            typeNames[i] = investType.getName();
        }
    }

    /**
     * Needs a non-blank name and at least one state and one type. On each of these failures the
     * dialog stays open. The dates, amount and rate come from resultArgs, not from the form.
     */
    public void saveInvest(MaterialDialog dialog){
        String name = nameEditText.getText().toString();
        if(null==name || "".equals(name.trim())) {
            XToastUtils.error("请输入投资名称！");
            return;
        }

        if(investStates.size()<=0){
            XToastUtils.error("无投资状态数据，请设置投资状态！");
            return;
        }

        // The selected item id is used directly as the index into investStates, relying on
        // stateNames sharing its order.
        int stateIndex = (int)stateSpinner.getSelectedItemId();
        InvestState pickedInvestState = investStates.get(stateIndex);

        if(investTypes.size()<=0){
            XToastUtils.error("无投资类型数据，请设置投资类型！");
            return;
        }

        int typeIndex = (int)typeSpinner.getSelectedItemId();
        InvestType pickedInvestType = investTypes.get(typeIndex);

        String remark = remarkEditText.getContentText();
        //无需检测是否为空

        String beginDate = resultArgs.getString("buyDate");
        String buyMoneyShort = resultArgs.getString("buyMoney");
        String endDate = resultArgs.getString("endDate");
        String yearIncomePercentStr = resultArgs.getString("yearIncomePercent");

        // The timestamps are worked out again from the stored date strings, with the same time of
        // day that calculate used.
        Long beginTime = MyUtil.toTimestamp(beginDate,"12:00");
        Long endTime = MyUtil.toTimestamp(endDate,"12:00");

        Invest invest = new Invest(
                0,
                CalData.interestCalcType,//利息类型
                name,//投资名称
                pickedInvestState,//投资状态
                pickedInvestType,//投资类型
                remark,//备注
                beginTime,
                buyMoneyShort,
                endTime,
                "",
                yearIncomePercentStr//年化利率
        );

        // The dialog closes on both outcomes, but only a successful save opens the record list.
        boolean saved = NhllDbUtil.saveInvest(getContext(),invest);
        if(saved){
            XToastUtils.success("数据已保存");
            dialog.dismiss();
            openNewPage(InvestListFragment.class);
        }else{
            XToastUtils.error("数据保存失败");
            dialog.dismiss();
        }


    }

    @Override
    @NonNull
    protected FragmentNhllCalLixiBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentNhllCalLixiBinding.inflate(inflater, container, false);
    }


    @Override
    public void onResume() {
        if(DEBUG){
            Log.e("NhllCalFragment","onResume");
        }
        super.onResume();
        //如果是由投资记录处理完再返回此页面,则需要对页面数据进行刷新

        //刷新投资状态字典
        boolean needToBeRefreshed = MMKVUtils.getBoolean(INVEST_STATE_REFRESH_KEY,investStateRefreshDefault);
        if(needToBeRefreshed){
            loadInvestStates();
            MMKVUtils.put(INVEST_STATE_REFRESH_KEY,false);
        }

        //刷新投资类型字典
        needToBeRefreshed = MMKVUtils.getBoolean(INVEST_TYPE_REFRESH_KEY,investTypeRefreshDefault);
        if(needToBeRefreshed){
            loadInvestTypes();
            MMKVUtils.put(INVEST_TYPE_REFRESH_KEY,false);
        }
    }


    @Override
    protected void initListeners() {

        // The picker opens on the date the field shows now. showDatePicker reads only year, month
        // and day, so the different times given for the two fields do not matter.
        binding.edittextBuyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(getContext(),4,(AppCompatEditText) v,
                        MyUtil.toCalendar(binding.edittextBuyDate.getText().toString(),"00:00:00"));
            }
        });

        binding.edittextEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(getContext(),4,(AppCompatEditText) v,
                        MyUtil.toCalendar(binding.edittextEndDate.getText().toString(),"23:59:59"));
            }
        });

        binding.btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate(MODE_VIEW_RESULT);
            }
        });

        binding.btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupMenu is built in initViews.
                popupMenu.showDown(v);
            }
        });

    }

    @Override
    protected void initViews() {

        // Buy date defaults to one day before now and end date to now, so the default pair passes
        // the date check in calculate.
        Calendar calendarBeginDate = Calendar.getInstance();
        long millis = System.currentTimeMillis()-MyUtil.daysToMillis(1);
        calendarBeginDate.setTimeInMillis(millis);
        String beginDate = String.format("%d-%s-%s",
                calendarBeginDate.get(Calendar.YEAR),
                MyUtil.padZero(calendarBeginDate.get(Calendar.MONTH)+1),
                MyUtil.padZero(calendarBeginDate.get(Calendar.DATE))
                );
        binding.edittextBuyDate.setText(beginDate);

        Calendar calendarEndDate = Calendar.getInstance();
        String endDate = String.format("%d-%s-%s",
                calendarEndDate.get(Calendar.YEAR),
                MyUtil.padZero(calendarEndDate.get(Calendar.MONTH)+1),
                MyUtil.padZero(calendarEndDate.get(Calendar.DATE))
        );
        binding.edittextEndDate.setText(endDate);

        // Both dictionaries are loaded here so that stateNames and typeNames exist before the
        // first save dialog.
        loadInvestStates();
        loadInvestTypes();

        initPopupMenu();
    }

    /**
     * Returning null gives this page no title bar.
     */
    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

}
