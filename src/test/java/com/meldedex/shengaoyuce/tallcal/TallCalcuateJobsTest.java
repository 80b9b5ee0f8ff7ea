package com.meldedex.shengaoyuce.tallcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.ListView;

import com.meldedex.shengaoyuce.MainActivity;
import com.meldedex.shengaoyuce.PageTestSupport;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.Ui;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalCalcuateBinding;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalCalcuateResultBinding;
import com.meldedex.shengaoyuce.fragment.tallcal.TallCalcuateFragment;
import com.meldedex.shengaoyuce.fragment.tallcal.TallcalHistoryFragment;
import com.meldedex.shengaoyuce.model.tallcal.TallcalHistory;
import com.meldedex.shengaoyuce.utils.sqlite.util.TallCalDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** The height prediction, its result page and its history, reached from the home list. */
@RunWith(RobolectricTestRunner.class)
public class TallCalcuateJobsTest {

    private final MainActivity activity = PageTestSupport.start();
    private final TallCalcuateFragment page = PageTestSupport.openFromHome(activity, "身高预测");
    private final FragmentTallcalCalcuateBinding form = FragmentTallcalCalcuateBinding.bind(page.getView());

    private void predict(String dad, String mum) {
        form.etDadTall.setText(dad);
        form.etMumTall.setText(mum);
        form.btnCalculate.performClick();
    }

    private FragmentTallcalCalcuateResultBinding result() {
        return FragmentTallcalCalcuateResultBinding.bind(PageTestSupport.top(activity).getView());
    }

    private TallcalHistoryFragment openHistory() {
        form.ivMore.performClick();
        Ui.popupItem(1);
        return (TallcalHistoryFragment) PageTestSupport.top(activity);
    }

    @Test
    public void predictShowsFourResults() {
        predict("175", "301");
        assertEquals("妈妈身高应在50-300厘米之间！", ShadowToast.getTextOfLatestToast());
        assertSame(page, PageTestSupport.top(activity));

        predict("175", "160");
        FragmentTallcalCalcuateResultBinding shown = result();
        assertEquals("175cm", shown.firstDadTall.getText().toString());
        assertEquals("160cm", shown.secondMumTall.getText().toString());
        assertEquals("171 — 182cm", shown.firstBoyTall.getText().toString());
        assertEquals("158 — 169cm", shown.firstGirlTall.getText().toString());
        assertEquals("181cm", shown.secondBoyTall.getText().toString());
        assertEquals("161cm", shown.secondGirlTall.getText().toString());
        shown.secondGirlTall.performClick();
        assertTrue(Ui.dialogMessage().contains("女孩身高(cm) = (父身高 × 0.923 + 母身高) ÷ 2"));
        assertEquals(1, TallCalDbUtil.countTallcalHistories(activity));
    }

    @Test
    public void clearEmptiesTheInputs() {
        form.etDadTall.setText("175");
        form.etMumTall.setText("160");
        form.ivMore.performClick();
        Ui.popupItem(0);
        assertEquals("", form.etDadTall.getText().toString());
        assertEquals("", form.etMumTall.getText().toString());
    }

    @Test
    public void historyReopensDeletesAndClears() {
        TallCalDbUtil.saveTallcalHistory(activity, new TallcalHistory(0, 1700000000000L, "170", "155"));
        TallCalDbUtil.saveTallcalHistory(activity, new TallcalHistory(0, 1700000000000L, "180", "165"));
        ListView list = openHistory().getView().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Ui.rowText(list, 0, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("180cm", Ui.rowText(list, 0, R.id.tv_dad_tall));

        Ui.tapRow(list, 1);
        assertEquals("155cm", result().firstMumTall.getText().toString());
        Ui.tap(PageTestSupport.top(activity).getView(), "返回");

        list = PageTestSupport.top(activity).getView().findViewById(R.id.list_view);
        Ui.longPressRow(list, 0);
        Ui.popupItem(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("170cm", Ui.rowText(list, 0, R.id.tv_dad_tall));
        assertEquals(1, TallCalDbUtil.countTallcalHistories(activity));

        Ui.tap(PageTestSupport.top(activity).getView(), "清空");
        Ui.confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, TallCalDbUtil.countTallcalHistories(activity));
    }

    /** Scrolling to the end of the history loads the next rows once each, also after a delete. */
    @Test
    public void historyLoadsNextPageWithoutRepeats() {
        for (int i = 0; i < 46; i++) {
            TallCalDbUtil.saveTallcalHistory(activity, new TallcalHistory(0, 1700000000000L, String.valueOf(150 + i), "160"));
        }
        TallcalHistoryFragment history = openHistory();
        ListView list = history.getView().findViewById(R.id.list_view);
        Ui.longPressRow(list, 0);
        Ui.popupItem(0);
        assertEquals(30, list.getAdapter().getCount());
        history.onScroll(list, 20, 10, 30);
        history.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add((long) ((TallcalHistory) list.getAdapter().getItem(i)).getHistoryId());
        }
        assertEquals(45, list.getAdapter().getCount());
        assertEquals(45, ids.size());
    }
}
