/*
 * Walks the person, weight-state and weight-record pages of MainActivity under Robolectric. It
 * adds, edits and deletes through the UI, then checks both the rendered rows and BmiCalDbUtil.
 * Seeding helpers write persons, states and weights straight into the database before a page
 * opens, so the lists load with known data. Ids 1 and 2 follow the order in which rows are saved.
 * Date pickers are answered through the Robolectric shadow's date-set callback. The trend chart is
 * read back from the WebView shadow: first the JSON handed to its JavaScript interface, then the
 * last script evaluated after a filter changes.
 */
package com.meldedex.shengaoyuce.bmical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldedex.shengaoyuce.MainActivity;
import com.meldedex.shengaoyuce.PageTestSupport;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.Ui;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalCalcuateResultBinding;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalPersonEditBinding;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalWeightChartBinding;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalWeightEditBinding;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalWeightstateEditBinding;
import com.meldedex.shengaoyuce.fragment.bmical.WeightChartFragment;
import com.meldedex.shengaoyuce.fragment.bmical.WeightListFragment;
import com.meldedex.shengaoyuce.model.bmical.Person;
import com.meldedex.shengaoyuce.model.bmical.Weight;
import com.meldedex.shengaoyuce.model.bmical.WeightState;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Persons, weight states and weight records (list, edit, detail, trend chart), from the home list. */
@RunWith(RobolectricTestRunner.class)
public class WeightRecordsJobsTest {

    /**
     * Each test instance starts its own activity.
     */
    private final MainActivity activity = PageTestSupport.start();

    /**
     * Read again after every navigation, because the page on top changes.
     */
    private View top() {
        return PageTestSupport.top(activity).getView();
    }

    /**
     * Looks up a list by id on the page that is currently on top.
     */
    private ListView list(int id) {
        return top().findViewById(id);
    }

    /** Person 1 "小明" (170 cm, male, born 1990-06-01) with state 1 "早起". */
    private Person seedPerson() {
        // Sex code 0, and the birthday is stored as a timestamp at noon of that date.
        Person person = new Person(0, "小明", MyUtil.toTimestamp("1990-06-01", "12:00:00"), "170", 0, "");
        BmiCalDbUtil.savePerson(activity, person);
        BmiCalDbUtil.saveWeightState(activity, new WeightState(0, "早起"));
        // Read back as id 1, which holds only because this is the first person saved in the test;
        // the state likewise gets id 1.
        return BmiCalDbUtil.findPerson(activity, 1);
    }

    private void seedWeight(Person person, int stateId, String kg, long time) {
        // The state is given by id only, and its name is left empty.
        BmiCalDbUtil.saveWeight(activity, new Weight(0, person, new WeightState(stateId, ""), kg, time, ""));
    }

    /** From 人员, the weight-record icon of the person on this row. */
    private void openWeights(int personRow) {
        // Each call opens the 人员 page from the home list again.
        PageTestSupport.openFromHome(activity, "人员");
        Ui.row(list(R.id.list_view_person), personRow).findViewById(R.id.image_weight_record).performClick();
        Ui.idle();
    }

    private void saveWeight(String kg) {
        // Only the weight is filled in, so a weight state must already be saved; the edit page
        // refuses to save without one.
        FragmentBmicalWeightEditBinding edit = FragmentBmicalWeightEditBinding.bind(top());
        edit.etWeight.setText(kg);
        edit.btnSave.performClick();
        Ui.idle();
    }

    @Test
    public void addEditAndDeletePerson() {
        PageTestSupport.openFromHome(activity, "人员");
        Ui.tap(top(), "添加人员");
        FragmentBmicalPersonEditBinding edit = FragmentBmicalPersonEditBinding.bind(top());
        edit.etName.setText("小明");
        edit.etTall.setText("170");
        // Index 1 of the sex spinner shows as 女 in the row text below.
        edit.spinnerSex.setSelection(1);
        edit.etBirthday.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 is June, which gives 1990-06-01 in the row text.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 1990, 5, 1);
        edit.btnSave.performClick();
        Ui.idle();
        assertEquals("小明", Ui.rowText(list(R.id.list_view_person), 0, R.id.tv_name));
        assertEquals("女 | 身高：170cm | 出生日期：1990-06-01", Ui.rowText(list(R.id.list_view_person), 0, R.id.tv_detail));

        // The edit page opens with the saved values, as the 170 in the height field shows; only
        // the name is changed.
        Ui.tap(Ui.row(list(R.id.list_view_person), 0), "编辑");
        edit = FragmentBmicalPersonEditBinding.bind(top());
        assertEquals("170", edit.etTall.getText().toString());
        edit.etName.setText("小红");
        edit.btnSave.performClick();
        Ui.idle();
        assertEquals("小红", Ui.rowText(list(R.id.list_view_person), 0, R.id.tv_name));

        // The delete is confirmed in its dialog, and both the list and the persons table end
        // empty.
        Ui.tap(Ui.row(list(R.id.list_view_person), 0), "删除");
        Ui.confirm();
        assertEquals(0, list(R.id.list_view_person).getCount());
        assertEquals(0, BmiCalDbUtil.countPersons(activity));
    }

    @Test
    public void addRenameAndDeleteWeightState() {
        PageTestSupport.openFromHome(activity, "体重状态设置");
        Ui.tap(top(), "增加");
        FragmentBmicalWeightstateEditBinding edit = FragmentBmicalWeightstateEditBinding.bind(top());
        edit.etName.setText("早起");
        edit.btnSave.performClick();
        Ui.idle();
        assertEquals("早起", Ui.rowText(list(R.id.list_view_weightstate), 0, R.id.textview_name));

        // 修改 first opens a confirm dialog; the edit page appears only after it is accepted.
        Ui.tap(Ui.row(list(R.id.list_view_weightstate), 0), "修改");
        Ui.confirm();
        edit = FragmentBmicalWeightstateEditBinding.bind(top());
        assertEquals("早起", edit.etName.getText().toString());
        edit.etName.setText("睡前");
        edit.btnSave.performClick();
        Ui.idle();
        assertEquals("睡前", Ui.rowText(list(R.id.list_view_weightstate), 0, R.id.textview_name));

        // Deleting also goes through a confirm dialog, after which both the list and the table are
        // empty.
        Ui.row(list(R.id.list_view_weightstate), 0).findViewById(R.id.image_del).performClick();
        Ui.confirm();
        assertEquals(0, list(R.id.list_view_weightstate).getCount());
        assertEquals(0, BmiCalDbUtil.queryWeightStates(activity).size());
    }

    @Test
    public void addEditAndDeleteWeightsShowingTheChanges() {
        seedPerson();
        openWeights(0);
        // The list title is built from the person's name.
        assertEquals("小明的体重记录", ((android.widget.TextView) top().findViewById(R.id.tv_title)).getText().toString());
        Ui.tap(top(), "添加体重记录");
        saveWeight("70");
        Ui.tap(top(), "添加体重记录");
        saveWeight("68.5");
        // The list is newest first. 68.5 sits on row 0 with a change of 68.5 − 70 = −1.5, and the
        // older 70 on row 1 has no record before it, so it shows "---".
        assertEquals("68.5kg", Ui.rowText(list(R.id.list_view_weight), 0, R.id.tv_weight));
        assertEquals("-1.5kg", Ui.rowText(list(R.id.list_view_weight), 0, R.id.tv_change));
        assertEquals("---", Ui.rowText(list(R.id.list_view_weight), 1, R.id.tv_change));

        // Long-pressing the older record and picking popup item 0 opens it for editing with its
        // 70. Saving 68 makes the newer record's change 68.5 − 68 = +0.5.
        Ui.longPressRow(list(R.id.list_view_weight), 1);
        Ui.popupItem(0);
        assertEquals("70", FragmentBmicalWeightEditBinding.bind(top()).etWeight.getText().toString());
        saveWeight("68");
        assertEquals("+0.5kg", Ui.rowText(list(R.id.list_view_weight), 0, R.id.tv_change));

        // Popup item 1 deletes the record; with the newest gone, the only record left has no
        // predecessor and shows "---" again.
        Ui.longPressRow(list(R.id.list_view_weight), 0);
        Ui.popupItem(1);
        assertEquals(1, list(R.id.list_view_weight).getCount());
        assertEquals("---", Ui.rowText(list(R.id.list_view_weight), 0, R.id.tv_change));
        assertEquals(1, BmiCalDbUtil.countWeights(activity, 1, 0, null, null));
    }

    /** After a delete, scrolling to the end still brings every remaining record once. */
    @Test
    public void deletingAWeightSkipsNoRecordOfTheNextPage() {
        Person person = seedPerson();
        // 32 records one minute apart, all before now: the oldest is "50" and the newest "81", so
        // the order is fixed.
        for (int i = 0; i < 32; i++) {
            seedWeight(person, 1, String.valueOf(50 + i), System.currentTimeMillis() - (32 - i) * 60000L);
        }
        openWeights(0);
        ListView list = list(R.id.list_view_weight);
        // Long-clicks row 0, the newest record "81", by calling the listener directly with a
        // freshly bound row, then deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        Ui.popupItem(1);
        WeightListFragment page = (WeightListFragment) PageTestSupport.top(activity);
        // A first visible row of 20 plus 10 visible rows reaches the total of 30, the end of the
        // first page; the idle state is then reported, as when a scroll stops at the bottom.
        page.onScroll(list, 20, 10, 30);
        page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 31 records remain. Newest first they run from 80 down to 50, so index 29 is 51 and index
        // 30 is 50, with nothing lost or repeated across the page boundary.
        assertEquals(31, list.getAdapter().getCount());
        assertEquals("51", ((Weight) list.getAdapter().getItem(29)).getWeightStr());
    }

    @Test
    public void weightDetailShowsTheRecordAndOpensItsBmi() {
        // Today at 08:30, so the record's time lies within today.
        long time = MyUtil.toTimestamp(MyUtil.getCurrentDate(), "08:30");
        seedWeight(seedPerson(), 1, "65", time);
        openWeights(0);
        // Tapping the row opens the detail page, which is then searched for each shown text.
        Ui.tapRow(list(R.id.list_view_weight), 0);
        View detail = top();
        assertNotNull(Ui.find(detail, MyUtil.formatDateTime(time)));
        assertNotNull(Ui.find(detail, "早起"));
        assertNotNull(Ui.find(detail, "65"));
        // 65 / (1.7 × 1.7) = 22.49, which falls in the normal band.
        assertNotNull(Ui.find(detail, "体重正常"));
        assertNotNull(Ui.find(detail, "无"));

        // The BMI text can be tapped itself; it opens the result page, titled with the record's
        // time and showing the person's height.
        Ui.tap(detail, "BMI : 22.49");
        FragmentBmicalCalcuateResultBinding result = FragmentBmicalCalcuateResultBinding.bind(top());
        assertEquals(MyUtil.formatDateTime(time), result.tvTitle.getText().toString());
        assertEquals("170(cm)", result.tvHeight.getText().toString());
    }

    /** In a locale that writes a decimal comma the chart still gets "60.0". */
    @Test
    @Config(qualifiers = "de")
    public void trendChartGetsThePersonsWeightsInRangeAndState() {
        Person person = seedPerson();
        // The second state, id 2 "睡前".
        BmiCalDbUtil.saveWeightState(activity, new WeightState(0, "睡前"));
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        // 59 kg is 800 days back, outside the chart's starting range as the first data shows. 60
        // and 61 are recent and differ by state, and 80 belongs to 小红.
        seedWeight(person, 1, "59", now - 800 * day);
        seedWeight(person, 1, "60", now - 10 * day);
        seedWeight(person, 2, "61", now - 5 * day);
        BmiCalDbUtil.savePerson(activity, new Person(0, "小红", 0L, "160", 1, ""));
        seedWeight(BmiCalDbUtil.findPerson(activity, 2), 1, "80", now - 3 * day);
        // 小红, saved second, sits on row 0, so row 1 is 小明, as the chart title confirms.
        openWeights(1);
        Ui.tap(top(), "趋势图");

        FragmentBmicalWeightChartBinding chart = FragmentBmicalWeightChartBinding.bind(top());
        // The WebView is the first child of a wrapper view, which is itself the container's first
        // child.
        WebView web = (WebView) ((ViewGroup) chart.webContainer.getChildAt(0)).getChildAt(0);
        assertEquals("file:///android_asset/chart/src/template_bmical_weight.html", shadowOf(web).getLastLoadedUrl());
        // makeChartOptions is called as the page's JavaScript would call the "Android" interface.
        // Its JSON holds both recent weights of 小明 across both states, written as "60.0" with a
        // point even under the German locale.
        JsonObject first = JsonParser.parseString(((WeightChartFragment.ChartInterface)
                shadowOf(web).getJavascriptInterface("Android")).makeChartOptions()).getAsJsonObject();
        assertEquals("小明的体重趋势", first.getAsJsonObject("title").get("text").getAsString());
        assertEquals("[\"60.0\",\"61.0\"]", first.getAsJsonArray("series").get(0).getAsJsonObject().get("data").toString());

        // Spinner index 1 narrows the chart to state 1, which drops 61. The start date of January
        // 1, 2000 (month 0) brings back the 800-day-old 59.
        chart.spinnerState.setSelection(1);
        Ui.idle();
        chart.tvStartDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2000, 0, 1);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Cuts off the call prefix and the closing "')" (two characters), leaving the options JSON
        // passed to loadChartView.
        JsonObject shown = JsonParser.parseString(js.substring("loadChartView('chart','".length(), js.length() - 2)).getAsJsonObject();
        assertEquals("[\"59.0\",\"60.0\"]", shown.getAsJsonArray("series").get(0).getAsJsonObject().get("data").toString());
    }
}
