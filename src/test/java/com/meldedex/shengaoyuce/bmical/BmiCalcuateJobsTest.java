/*
 * Covers the BMI calculator as reached from the home list: input checks and the result page, the
 * popup menu's clear action, and the history list with reopen, delete and clear. JUnit makes a new
 * instance for each test, so each test starts its own MainActivity and opens the calculator page
 * in the field initializers.
 */
package com.meldedex.shengaoyuce.bmical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.meldedex.shengaoyuce.MainActivity;
import com.meldedex.shengaoyuce.PageTestSupport;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.Ui;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalCalcuateBinding;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalCalcuateResultBinding;
import com.meldedex.shengaoyuce.fragment.bmical.BmiCalcuateFragment;
import com.meldedex.shengaoyuce.fragment.bmical.BmiCalcuateResultFragment;
import com.meldedex.shengaoyuce.fragment.bmical.BmicalHistoryFragment;
import com.meldedex.shengaoyuce.model.bmical.BmicalHistory;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The BMI calculator, its result page and its history, reached from the home list. */
@RunWith(RobolectricTestRunner.class)
public class BmiCalcuateJobsTest {

    private final MainActivity activity = PageTestSupport.start();
    private final BmiCalcuateFragment page = PageTestSupport.openFromHome(activity, "BMI计算");
    /**
     * The binding wraps the page's existing view, so setting text or clicking through it acts on
     * the shown form.
     */
    private final FragmentBmicalCalcuateBinding form = FragmentBmicalCalcuateBinding.bind(page.getView());

    private FragmentBmicalCalcuateResultBinding result() {
        return FragmentBmicalCalcuateResultBinding.bind(PageTestSupport.top(activity).getView());
    }

    @Test
    public void calculateShowsBmiBodyFatAndIdealWeight() {
        form.btnCalculate.performClick();
        // With no height entered, the page only shows a toast and stays on top.
        assertEquals("请输入身高！", ShadowToast.getTextOfLatestToast());
        assertSame(page, PageTestSupport.top(activity));

        form.etHeight.setText("170");
        form.etWeight.setText("65");
        form.btnCalculate.performClick();
        FragmentBmicalCalcuateResultBinding shown = result();
        // The title must look like a timestamp to the minute, in the form yyyy-MM-dd HH:mm.
        assertTrue(shown.tvTitle.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("170(cm)", shown.tvHeight.getText().toString());
        assertEquals("男", shown.tvSex.getText().toString());
        assertEquals("30", shown.tvAge.getText().toString());
        // 65 / 1.70² = 65 / 2.89 = 22.491, shown to two decimals. Sex and age come from the
        // untouched spinners.
        assertEquals("BMI : 22.49", shown.tvBmi.getText().toString());
        assertEquals("体重正常", shown.tvBmiLevel.getText().toString());
        assertEquals("63(kg)", shown.tvIdealWeight.getText().toString());
        assertEquals("体脂率 : 17.69%", shown.tvBodyFat.getText().toString());
        assertEquals("正常", shown.tvBodyFatLevel.getText().toString());
        // Calculating also stores one history row.
        assertEquals(1, BmiCalDbUtil.countBmiHistory(activity));
        shown.tvBmi.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("BMI=体重(公斤)"));
    }

    @Test
    public void clearEmptiesTheInputs() {
        form.etHeight.setText("170");
        form.etWeight.setText("65");
        // Non-default sex and age choices make the reset visible: clearing returns sex to position
        // 0 and age to position 30.
        form.spinnerSex.setSelection(1);
        form.spinnerAge.setSelection(50);
        form.btnMenu.performClick();
        Ui.popupItem(0);
        assertEquals("", form.etHeight.getText().toString());
        assertEquals("", form.etWeight.getText().toString());
        assertEquals(0, form.spinnerSex.getSelectedItemPosition());
        assertEquals(30, form.spinnerAge.getSelectedItemPosition());
    }

    @Test
    public void historyReopensDeletesAndClears() {
        // Two entries are stored directly, and the history list shows the later one, 180 cm, in
        // row 0.
        BmiCalDbUtil.saveBmiHistory(activity, new BmicalHistory(0, 1700000000000L, "160", "50", 1, 20));
        BmiCalDbUtil.saveBmiHistory(activity, new BmicalHistory(0, 1700000000000L, "180", "90", 0, 40));
        form.btnMenu.performClick();
        Ui.popupItem(1);
        BmicalHistoryFragment history = (BmicalHistoryFragment) PageTestSupport.top(activity);
        ListView list = history.getView().findViewById(R.id.list_view);
        assertEquals(2, list.getCount());
        assertEquals("180cm", Ui.rowText(list, 0, R.id.tv_tall));

        // Row 1 is the 160 cm, 50 kg entry with sex 1: 50 / 1.60² = 50 / 2.56 = 19.53, and the sex
        // is shown as 女.
        Ui.tapRow(list, 1);
        assertEquals("BMI : 19.53", result().tvBmi.getText().toString());
        assertEquals("女", result().tvSex.getText().toString());
        ((BmiCalcuateResultFragment) PageTestSupport.top(activity)).popToBack();

        // The list is looked up again from the history page's view after returning from the result
        // page.
        list = history.getView().findViewById(R.id.list_view);
        // Long-pressing row 0 and choosing popup item 0 removes the 180 cm entry from both the
        // list and the database.
        Ui.longPressRow(list, 0);
        Ui.popupItem(0);
        assertEquals(1, list.getCount());
        assertEquals("160cm", Ui.rowText(list, 0, R.id.tv_tall));
        assertEquals(1, BmiCalDbUtil.countBmiHistory(activity));

        // Clearing asks for confirmation first; the list and the table are empty only after the
        // positive button is pressed.
        Ui.tap(history.getView(), "清空");
        Ui.confirm();
        assertEquals(0, list.getCount());
        assertEquals(0, BmiCalDbUtil.countBmiHistory(activity));
    }
}
