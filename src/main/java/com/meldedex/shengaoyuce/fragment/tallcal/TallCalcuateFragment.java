/*
 * Collects the father's and mother's heights and hands them to a result page. calculate checks
 * each field in turn for an empty value, a parseable number and the 50–300 range, and stops at the
 * first failure with a toast. Valid input is saved as a TallcalHistory row, and the result strings
 * read from that object go to TallCalcuateResultFragment in a Bundle. A popup menu on the more
 * icon either clears both fields or opens the history page. It matches a click by its position
 * against clearIndex and historyIndex.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalCalcuateBinding;
import com.meldedex.shengaoyuce.model.tallcal.TallcalHistory;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.TallCalDbUtil;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xutil.display.DensityUtils;

@Page(name = "身高预测")
public class TallCalcuateFragment extends BaseFragment<FragmentTallcalCalcuateBinding> {

    /**
     * Built in initViews; the more icon's click listener needs it to exist already.
     */
    private XUISimplePopup popup;

    /**
     * Item order must match clearIndex and historyIndex, since clicks are matched by position.
     */
    public static String[] popupItems = new String[]{"清除", "查看历史记录"};

    public static int clearIndex = 0;

    public static int historyIndex = 1;

    private void initPopup() {
        XUISimplePopup menuPopup = new XUISimplePopup<>(getContext(), popupItems);
        // The menu width of 170dp is converted to pixels for the current screen density.
        menuPopup.create(DensityUtils.dp2px(getContext(), 170), new XUISimplePopup.OnPopupItemClickListener() {

            @Override
            public void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position) {

                // The first item clears both inputs, and the second opens TallcalHistoryFragment.
                if (clearIndex == position) {
                    clearInputs();
                } else if (historyIndex == position) {
                    openNewPage(TallcalHistoryFragment.class);
                }
            }
        });

        menuPopup.setHasDivider(true);
        popup = menuPopup;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    public void calculate() {
        String fatherHeightStr = binding.etDadTall.getText().toString();
        Float fatherHeight;

        if (fatherHeightStr == null || "".equals(fatherHeightStr.trim())) {
            XToastUtils.error("请输入爸爸身高！");
            return;
        }

        try {
            // Text such as "175.5" parses, while text such as "abc" lands in the catch and stops
            // the calculation.
            fatherHeight = Float.valueOf(fatherHeightStr);
        } catch (NumberFormatException nfe) {
            XToastUtils.error("爸爸身高不是有效数字！");
            return;
        }

        // Both bounds are inclusive: 50 and 300 pass, while 49.9 or 300.1 are rejected.
        if (fatherHeight < 50f || fatherHeight > 300f) {
            XToastUtils.error("爸爸身高应在50-300厘米之间！");
            // 返回
            return;
        }

        String motherHeightStr = binding.etMumTall.getText().toString();
        Float motherHeight;

        if (motherHeightStr == null || "".equals(motherHeightStr.trim())) {
            XToastUtils.error("请输入妈妈身高！");
            return;
        }

        try {
            motherHeight = Float.valueOf(motherHeightStr);
        } catch (NumberFormatException nfe) {
            XToastUtils.error("妈妈身高不是有效数字！");
            return;
        }

        if (motherHeight < 50f || motherHeight > 300f) {
            XToastUtils.error("妈妈身高应在50-300厘米之间！");
            // 返回
            return;
        }

        // Both heights are turned into strings with MyUtil.floatToString before being stored in
        // the history record.
        String dadTall = MyUtil.floatToString(fatherHeight);
        String mumTall = MyUtil.floatToString(motherHeight);

        // 保存数据
        TallcalHistory tallcalHistory = new TallcalHistory(0, System.currentTimeMillis(), dadTall, mumTall);

        // The record gets id 0 and the current time in milliseconds before it is stored.
        TallCalDbUtil.saveTallcalHistory(getContext(), tallcalHistory);

        Bundle bundle = new Bundle();
        // The result page receives the values from the TallcalHistory getters rather than the raw
        // input text.
        bundle.putString("dadTall", tallcalHistory.getDadTallResult());
        bundle.putString("mumTall", tallcalHistory.getMumTallResult());

        openPage(PageConfig.getPageInfo(TallCalcuateResultFragment.class).getName(),
                bundle,
                CoreAnim.slide, true, true);
    }

    /**
     * 清除输入框数据
     */
    public void clearInputs() {
        // Clearing only empties the fields; saved history is untouched.
        binding.etDadTall.setText("");
        binding.etMumTall.setText("");
    }

    @NonNull
    @Override
    protected FragmentTallcalCalcuateBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTallcalCalcuateBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        // 计算结果
        binding.btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });

        binding.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popup is created in initViews and must exist before this click.
                popup.showDown(v);
            }
        });
    }

    @Override
    protected void initViews() {
        // Builds the popup once for each view creation, before any click on the more icon can use
        // it.
        initPopup();
    }
}
