/*
 * Robolectric UI tests of the group counting screens, run through MainActivity: the list page, the
 * add or edit page, the counting page and its settings page. PageTestSupport starts the activity,
 * opens a feature by its home label and returns the fragment on top. Each test seeds data through
 * JishuDbUtil or types it into the forms, clicks the views, and then checks toasts, the page shown
 * and the rows stored.
 */
package com.meldedex.shengaoyuce.jishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldedex.shengaoyuce.MainActivity;
import com.meldedex.shengaoyuce.PageTestSupport;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.jishu.GroupCountAddOrUpdateFragment;
import com.meldedex.shengaoyuce.fragment.jishu.GroupCountListFragment;
import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.jishu.GroupCount;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItem;
import com.meldedex.shengaoyuce.utils.sqlite.util.JishuDbUtil;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupCountTest {

    /** Saves a group (add step 2, subtract step 1) with members of the given names, each at count 5. */
    private static int seedGroup(String name, String... members) {
        List<GroupCountItem> items = new ArrayList<>();
        for (String member : members) {
            items.add(new GroupCountItem(0, 0L, member, 5L));
        }
        GroupCount group = new GroupCount(0, name, 2, 1, 1L, 1L);
        group.setItems(items);
        JishuDbUtil.saveGroupCount(RuntimeEnvironment.getApplication(), group);
        // The id is read from the first page of groups, where the new group is the only row.
        return JishuDbUtil.getGroupCounts(RuntimeEnvironment.getApplication(), new MyPage(1L, 30L, 1L, 20L)).get(0).getGroupId();
    }

    /** The list's row at that position, after laying the list out. */
    private static View row(View page, int position) {
        // populateItems makes the ListView create its row views; without it getChildAt would find
        // no row to return.
        ListView list = page.findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static TitleBar titleBar(View page) {
        // The TitleBar is taken to be the first child of the page's root view; tests click its
        // first child to go back and its last for the title action.
        return (TitleBar) ((ViewGroup) page).getChildAt(0);
    }

    /** Taps the list page's first group, which opens the counting page. */
    private static View openRun(MainActivity activity, GroupCountListFragment list) {
        // Lays out the list and taps its first row, then returns the view of the page that opens
        // on top.
        ListView listView = list.getView().findViewById(R.id.list_view);
        shadowOf(listView).populateItems();
        shadowOf(listView).performItemClick(0);
        return PageTestSupport.top(activity).getView();
    }

    private static String count(View runPage, int position) {
        // Reads the count shown on the screen, not the stored value.
        return ((TextView) row(runPage, position).findViewById(R.id.tv_count)).getText().toString();
    }

    private static void confirmDialog() {
        // Presses the positive button of the newest dialog, then runs the main looper so that
        // posted work, such as toasts and list refreshes, ends before the asserts.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stored counts of the group's members, in the order the store returns them.
     */
    private static List<Long> counts(int groupId) {
        List<Long> counts = new ArrayList<>();
        for (GroupCountItem item : JishuDbUtil.getGroupCountItems(RuntimeEnvironment.getApplication(), groupId)) {
            counts.add(item.getValue());
        }
        return counts;
    }

    @Test
    public void createGroup() {
        MainActivity activity = PageTestSupport.start();
        // The list page is reached through its home label, and btn_add opens the add page.
        GroupCountListFragment list = PageTestSupport.openFromHome(activity, "分组计数");
        list.getView().findViewById(R.id.btn_add).performClick();
        View page = PageTestSupport.top(activity).getView();
        ((EditText) page.findViewById(R.id.et_name)).setText("晨跑");
        ((EditText) page.findViewById(R.id.et_add_step)).setText("2");
        ((EditText) page.findViewById(R.id.et_subtract_step)).setText("1");
        ((EditText) row(page, 0).findViewById(R.id.et_name)).setText("甲");
        ((EditText) row(page, 1).findViewById(R.id.et_name)).setText("乙");
        ((EditText) row(page, 1).findViewById(R.id.et_count)).setText("3");
        // The first member is left without a count and the second is given 3.
        page.findViewById(R.id.btn_save).performClick();

        // A successful save shows the toast and returns to the list page.
        assertEquals("数据已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(PageTestSupport.top(activity) instanceof GroupCountListFragment);
        View listRow = row(PageTestSupport.top(activity).getView(), 0);
        assertEquals("晨跑", ((TextView) listRow.findViewById(R.id.tv_name)).getText().toString());
        // The group id is taken from the row view's id; the blank count is stored as 0 and the
        // typed one as 3.
        assertEquals(Arrays.asList(0L, 3L), counts(listRow.getId()));
    }

    @Test
    public void editGroup() {
        int groupId = seedGroup("晨跑", "甲", "乙");
        MainActivity activity = PageTestSupport.start();
        GroupCountListFragment list = PageTestSupport.openFromHome(activity, "分组计数");
        row(list.getView(), 0).findViewById(R.id.tv_edit).performClick();
        View page = PageTestSupport.top(activity).getView();
        // The edit page opens with the stored name already filled in.
        assertEquals("晨跑", ((EditText) page.findViewById(R.id.et_name)).getText().toString());
        ((EditText) page.findViewById(R.id.et_name)).setText("夜跑");
        ((EditText) row(page, 0).findViewById(R.id.et_count)).setText("9");
        page.findViewById(R.id.btn_save).performClick();

        GroupCount saved = JishuDbUtil.getGroupCount(RuntimeEnvironment.getApplication(), groupId);
        assertEquals("夜跑", saved.getName());
        // Editing changes the name and the first member's count, keeps the create time of 1 from
        // the seed, and leaves the second member at 5.
        assertEquals(1L, saved.getCreateTime());
        assertEquals(Arrays.asList(9L, 5L), counts(groupId));
    }

    @Test
    public void deleteGroup() {
        seedGroup("晨跑", "甲", "乙");
        MainActivity activity = PageTestSupport.start();
        GroupCountListFragment list = PageTestSupport.openFromHome(activity, "分组计数");
        row(list.getView(), 0).findViewById(R.id.tv_del).performClick();
        // Delete asks for confirmation first; the group is removed from the store and from the
        // list adapter.
        confirmDialog();

        assertEquals("数据已删除！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, JishuDbUtil.getGroupCountTotal(activity));
        assertEquals(0, ((ListView) list.getView().findViewById(R.id.list_view)).getAdapter().getCount());
    }

    /** A stored group with one member cannot be saved again: a group needs two. */
    @Test
    public void groupWithOneMemberGivesError() {
        // The one-member group is seeded directly through JishuDbUtil, which does not apply the
        // two-member check that the form does.
        int groupId = seedGroup("晨跑", "甲");
        MainActivity activity = PageTestSupport.start();
        GroupCountListFragment list = PageTestSupport.openFromHome(activity, "分组计数");
        row(list.getView(), 0).findViewById(R.id.tv_edit).performClick();
        View page = PageTestSupport.top(activity).getView();
        ((EditText) page.findViewById(R.id.et_name)).setText("夜跑");
        page.findViewById(R.id.btn_save).performClick();

        // The save is refused with a toast, the edit page stays on top, and the stored name is not
        // changed.
        assertEquals("请至少添加两个成员！", ShadowToast.getTextOfLatestToast());
        assertTrue(PageTestSupport.top(activity) instanceof GroupCountAddOrUpdateFragment);
        assertEquals("晨跑", JishuDbUtil.getGroupCount(activity, groupId).getName());
    }

    /** Plus adds the add step, minus takes the subtract step, reset sets every count to 0; leaving saves. */
    @Test
    public void countPlusMinusReset() {
        int groupId = seedGroup("晨跑", "甲", "乙");
        MainActivity activity = PageTestSupport.start();
        GroupCountListFragment list = PageTestSupport.openFromHome(activity, "分组计数");
        View run = openRun(activity, list);
        // With add step 2 and subtract step 1, plus moves 5 to 7 and minus moves 5 to 4.
        row(run, 0).findViewById(R.id.tv_plus).performClick();
        row(run, 1).findViewById(R.id.tv_minus).performClick();
        assertEquals("7", count(run, 0));
        // The first title bar child is the back action; leaving the counting page is what stores
        // the counts.
        titleBar(run).getChildAt(0).performClick();
        assertEquals(Arrays.asList(7L, 4L), counts(groupId));

        // The counting page is opened again from the list to test reset.
        run = openRun(activity, list);
        // Reset asks for confirmation; with default settings every count goes to 0, and leaving
        // stores the zeros.
        run.findViewById(R.id.btn_reset).performClick();
        confirmDialog();
        assertEquals("计数已重置！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", count(run, 1));
        titleBar(run).getChildAt(0).performClick();
        assertEquals(Arrays.asList(0L, 0L), counts(groupId));
    }

    /** The settings page, opened by the counting page's title action: count on a row tap, reset to 3. */
    @Test
    public void settingsChangeCounting() {
        int groupId = seedGroup("晨跑", "甲", "乙");
        MainActivity activity = PageTestSupport.start();
        View run = openRun(activity, PageTestSupport.openFromHome(activity, "分组计数"));
        // By default tapping a row does not count, so the count stays at 5.
        row(run, 0).performClick();
        assertEquals("5", count(run, 0));

        TitleBar bar = titleBar(run);
        // The last title bar child is the title action that opens the settings page.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        View set = PageTestSupport.top(activity).getView();
        ((CheckBox) set.findViewById(R.id.cb_tap_count)).setChecked(true);
        ((EditText) set.findViewById(R.id.et_reset_value)).setText("3");
        // The settings are saved with a toast, and the back action returns to the counting page.
        set.findViewById(R.id.btn_save).performClick();
        assertEquals("设置已保存", ShadowToast.getTextOfLatestToast());
        titleBar(set).getChildAt(0).performClick();

        run = PageTestSupport.top(activity).getView();
        // With tap counting on, a row tap adds the step of 2, so 5 becomes 7.
        row(run, 0).performClick();
        assertEquals("7", count(run, 0));
        // Reset now sets both members to the saved reset value of 3, which leaving then stores.
        run.findViewById(R.id.btn_reset).performClick();
        confirmDialog();
        titleBar(run).getChildAt(0).performClick();
        assertEquals(Arrays.asList(3L, 3L), counts(groupId));
    }
}
