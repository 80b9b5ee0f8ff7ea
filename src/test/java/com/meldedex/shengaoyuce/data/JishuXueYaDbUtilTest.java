/*
 * Robolectric tests of two stores. JishuDbUtil saves a counting group together with its members
 * and syncs them on edit. XueYaDbUtil inserts one blood pressure reading, checked by reading the
 * raw table back through MyDatabaseHelper.
 */
package com.meldedex.shengaoyuce.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.jishu.GroupCount;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItem;
import com.meldedex.shengaoyuce.model.xueya.XueYa;
import com.meldedex.shengaoyuce.utils.sqlite.MyDatabaseHelper;
import com.meldedex.shengaoyuce.utils.sqlite.util.JishuDbUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.XueYaDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JishuXueYaDbUtilTest {
    /**
     * Application context from Robolectric, shared by both tests.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A group saved with its members, then edited: counts update in place, a new member is added. */
    @Test
    public void groupCountSavedAndEditedWithMembers() {
        // New group (id 0) with add step 1 and subtract step 2 and two members at 0; a single save
        // stores the group and both members.
        GroupCount group = new GroupCount(0, "G", 1, 2, 100L, 100L);
        group.setItems(Arrays.asList(new GroupCountItem(0, 0L, "a", 0L), new GroupCountItem(0, 0L, "b", 0L)));
        assertTrue(JishuDbUtil.saveGroupCount(ctx, group));
        // The saved object still has id 0, so the stored id is read from the first page of groups,
        // where it is the only one.
        int id = JishuDbUtil.getGroupCounts(ctx, new MyPage(1L, 30L, 1L, 20L)).get(0).getGroupId();

        // Members read from the store carry their ids, so b is updated in place while c, with id
        // 0, is added.
        List<GroupCountItem> items = JishuDbUtil.getGroupCountItems(ctx, id);
        items.get(1).setValue(5L);
        items.add(new GroupCountItem(0, 0L, "c", 3L));
        GroupCount edit = new GroupCount(id, "G2", 1, 2, 100L, 200L);
        edit.setItems(items);
        assertTrue(JishuDbUtil.saveGroupCount(ctx, edit));
        // A group id that was never stored must fail, and with an empty member list nothing is
        // added.
        edit = new GroupCount(id + 1, "X", 1, 1, 0L, 0L);
        edit.setItems(new ArrayList<GroupCountItem>());
        assertFalse(JishuDbUtil.saveGroupCount(ctx, edit));

        // Still one group after the failed save, renamed to G2, with the three members in insert
        // order.
        assertEquals(1, JishuDbUtil.getGroupCountTotal(ctx));
        assertEquals("G2", JishuDbUtil.getGroupCount(ctx, id).getName());
        items = JishuDbUtil.getGroupCountItems(ctx, id);
        assertEquals(3, items.size());
        assertEquals(5L, (long) items.get(1).getValue());
        assertEquals("c", items.get(2).getName());
    }

    /** insertXueYa stores every field of the reading as one new row. */
    @Test
    public void xueYaInsertStoresReading() {
        assertTrue(XueYaDbUtil.insertXueYa(ctx, new XueYa(0, 120, 80, 70, 1000L, "n")));
        // Opens user_record.db through MyDatabaseHelper to read t_xueya's columns directly, so the
        // check does not pass through the util's own mapping.
        SQLiteDatabase db = new MyDatabaseHelper(ctx, "user_record.db", null, 1).getReadableDatabase();
        Cursor c = db.rawQuery("select d_high, d_low, d_heart_rate, d_time, d_notes from t_xueya", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The five columns are joined into one string, so a single assertion covers every field of
        // the row.
        assertEquals("120 80 70 1000 n", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getLong(3) + " " + c.getString(4));
        c.close();
        db.close();
    }
}
