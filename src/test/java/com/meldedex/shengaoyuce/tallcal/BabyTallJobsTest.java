/*
 * Robolectric tests that drive the baby height tool as a user would, starting from the home list.
 * Each test seeds babies and records straight through TallCalDbUtil or fills the edit forms, then
 * checks what the pages show: list rows, toasts, dialogs and the chart's data. The checks rely on
 * the database holding only what the test itself added, so ids run from 1 in the order babies are
 * saved. Helpers read whatever page is on top at that moment, so the order of taps in each test is
 * the order of the pages on the stack.
 */
package com.meldedex.shengaoyuce.tallcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.meldedex.shengaoyuce.MainActivity;
import com.meldedex.shengaoyuce.PageTestSupport;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.Ui;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalPersonEditBinding;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalTallEditBinding;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalTallListBinding;
import com.meldedex.shengaoyuce.fragment.tallcal.PersonListFragment;
import com.meldedex.shengaoyuce.fragment.tallcal.TallChartFragment;
import com.meldedex.shengaoyuce.model.tallcal.Person;
import com.meldedex.shengaoyuce.model.tallcal.Tall;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.TallCalDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The baby list, a baby's height records, their notes and trend charts, reached from the home list. */
@RunWith(RobolectricTestRunner.class)
public class BabyTallJobsTest {

    /**
     * A field initializer, so each test method gets its own freshly started activity.
     */
    private final MainActivity activity = PageTestSupport.start();

    private ListView openBabyList() {
        PersonListFragment list = PageTestSupport.openFromHome(activity, "宝宝列表");
        return list.getView().findViewById(R.id.list_view_person);
    }

    private View top() {
        return PageTestSupport.top(activity).getView();
    }

    /** Adds a baby with records (date, height, weight, note). */
    private void addBaby(String name, String[]... records) {
        // The new baby's id is taken as the person count just below, which matches only while ids
        // run 1..n with none deleted.
        TallCalDbUtil.savePerson(activity, new Person(0, name, 1577851200000L, 0, ""));
        int id = TallCalDbUtil.countPersons(activity);
        for (String[] r : records) {
            Long time = MyUtil.toTimestamp(r[0], "08:00");
            // Each record array is date, height, weight, note, passed on as strings; the Person
            // carries only the id found above.
            TallCalDbUtil.saveTall(activity, new Tall(0, new Person(id, "", 0L, 0, ""), r[1], r[2], time, r[3]));
        }
    }

    /** Adds baby 小明 with records and opens its record list from the baby list. */
    private ListView openRecords(String[]... records) {
        addBaby("小明", records);
        // Taps the record icon on row 0, so the baby must be the only one in the list.
        Ui.row(openBabyList(), 0).findViewById(R.id.image_tall_record).performClick();
        return top().findViewById(R.id.list_view_tall);
    }

    private void saveRecord(String date, String tall, String weight) {
        // Binds to the edit page now on top; call it only while that form is showing.
        FragmentTallcalTallEditBinding form = FragmentTallcalTallEditBinding.bind(top());
        form.etDate.setText(date);
        form.etTall.setText(tall);
        form.etWeight.setText(weight);
        form.btnSave.performClick();
        Ui.idle();
    }

    @Test
    public void addEditAndDeleteBaby() {
        openBabyList();
        top().findViewById(R.id.btn_add).performClick();
        FragmentTallcalPersonEditBinding form = FragmentTallcalPersonEditBinding.bind(top());
        form.btnSave.performClick();
        assertEquals("请输入宝宝昵称！", ShadowToast.getTextOfLatestToast());
        form.etName.setText("小明");
        form.etBirthday.setText("2020-05-06");
        // Selection 1 is the entry that the detail line below shows as "女".
        form.spinnerSex.setSelection(1);
        form.btnSave.performClick();

        ListView list = top().findViewById(R.id.list_view_person);
        assertEquals("小明", Ui.rowText(list, 0, R.id.tv_name));
        assertEquals("女 | 出生日期：2020-05-06", Ui.rowText(list, 0, R.id.tv_detail));

        Ui.row(list, 0).findViewById(R.id.tv_edit).performClick();
        form = FragmentTallcalPersonEditBinding.bind(top());
        assertEquals("2020-05-06", form.etBirthday.getText().toString());
        form.etName.setText("小红");
        form.btnSave.performClick();
        list = top().findViewById(R.id.list_view_person);
        assertEquals("小红", Ui.rowText(list, 0, R.id.tv_name));
        // Editing updates the row in place, so the count stays 1.
        assertEquals(1, list.getAdapter().getCount());

        Ui.row(list, 0).findViewById(R.id.iv_del).performClick();
        Ui.confirm();
        assertEquals(0, list.getAdapter().getCount());
        // The database count confirms that the delete reached storage, not just the adapter.
        assertEquals(0, TallCalDbUtil.countPersons(activity));
    }

    /** A baby with height records is not deleted: the row stays and an error is shown. */
    @Test
    public void babyWithRecordsIsNotDeleted() {
        openRecords(new String[]{"2024-01-01", "100", "0", ""});
        // Leaves the record list so that the baby list is back on top.
        Ui.tap(top(), "返回");
        ListView list = top().findViewById(R.id.list_view_person);
        Ui.row(list, 0).findViewById(R.id.tv_del).performClick();
        Ui.confirm();
        assertEquals("数据删除失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void addEditAndDeleteHeightRecords() {
        openRecords();
        assertEquals("小明的身高记录", FragmentTallcalTallListBinding.bind(top()).tvTitle.getText().toString());
        FragmentTallcalTallListBinding.bind(top()).btnAdd.performClick();
        // An empty weight is accepted and later shows as "无".
        saveRecord("2024-01-01", "100", "");
        FragmentTallcalTallListBinding.bind(top()).btnAddRecord.performClick();
        saveRecord("2024-06-01", "105.5", "18");

        ListView list = top().findViewById(R.id.list_view_tall);
        assertEquals(2, list.getAdapter().getCount());
        // Newest record first: row 0 is June, and its change is 105.5 - 100 = +5.5.
        assertTrue(Ui.rowText(list, 0, R.id.tv_time).startsWith("2024-06-01 "));
        assertEquals("105.5cm", Ui.rowText(list, 0, R.id.tv_tall));
        assertEquals("+5.5cm", Ui.rowText(list, 0, R.id.tv_tall_change));
        assertEquals("18kg", Ui.rowText(list, 0, R.id.tv_weight));
        assertEquals("无", Ui.rowText(list, 1, R.id.tv_weight));

        // In the long-press menu, item 0 edits the record and item 1 (used below) deletes it.
        Ui.longPressRow(list, 1);
        Ui.popupItem(0);
        FragmentTallcalTallEditBinding form = FragmentTallcalTallEditBinding.bind(top());
        assertEquals("100", form.etTall.getText().toString());
        assertEquals("", form.etWeight.getText().toString());
        saveRecord("2024-01-01", "102", "");
        list = top().findViewById(R.id.list_view_tall);
        // After the January record becomes 102, the June change is 105.5 - 102 = +3.5.
        assertEquals("+3.5cm", Ui.rowText(list, 0, R.id.tv_tall_change));
        assertEquals("102cm", Ui.rowText(list, 1, R.id.tv_tall));

        Ui.longPressRow(list, 0);
        Ui.popupItem(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("102cm", Ui.rowText(list, 0, R.id.tv_tall));
        // The one record left has no earlier one to compare with, so it shows "---".
        assertEquals("---", Ui.rowText(list, 0, R.id.tv_tall_change));
        // Baby id 1 is 小明, the only baby in this test.
        assertEquals(1, TallCalDbUtil.countTallsByPerson(activity, 1));
    }

    /** Height 10-300 cm and weight 0-1000 kg: a value out of range gives its error and saves nothing. */
    @Test
    public void recordOutOfRangeGivesError() {
        openRecords();
        FragmentTallcalTallListBinding.bind(top()).btnAdd.performClick();
        View edit = top();
        // 9.9 is just below the 10 cm floor; the 1000.5 kg weight below is just above the 1000 kg
        // ceiling.
        saveRecord("2024-01-01", "9.9", "");
        assertEquals("身高应在10-300厘米之间！", ShadowToast.getTextOfLatestToast());
        saveRecord("2024-01-01", "100", "1000.5");
        assertEquals("体重应在0-1000公斤之间！", ShadowToast.getTextOfLatestToast());
        // Neither failed save leaves the edit page.
        assertSame(edit, top());
        assertEquals(0, TallCalDbUtil.countTallsByPerson(activity, 1));
    }

    @Test
    public void readRecordNote() {
        ListView list = openRecords(new String[]{"2024-01-01", "100", "0", ""}, new String[]{"2024-02-01", "101", "0", "打过疫苗"});
        // Row 1 is the older January record, whose empty note shows as "无"; the note on row 0
        // opens in a dialog.
        assertEquals("无", Ui.rowText(list, 1, R.id.tv_beizhu));
        Ui.row(list, 0).findViewById(R.id.tv_beizhu).performClick();
        assertEquals("打过疫苗", Ui.dialogMessage());
    }

    @Test
    public void trendChartsHoldThatBabysRecords() {
        addBaby("小明", new String[]{"2024-01-01", "100", "0", ""}, new String[]{"2024-02-01", "101", "16.5", ""});
        addBaby("小红", new String[]{"2024-03-01", "150", "45", ""});
        // The newer baby 小红 is listed first, so row 1 is 小明, as the chart checks below confirm.
        Ui.row(openBabyList(), 1).findViewById(R.id.image_tall_record).performClick();
        Ui.tap(top(), "趋势图");
        TallChartFragment chart = (TallChartFragment) PageTestSupport.top(activity);
        WebView web = Ui.find(chart.getView(), WebView.class);
        // The chart page loads a template from the app's assets.
        assertEquals("file:///android_asset/chart/src/template_tall.html", shadowOf(web).getLastLoadedUrl());

        // The page exposes a JavaScript interface named "Android"; calling makeChartOptions
        // directly returns the height chart options.
        String height = ((TallChartFragment.ChartInterface) shadowOf(web).getJavascriptInterface("Android")).makeChartOptions();
        assertTrue(height.contains("身高趋势"));
        // Whitespace is stripped so the check does not depend on JSON formatting; heights run
        // oldest first, unlike the list.
        assertTrue(height.replaceAll("\\s", "").contains("\"data\":[\"100\",\"101\"]"));
        assertTrue(height.contains("2024-02-01"));
        // 小红's 150 cm must not leak into 小明's chart.
        assertFalse(height.contains("150"));

        Ui.tap(chart.getView(), "体重趋势");
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js.startsWith("loadChartView('chart',"));
        assertTrue(js.contains("体重趋势"));
        // Only 16.5 appears: the January record's weight of 0 is left out of the weight series.
        assertTrue(js.replaceAll("\\s", "").contains("\"data\":[\"16.5\"]"));
        assertFalse(js.contains("45"));
    }
}
