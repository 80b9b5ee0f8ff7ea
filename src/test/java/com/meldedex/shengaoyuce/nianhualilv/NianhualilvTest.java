/*
 * Robolectric UI tests of the investment features, run through MainActivity: the rate calculator,
 * the interest calculator, the investment record list with its detail and edit pages, and the
 * investment state pages. The helpers type into fields, click views, read the titles of result
 * rows, open the pages' popup menus and confirm dialogs. Seeded or saved data is checked through
 * NhllDbUtil, and the screens through their toasts, rows and totals.
 */
package com.meldedex.shengaoyuce.nianhualilv;

import static com.meldedex.shengaoyuce.PageTestSupport.openFromHome;
import static com.meldedex.shengaoyuce.PageTestSupport.start;
import static com.meldedex.shengaoyuce.PageTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldedex.shengaoyuce.MainActivity;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.nianhualilv.CalLilvFragment;
import com.meldedex.shengaoyuce.fragment.nianhualilv.CalLilvResultFragment;
import com.meldedex.shengaoyuce.fragment.nianhualilv.CalLixiResultFragment;
import com.meldedex.shengaoyuce.fragment.nianhualilv.InvestDetailFragment;
import com.meldedex.shengaoyuce.fragment.nianhualilv.InvestEditFragment;
import com.meldedex.shengaoyuce.fragment.nianhualilv.InvestListFragment;
import com.meldedex.shengaoyuce.fragment.nianhualilv.InvestStateEditFragment;
import com.meldedex.shengaoyuce.model.nianhualilv.Invest;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestState;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestType;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.NhllDbUtil;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NianhualilvTest {

    /**
     * Application context, used to seed and query records through NhllDbUtil.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * requireView throws if the page has no view yet, so the helper fails fast on a page that was
     * never created.
     */
    private static void type(Fragment page, int id, String text) {
        ((EditText) page.requireView().findViewById(id)).setText(text);
    }

    private static void click(Fragment page, int id) {
        page.requireView().findViewById(id).performClick();
    }

    /** The title texts of the result/detail rows, in order. */
    private static List<String> rows(Fragment page) {
        // Only XUICommonListItemView children are read; other children of the group list are
        // skipped.
        XUIGroupListView list = page.requireView().findViewById(R.id.group_list_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof XUICommonListItemView) {
                texts.add(((XUICommonListItemView) list.getChildAt(i)).getTextView().getText().toString());
            }
        }
        return texts;
    }

    /**
     * Opens the rate calculator from home and fills in the buy amount, the end amount and both
     * dates.
     */
    private static Fragment lilv(MainActivity activity, String buy, String end, String buyDate, String endDate) {
        Fragment page = openFromHome(activity, "利率计算");
        type(page, R.id.et_buy_money, buy);
        type(page, R.id.et_end_money, end);
        type(page, R.id.et_buy_date, buyDate);
        type(page, R.id.et_end_date, endDate);
        return page;
    }

    /**
     * The interest calculator uses its own field ids, and the rate takes the place of the end
     * amount.
     */
    private static Fragment lixi(MainActivity activity, String buy, String rate, String buyDate, String endDate) {
        Fragment page = openFromHome(activity, "利息计算");
        type(page, R.id.edittext_buy_money, buy);
        type(page, R.id.edittext_year_income_percent, rate);
        type(page, R.id.edittext_buy_date, buyDate);
        type(page, R.id.edittext_end_date, endDate);
        return page;
    }

    /** Opens the page's "更多" menu and taps the item at position. */
    private static void menu(Fragment page, int buttonId, int position) {
        // The menu is the ListView shown as the content of the latest popup window, and the item
        // is chosen by position.
        click(page, buttonId);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(items).performItemClick(position);
    }

    /** Types the record name into the open save dialog and presses 确定. */
    private static AlertDialog confirmSave(String name) {
        // The dialog is returned so that a caller can check whether it stayed open.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static void confirm() {
        // Presses the positive button of the newest alert and runs the main looper so that the
        // result shows before the asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(MainActivity activity) {
        top(activity);
        // Searches the whole activity view tree for list_view, not the view of a single page.
        return activity.findViewById(R.id.list_view);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** State 1 "持有中" / type 1 "银行存款": 1000 -> 1100 over 364 days; state 2 "已结束" / type 2 "理财产品": 10000 at 3.65% for 100 days. */
    private void seedTwoRecords() {
        // The first record keeps an end amount and no rate, the second a rate and no end amount.
        // 2023-01-01 to 2023-12-31 is 364 days, and 2023-01-01 to 2023-04-11 is 31 + 28 + 31 + 10
        // = 100 days.
        NhllDbUtil.saveInvest(context, new Invest(0, 1, "定期", new InvestState(1, ""), new InvestType(1, ""), "",
                MyUtil.toTimestamp("2023-01-01", "12:00"), "1000.00", MyUtil.toTimestamp("2023-12-31", "12:00"), "1100.00", ""));
        NhllDbUtil.saveInvest(context, new Invest(0, 2, "理财", new InvestState(2, ""), new InvestType(2, ""), "",
                MyUtil.toTimestamp("2023-01-01", "12:00"), "10000.00", MyUtil.toTimestamp("2023-04-11", "12:00"), "", "3.65"));
    }

    /** Opens the investment list from the rate calculator's menu. */
    private static ListView openInvestList(MainActivity activity) {
        // Item 1 of the rate page's menu opens the investment list.
        menu(openFromHome(activity, "利率计算"), R.id.btn_more, 1);
        assertTrue(top(activity) instanceof InvestListFragment);
        return list(activity);
    }

    @Test
    public void rateCalculationShowsResultAndRejectsEndBeforeBuy() {
        MainActivity activity = start();
        // An end date before the buy date is refused with a toast, and no result page opens.
        Fragment page = lilv(activity, "1000", "1100", "2023-12-31", "2023-01-01");
        click(page, R.id.btn_calculate);
        assertEquals("结束日期应大于买入日期！", ShadowToast.getTextOfLatestToast());
        assertTrue(top(activity) instanceof CalLilvFragment);

        // The buy date is set through its date picker; month 0 is January, and idling runs the
        // listener that writes the field.
        click(page, R.id.et_buy_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2023, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(page, R.id.et_end_date, "2023-12-31");
        click(page, R.id.btn_calculate);
        Fragment result = top(activity);
        assertTrue(result instanceof CalLilvResultFragment);
        // 1000 to 1100 over 364 days gives a profit of 100, a 10.0% total rate with one decimal,
        // and 10 × 365 / 364 ≈ 10.03% a year.
        assertEquals(List.of("2023-01-01", "1000.00元", "2023-12-31", "1100.00元", "364天", "+100.00元", "+10.0%", "+10.03%"), rows(result));
    }

    @Test
    public void interestCalculationShowsResultAndFormula() {
        MainActivity activity = start();
        // The rate is typed with a % sign, which must still parse.
        click(lixi(activity, "10000", "3.65%", "2023-01-01", "2023-04-11"), R.id.btn_calculate);
        Fragment result = top(activity);
        assertTrue(result instanceof CalLixiResultFragment);
        // 10000 × 3.65% / 365 × 100 days = 100 profit, a 1.0% total rate and an end amount of
        // 10100.
        assertEquals(List.of("2023-01-01", "10000.00元", "2023-04-11", "3.65%", "100天", "+100.00元", "+1.0%", "10100.00元"), rows(result));

        // Tapping the profit row must open a dialog showing the formula used.
        XUIGroupListView list = result.requireView().findViewById(R.id.group_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof XUICommonListItemView && "+100.00元".contentEquals(((XUICommonListItemView) row).getTextView().getText())) {
                row.performClick();
            }
        }
        assertEquals("投资收益 = 本金x年化利率/365x天数", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void bothCalculationsSaveAsInvestmentRecords() {
        MainActivity activity = start();
        // Item 0 of the rate page's menu opens the save dialog, and saving then shows the
        // investment list.
        menu(lilv(activity, "1000", "1100", "2023-01-01", "2023-12-31"), R.id.btn_more, 0);
        confirmSave("定期");
        assertTrue(top(activity) instanceof InvestListFragment);

        // Two backs leave the list and the rate page so that the interest page can be opened from
        // home.
        activity.onBackPressed();
        activity.onBackPressed();
        // On the interest page the menu button is btn_setting, and item 0 saves there as well.
        menu(lixi(activity, "10000", "3.65", "2023-01-01", "2023-04-11"), R.id.btn_setting, 0);
        confirmSave("理财");
        assertEquals(2, list(activity).getAdapter().getCount());

        // With zero arguments both records come back, the one saved later first.
        List<Invest> saved = NhllDbUtil.queryInvests(context, 0, 0, 0);
        assertEquals("理财", saved.get(0).getName());
        // The interest record is stored as type 2 with its rate; the rate record as type 1 with
        // its end amount and state 持有中.
        assertEquals(2, saved.get(0).getType());
        assertEquals("3.65", saved.get(0).getYearIncomePercent());
        assertEquals("定期", saved.get(1).getName());
        assertEquals(1, saved.get(1).getType());
        assertEquals("1100.00", saved.get(1).getEndMoney());
        assertEquals("持有中", saved.get(1).getState().getName());
    }

    @Test
    public void investListFiltersByStateAndTypeWithTotals() {
        seedTwoRecords();
        MainActivity activity = start();
        ListView listView = openInvestList(activity);
        Fragment page = top(activity);
        assertEquals(2, listView.getAdapter().getCount());
        // Totals over both records: buy 1000 + 10000 = 11000, end 1100 + 10100 = 11200, profit 100
        // + 100 = 200; the end total has no 元 suffix.
        assertEquals("11000.00元", text(page.requireView(), R.id.tv_buy_money));
        assertEquals("11200.00", text(page.requireView(), R.id.tv_end_money));
        assertEquals("200.00元", text(page.requireView(), R.id.tv_profit));

        ((Spinner) page.requireView().findViewById(R.id.sp_state)).setSelection(2);
        // State position 2 leaves only the 10000 record, and its buy total follows the filter.
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("10000.00元", text(page.requireView(), R.id.tv_buy_money));
        ((Spinner) page.requireView().findViewById(R.id.sp_type)).setSelection(1);
        // Adding type position 1 to the state filter leaves no rows, and the profit total drops to
        // 0.00元.
        assertEquals(0, list(activity).getAdapter().getCount());
        assertEquals("0.00元", text(page.requireView(), R.id.tv_profit));
    }

    @Test
    public void tappingARecordShowsItsDetail() {
        seedTwoRecords();
        MainActivity activity = start();
        // The list puts the newest record first, so position 1 is the older record 定期.
        shadowOf(openInvestList(activity)).performItemClick(1);
        Fragment detail = top(activity);
        assertTrue(detail instanceof InvestDetailFragment);
        // The detail page adds the name, the state name and the type name in front of the same
        // values that the rate result shows.
        assertEquals(List.of("定期", "持有中", "银行存款", "2023-01-01", "1000.00元", "2023-12-31", "1100.00元",
                "364天", "+100.00元", "+10.0%", "+10.03%"), rows(detail));
    }

    @Test
    public void editingARecordSavesTheRoundedRate() {
        seedTwoRecords();
        MainActivity activity = start();
        // Row 0 is the newest record, 理财, and its edit page shows the stored rate 3.65.
        openInvestList(activity).getChildAt(0).findViewById(R.id.tv_edit).performClick();
        Fragment edit = top(activity);
        assertTrue(edit instanceof InvestEditFragment);
        assertEquals("3.65", ((EditText) edit.requireView().findViewById(R.id.et_type_value)).getText().toString());
        type(edit, R.id.et_name, "新理财");
        // The typed 4.5678% must be stored without the sign and rounded to two decimals, as 4.57.
        type(edit, R.id.et_type_value, "4.5678%");
        click(edit, R.id.btn_save);

        assertEquals("新理财", text(list(activity).getChildAt(0), R.id.tv_name));
        Invest invest = NhllDbUtil.queryInvests(context, 0, 0, 0).get(0);
        assertEquals("新理财", invest.getName());
        assertEquals("4.57", invest.getYearIncomePercent());
    }

    @Test
    public void deletingARecordRemovesItsRowAndTotals() {
        seedTwoRecords();
        MainActivity activity = start();
        // Deleting row 0, 理财, after confirming leaves only 定期, and the buy total drops to 1000.
        openInvestList(activity).getChildAt(0).findViewById(R.id.tv_del).performClick();
        confirm();
        assertEquals("数据已删除！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("1000.00元", text(top(activity).requireView(), R.id.tv_buy_money));
        assertEquals("定期", NhllDbUtil.queryInvests(context, 0, 0, 0).get(0).getName());
    }

    @Test
    public void investStatesAreListedAddedRenamedAndDeleted() {
        MainActivity activity = start();
        Fragment page = openFromHome(activity, "投资状态");
        // The state list starts with two states before any are added.
        assertEquals(2, list(activity).getAdapter().getCount());
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) page.requireView()).getChildAt(0);
        // The last title bar child opens the page for adding a new state, which is listed third
        // after saving.
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        Fragment edit = top(activity);
        assertTrue(edit instanceof InvestStateEditFragment);
        type(edit, R.id.et_name, "观望中");
        click(edit, R.id.btn_save);
        assertEquals("观望中", text(list(activity).getChildAt(2), R.id.textview_name));

        // The edit icon asks for confirmation before it opens the edit page, filled with the
        // current name.
        list(activity).getChildAt(2).findViewById(R.id.textview_edit).performClick();
        confirm();
        edit = top(activity);
        assertEquals("观望中", ((EditText) edit.requireView().findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.et_name, "已赎回");
        click(edit, R.id.btn_save);
        assertEquals("已赎回", text(list(activity).getChildAt(2), R.id.textview_name));

        // Deleting the unused added state after confirming brings the list and the store back to
        // two.
        list(activity).getChildAt(2).findViewById(R.id.image_del).performClick();
        confirm();
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals(2, NhllDbUtil.queryInvestStates(context).size());
    }

    @Test
    public void calculatorsRejectBadInput() {
        MainActivity activity = start();
        Fragment page = lilv(activity, "", "1100", "2023-01-01", "2023-12-31");
        // Validation order: an empty buy amount, then one that is not positive, then an end amount
        // that is not a number; each is refused with its own toast, and the page stays.
        click(page, R.id.btn_calculate);
        assertEquals("请输入买入金额！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_buy_money, "0");
        click(page, R.id.btn_calculate);
        assertEquals("买入金额应为正数！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_buy_money, "1000");
        type(page, R.id.et_end_money, "abc");
        click(page, R.id.btn_calculate);
        assertEquals("结束金额不是有效数字！", ShadowToast.getTextOfLatestToast());
        assertTrue(top(activity) instanceof CalLilvFragment);

        activity.onBackPressed();
        // One back leaves the rate page, and the interest page refuses a rate with letters in it.
        Fragment lixi = lixi(activity, "10000", "3.6a", "2023-01-01", "2023-04-11");
        click(lixi, R.id.btn_calculate);
        assertEquals("年化利率不是有效数字！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveDialogWithoutNameStaysOpenAndSavesNothing() {
        MainActivity activity = start();
        menu(lilv(activity, "1000", "1100", "2023-01-01", "2023-12-31"), R.id.btn_more, 0);
        // A name of a single space counts as empty, so the dialog stays open and nothing is saved.
        AlertDialog dialog = confirmSave(" ");
        assertEquals("请输入投资名称！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, NhllDbUtil.queryInvests(context, 0, 0, 0).size());
    }

    @Test
    public void aStateInUseIsNotDeleted() {
        seedTwoRecords();
        MainActivity activity = start();
        openFromHome(activity, "投资状态");
        // The first listed state is held by a seeded record, so the delete fails with a toast and
        // the list keeps both states.
        list(activity).getChildAt(0).findViewById(R.id.image_del).performClick();
        confirm();
        assertEquals("数据删除失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(activity).getAdapter().getCount());
    }
}
