/*
 * Drives the BMI, person, weight and weight-state pages of a started MainActivity under
 * Robolectric and checks the rules those pages enforce. A UI check clicks a button and lets the
 * main thread run with Ui.idle. It then compares the latest toast from ShadowToast and finally
 * asks BmiCalDbUtil whether anything reached the database. The band check builds BmiCalcuate
 * values directly, with no page. The in-use delete check seeds rows through BmiCalDbUtil before
 * opening the pages, so the lists load with those rows.
 */
package com.meldedex.shengaoyuce.bmical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.meldedex.shengaoyuce.MainActivity;
import com.meldedex.shengaoyuce.PageTestSupport;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.Ui;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalCalcuateBinding;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalPersonEditBinding;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalWeightEditBinding;
import com.meldedex.shengaoyuce.fragment.bmical.WeightEditFragment;
import com.meldedex.shengaoyuce.model.bmical.BmiCalcuate;
import com.meldedex.shengaoyuce.model.bmical.Person;
import com.meldedex.shengaoyuce.model.bmical.Weight;
import com.meldedex.shengaoyuce.model.bmical.WeightState;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xpage.base.XPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the bmical jobs rest on: input ranges, BMI and body-fat bands, deletes refused. */
@RunWith(RobolectricTestRunner.class)
public class BmicalRulesTest {

    /**
     * Each test instance starts its own activity, and every page the test opens is pushed on top
     * of it.
     */
    private final MainActivity activity = PageTestSupport.start();

    /**
     * Read again after each navigation, because the page on top changes as the test moves between
     * pages.
     */
    private View top() {
        return PageTestSupport.top(activity).getView();
    }

    /**
     * Idles before reading, so the handler for this click has run and the toast it raised is the
     * latest one.
     */
    private void assertToast(String text, View button) {
        button.performClick();
        Ui.idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bmiInputOutOfRangeIsRefused() {
        PageTestSupport.openFromHome(activity, "BMI计算");
        FragmentBmicalCalcuateBinding form = FragmentBmicalCalcuateBinding.bind(top());
        // 301 is one above the 300 cm limit named in the toast; the weight is still empty, so the
        // height check is reached before the weight check.
        form.etHeight.setText("301");
        assertToast("身高应在1-300厘米之间！", form.btnCalculate);
        form.etHeight.setText("170");
        // Once the height is a valid 170, the next check is that a weight is given at all.
        assertToast("请输入体重！", form.btnCalculate);
        form.etWeight.setText("1001");
        // 1001 is one past the 1000 kg limit.
        assertToast("体重应在1-1000公斤之间！", form.btnCalculate);
        // None of the three refused clicks stored a BMI history entry.
        assertEquals(0, BmiCalDbUtil.countBmiHistory(activity));
    }

    /** Sex and age choose the ideal-weight formula and the body-fat band; a short child has no ideal weight. */
    @Test
    public void bmiAndBodyFatBandsBySexAndAge() {
        // The arguments are height in cm, weight in kg, a sex code and an age; 1 marks the woman
        // here and 0 the boy below. 80 / (1.5 × 1.5) = 35.555…, which is shown as 35.56, and the
        // delta of 0 demands exactly that float.
        BmiCalcuate woman = new BmiCalcuate(150f, 80f, 1, 65);
        assertEquals(35.56f, woman.getBmi(), 0);
        assertEquals("重度肥胖", woman.getBmiLevel());
        assertEquals("48(kg)", woman.getIdealWeight());
        assertEquals("肥胖", woman.getBodyFatLevel());
        // 10 / (0.8 × 0.8) = 15.625 falls in the underweight band, and at 80 cm the ideal weight
        // reads "暂无".
        BmiCalcuate boy = new BmiCalcuate(80f, 10f, 0, 5);
        assertEquals("体重过轻", boy.getBmiLevel());
        assertEquals("暂无", boy.getIdealWeight());
        assertEquals("偏瘦", boy.getBodyFatLevel());
    }

    @Test
    public void editFormsRefuseBadInput() {
        PageTestSupport.openFromHome(activity, "人员");
        Ui.tap(top(), "添加人员");
        FragmentBmicalPersonEditBinding person = FragmentBmicalPersonEditBinding.bind(top());
        // Saving with an empty name is refused before the height is looked at.
        assertToast("请输入人员昵称！", person.btnSave);
        person.etName.setText("小明");
        // 0 is below the 1 cm lower bound.
        person.etTall.setText("0");
        assertToast("身高应在1-300厘米之间！", person.btnSave);
        person.etTall.setText("170");
        // With a valid name and height the save succeeds, and the person becomes row 0 of the
        // person list.
        person.btnSave.performClick();
        Ui.idle();

        // The weight-record icon on that row leads to this person's weight list, where a new
        // record is started.
        Ui.row(top().findViewById(R.id.list_view_person), 0).findViewById(R.id.image_weight_record).performClick();
        Ui.tap(top(), "添加体重记录");
        FragmentBmicalWeightEditBinding weight = FragmentBmicalWeightEditBinding.bind(top());
        // 0.5 is below the 1 kg lower bound.
        weight.etWeight.setText("0.5");
        assertToast("体重应在1-1000公斤之间！", weight.btnSave);
        weight.etWeight.setText("70");
        // 70 kg passes the range check, but this test has saved no weight state, so the save is
        // still refused.
        assertToast("无体重状态数据，请设置体重状态！", weight.btnSave);
        // The refused save leaves the edit page on top and stores no weight.
        assertTrue(PageTestSupport.top(activity) instanceof WeightEditFragment);
        assertEquals(0, BmiCalDbUtil.countWeights(activity, 1, 0, null, null));
    }

    /** As the delete dialogs say, a person or state that a weight record uses stays. */
    @Test
    public void personOrStateInUseIsNotDeleted() {
        // The ids 1 for the person and for the state assume these are the first rows saved; the
        // weight is bound to both of them.
        BmiCalDbUtil.savePerson(activity, new Person(0, "小明", 0L, "170", 0, ""));
        BmiCalDbUtil.saveWeightState(activity, new WeightState(0, "早起"));
        BmiCalDbUtil.saveWeight(activity, new Weight(0, BmiCalDbUtil.findPerson(activity, 1),
                new WeightState(1, "早起"), "70", System.currentTimeMillis(), ""));

        PageTestSupport.openFromHome(activity, "人员");
        // The delete of the person in use is confirmed, yet the toast reports failure and the row
        // stays in the list.
        Ui.tap(Ui.row(top().findViewById(R.id.list_view_person), 0), "删除");
        Ui.confirm();
        assertEquals("数据删除失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) top().findViewById(R.id.list_view_person)).getCount());
        ((XPageFragment) PageTestSupport.top(activity)).popToBack();

        // After popToBack returns to the home list, the state page gets the same check.
        PageTestSupport.openFromHome(activity, "体重状态设置");
        Ui.row(top().findViewById(R.id.list_view_weightstate), 0).findViewById(R.id.image_del).performClick();
        Ui.confirm();
        assertEquals("数据删除失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) top().findViewById(R.id.list_view_weightstate)).getCount());
    }
}
