/*
 * Takes a buy amount, an end amount and two dates, and checks them in calculateOrSave. It then
 * packs them into resultBundle as formatted strings. In calculate mode that bundle opens the rate
 * result page. In save mode a dialog collects a name, an investment state, a type and a remark,
 * and saveInvest turns these plus the bundle into an Invest row through NhllDbUtil. State and type
 * lists load in initViews and reload in onResume when their MMKV flags are set. saveInvest depends
 * on calculateOrSave having filled resultBundle and on showSaveDialog having bound the dialog
 * widgets.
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
import com.meldedex.shengaoyuce.databinding.FragmentNhllCalLilvBinding;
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

@Page(name = "利率计算")
public class CalLilvFragment extends BaseFragment<FragmentNhllCalLilvBinding> {

    /**
     * Mode values compared in calculateOrSave: 0 opens the result page, 1 shows the save dialog.
     */
    public static int MODE_CALCULATE = 0;
    public static int MODE_SAVE = 1;
    /**
     * Positions in POPUP_ITEMS as passed to the popup click callback; they must follow the array's
     * order.
     */
    public static int POPUP_ITEM_SAVE= 0;
    public static int POPUP_ITEM_VIEW = 1;
    public static boolean DEBUG = false;

    /**
     * MMKV key checked in onResume; when it reads true the state list is reloaded and the key is
     * reset to false. investStateNeedRefresh is the default used when the key is absent.
     */
    public static String KEY_INVEST_STATE_REFRESH = "cal_lilv_investstate_is_need_refresh";
    public static boolean investStateNeedRefresh = false;
    public static String KEY_INVEST_TYPE_REFRESH = "cal_lilv_investtype_is_need_refresh";
    public static boolean investTypeNeedRefresh = false;
    private XUISimplePopup popupMenu;
    public static String[] POPUP_ITEMS = {"保存到投资记录", "查看投资记录"};
    private String resultPageTitle = "利率计算结果";
    /**
     * investStateNames[i] is investStates.get(i).getName(), and likewise for types, so a spinner
     * position maps back to the list entry at the same index.
     */
    List<InvestState> investStates;
    List<InvestType> investTypes;
    String[] investStateNames;
    String[] investTypeNames;

    // 保存到投资记录的对话框控件
    EditText nameEditText;
    /**
     * Assigned each time showSaveDialog runs; saveInvest reads them, so it only works after that
     * dialog has been shown.
     */
    Spinner investStateSpinner;
    Spinner investTypeSpinner;
    MultiLineEditText remarkEditText;

    /**
     * Rebuilt on every successful validation in calculateOrSave; saveInvest reads the saved
     * strings back from it.
     */
    Bundle resultBundle;

    /**
     * Called from initViews; popupMenu stays null until then, and the btnMore listener relies on
     * it.
     */
    private void initPopupMenu() {
        XUISimplePopup popup = new XUISimplePopup<>(getContext(), POPUP_ITEMS);
        popup.create(DensityUtils.dp2px(getContext(), 170.0F), new XUISimplePopup.OnPopupItemClickListener() {
            @Override
            public void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position) {
                // Saving also goes through calculateOrSave, so the inputs are checked and
                // resultBundle is refreshed before the dialog appears.
                if (POPUP_ITEM_SAVE == position) {
                    calculateOrSave(MODE_SAVE);
                } else if (POPUP_ITEM_VIEW == position) {
                    openNewPage(InvestListFragment.class);
                }
            }
        });
        popup.setHasDivider(true);
        popupMenu = popup;
    }

    /**
     * 显示保存到投资记录的对话框
     */
    private void showSaveDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.customView(R.layout.layout_nhll_dialog_add_lilv, true);
        builder.cancelable(false);
        // With auto-dismiss off the dialog stays open after a button press, so saveInvest can
        // return on a validation error and leave the input in place. Both button handlers
        // therefore dismiss explicitly.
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
        // The widgets are looked up on the shown dialog. The spinners are filled from the name
        // arrays loaded by loadInvestStates and loadInvestTypes.
        MaterialDialog dialog = builder.show();
        investStateSpinner = dialog.findViewById(R.id.spinner_investstate);
        WidgetUtils.initSpinnerStyle(investStateSpinner, investStateNames);
        investTypeSpinner = dialog.findViewById(R.id.spinner_investtype);
        WidgetUtils.initSpinnerStyle(investTypeSpinner, investTypeNames);
        nameEditText = dialog.findViewById(R.id.edittext_name);
        remarkEditText = dialog.findViewById(R.id.multiline_edittext_beizhu);
    }


    /**
     * 计算结果 或 保存计算结果
     */
    public void calculateOrSave(int calcOrSave) {
        // 本金字符串
        String buyMoneyStr = binding.etBuyMoney.getText().toString();
        // Empty or whitespace-only input shows an error toast and stops; nothing is stored and no
        // page opens.
        if (buyMoneyStr == null || "".equals(buyMoneyStr.trim())) {
            XToastUtils.error("请输入买入金额！");
            return;
        }

        // 本金
        Double buyMoney;
        try {
            // Text that is not a number throws NumberFormatException, which is caught to show a
            // toast instead of crashing.
            buyMoney = Double.valueOf(buyMoneyStr);
        } catch (NumberFormatException nfe) {
            XToastUtils.error("买入金额不是有效数字！");
            return;
        }
        // Zero is rejected as well as negatives; for example "0" parses to 0.0 and fails here.
        if (buyMoney <= 0) {
            XToastUtils.error("买入金额应为正数！");
            return;
        }

        // 结束时金额字符串
        String endMoneyStr = binding.etEndMoney.getText().toString();
        if (endMoneyStr == null || "".equals(endMoneyStr.trim())) {
            XToastUtils.error("请输入结束金额！");
            return;
        }

        // 结束时金额
        Double endMoney;
        try {
            endMoney = Double.valueOf(endMoneyStr);
        } catch (NumberFormatException nfe) {
            XToastUtils.error("结束金额不是有效数字！");
            return;
        }
        if (endMoney <= 0) {
            XToastUtils.error("结束金额应为正数！");
            return;
        }

        // 买入日期时间字符串
        String buyMoneyDateStr = binding.etBuyDate.getText().toString();
        // 结束日期时间字符串
        String endDateStr = binding.etEndDate.getText().toString();
        // 买入日期
        Long buyTimestamp = MyUtil.toTimestamp(buyMoneyDateStr, "12:00");
        // 结束日期
        Long endTimestamp = MyUtil.toTimestamp(endDateStr, "12:00");
        // Both dates were parsed with the same "12:00" time, so only the day decides. Picking the
        // same day for both gives equal timestamps and is rejected, because the end must be
        // strictly later.
        if (buyTimestamp >= endTimestamp) {
            XToastUtils.error("结束日期应大于买入日期！");
            return;
        }
        // The bundle carries formatted strings, not doubles; CalLilvResultFragment parses them
        // back with Double.valueOf.
        String buyMoneyFormatted = MyUtil.formatMoney(buyMoney);
        String endMoneyFormatted = MyUtil.formatMoney(endMoney);

        // These four keys are the ones CalLilvResultFragment$$XRouter$$AutoWired reads into the
        // result page.
        resultBundle = new Bundle();
        resultBundle.putString("buyDate", buyMoneyDateStr);
        resultBundle.putString("buyMoney", buyMoneyFormatted);
        resultBundle.putString("endDate", endDateStr);
        resultBundle.putString("endMoney", endMoneyFormatted);

        if (calcOrSave == MODE_CALCULATE) {
            openPage(resultPageTitle, resultBundle, CoreAnim.slide, true, true);
        } else if (calcOrSave == MODE_SAVE) {
            showSaveDialog();
        }

    }

    /**
     * 加载数据库中的投资状态信息
     */
    public void loadInvestStates() {
        // Queries the database on every call and rebuilds the parallel name array; an empty result
        // gives an empty array and an empty spinner.
        investStates =  NhllDbUtil.queryInvestStates(getContext());
        investStateNames = new String[investStates.size()];
        for (int i = 0; i < investStates.size(); i++) {
            InvestState investState = investStates.get(i);
            investStateNames[i] = investState.getName();
        }
    }

    /**
     * 加载数据库中的投资类型信息
     */
    public void loadInvestTypes() {
        investTypes =  NhllDbUtil.queryInvestTypes(getContext());
        investTypeNames = new String[investTypes.size()];
        for (int i = 0; i < investTypes.size(); i++) {
            InvestType investType = investTypes.get(i);
            investTypeNames[i] = investType.getName();
        }
    }

    /**
     * Checks the name first, then that each list is non-empty, because get() on an empty list
     * would throw. It then builds the record from the dialog input plus the values saved in
     * resultBundle.
     */
    public void saveInvest(MaterialDialog dialog) {
        String name = nameEditText.getText().toString();
        if (name == null || "".equals(name.trim())) {
            XToastUtils.error("请输入投资名称！");
            return;
        }

        if (investStates.size() <= 0) {
            XToastUtils.error("无投资状态数据，请设置投资状态！");
            return;
        }
        // 用户选择投资状态
        int investStateIndex = (int) investStateSpinner.getSelectedItemId();
        InvestState investState = investStates.get(investStateIndex);

        if (investTypes.size() <= 0) {
            XToastUtils.error("无投资类型数据，请设置投资类型！");
            return;
        }
        // 用户选择投资类型
        int investTypeIndex = (int) investTypeSpinner.getSelectedItemId();
        InvestType investType = investTypes.get(investTypeIndex);

        // 备注
        String remark = remarkEditText.getContentText();

        String buyDate = resultBundle.getString("buyDate");
        String buyMoney = resultBundle.getString("buyMoney");
        String endDate = resultBundle.getString("endDate");
        String endMoney = resultBundle.getString("endMoney");

        // The dates are reparsed with the same "12:00" time used during validation, so the stored
        // timestamps match the checked ones.
        Long buyDateTs = MyUtil.toTimestamp(buyDate, "12:00");
        Long endDateTs = MyUtil.toTimestamp(endDate, "12:00");

        Invest invest = new Invest(0, CalData.rateCalcType, name, investState, investType, remark,
                buyDateTs, buyMoney, endDateTs, endMoney, "");

        // The dialog closes on success and on failure; only success opens the investment list
        // page.
        if (NhllDbUtil.saveInvest(getContext(), invest)) {
            XToastUtils.success("数据已保存");
            dialog.dismiss();
            // 保存成功后打开投资记录页面
            openNewPage(InvestListFragment.class);
        } else {
            XToastUtils.error("数据保存失败");
            dialog.dismiss();
        }
    }

    /**
     * 弹出日期时间选择器
     * @param theme 使用的主题
     * @param editText 要设置日期时间的控件
     * @param calendar 要设置的日期时间
     */
    public void showDatePicker(Context context, int theme, final AppCompatEditText editText, Calendar calendar) {
        // The picker opens on the year, month and day of the given calendar; the selected date is
        // written back into editText.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, hence the +1. Output is year-MM-dd with padded
                // parts, the same form initViews writes.
                String dateStr = String.format("%d-%s-%s", year, MyUtil.padZero(monthOfYear + 1), MyUtil.padZero(dayOfMonth));
                editText.setText(dateStr);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @NonNull
    @Override
    protected FragmentNhllCalLilvBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentNhllCalLilvBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume() {
        if (DEBUG) Log.e("NhllCalFragment", "onResume");
        super.onResume();
        // The flags are cleared after reloading, so a later resume skips the database query until
        // something sets them to true again.
        if (MMKVUtils.getBoolean(KEY_INVEST_STATE_REFRESH, investStateNeedRefresh)) {
            loadInvestStates();
            MMKVUtils.put(KEY_INVEST_STATE_REFRESH, false);
        }
        if (MMKVUtils.getBoolean(KEY_INVEST_TYPE_REFRESH, investTypeNeedRefresh)) {
            loadInvestTypes();
            MMKVUtils.put(KEY_INVEST_TYPE_REFRESH, false);
        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initListeners() {
        binding.etBuyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date part of this calendar reaches the picker, so the "00:00:00" and
                // "23:59:59" times do not change what is shown.
                showDatePicker(getContext(), 4, (AppCompatEditText) v, MyUtil.toCalendar(binding.etBuyDate.getText().toString(), "00:00:00"));
            }
        });

        binding.etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(getContext(), 4, (AppCompatEditText) v, MyUtil.toCalendar(binding.etEndDate.getText().toString(), "23:59:59"));
            }
        });

        binding.btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculateOrSave(MODE_CALCULATE);
            }
        });

        binding.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.showDown(v);
            }
        });
    }

    @Override
    protected void initViews() {
        // 计算买入时间，默认买入时间为1天前
        Calendar buyMoneyDate = Calendar.getInstance();
        // Defaults the range to exactly one day (yesterday to today), which passes the
        // buy-before-end check in calculateOrSave.
        long oneDayAgo = System.currentTimeMillis() - MyUtil.daysToMillis(1);
        buyMoneyDate.setTimeInMillis(oneDayAgo);
        // Calendar.MONTH is zero-based, hence the +1, giving the same year-MM-dd form that the
        // picker writes.
        String buyMoneyDateStr = String.format("%d-%s-%s", buyMoneyDate.get(Calendar.YEAR), MyUtil.padZero(buyMoneyDate.get(Calendar.MONTH) + 1), MyUtil.padZero(buyMoneyDate.get(Calendar.DAY_OF_MONTH)));
        binding.etBuyDate.setText(buyMoneyDateStr);
        // 计算结束时间，默认结束时间为现在
        Calendar endMoneyDate = Calendar.getInstance();
        String endMoneyDateStr = String.format("%d-%s-%s", endMoneyDate.get(Calendar.YEAR), MyUtil.padZero(endMoneyDate.get(Calendar.MONTH) + 1), MyUtil.padZero(endMoneyDate.get(Calendar.DAY_OF_MONTH)));
        binding.etEndDate.setText(endMoneyDateStr);

        // 初始化 投资状态 数据
        loadInvestStates();
        // 初始化 投资类型 数据
        loadInvestTypes();

        // 初始化更多菜单
        initPopupMenu();
    }


}
