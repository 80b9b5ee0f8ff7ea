/*
 * Robolectric test of TallCalDbUtil for people and their height records. saveTall inserts on id 0,
 * updates a stored id and fails on any other. The per-person queries return only that person's
 * rows, ascending by time in the list and newest first in the paged query.
 */
package com.meldedex.shengaoyuce.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.tallcal.Person;
import com.meldedex.shengaoyuce.model.tallcal.Tall;
import com.meldedex.shengaoyuce.utils.sqlite.util.TallCalDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TallCalDbUtilTest {
    /**
     * Application context from Robolectric, shared by every call.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** saveTall inserts on id 0, updates a stored id, fails on a missing one; queries keep to one person. */
    @Test
    public void tallsSaveAndQueryPerPerson() {
        // Two people are inserted first, so the Person objects below can refer to them as ids 1
        // and 2.
        TallCalDbUtil.savePerson(ctx, new Person(0, "A", 0L, 1, ""));
        TallCalDbUtil.savePerson(ctx, new Person(0, "B", 0L, 0, ""));
        Person a = new Person(1, "A", 0L, 1, ""), b = new Person(2, "B", 0L, 0, "");
        // A gets records at times 2000 and 1000, and B gets one at 1500 that the queries for A
        // must exclude.
        assertTrue(TallCalDbUtil.saveTall(ctx, new Tall(0, a, "120", "30", 2000L, "")));
        assertTrue(TallCalDbUtil.saveTall(ctx, new Tall(0, a, "110", "25", 1000L, "")));
        assertTrue(TallCalDbUtil.saveTall(ctx, new Tall(0, b, "150", "40", 1500L, "")));
        // Id 1 is A's first insert at time 2000; this updates its result to 121 without adding a
        // row.
        assertTrue(TallCalDbUtil.saveTall(ctx, new Tall(1, a, "121", "30", 2000L, "")));
        // Id 9 was never stored, so the save fails instead of inserting.
        assertFalse(TallCalDbUtil.saveTall(ctx, new Tall(9, a, "99", "9", 9L, "")));

        // Ascending by time: 110 (time 1000) comes before 121 (time 2000), each record with its
        // person filled in.
        List<Tall> asc = TallCalDbUtil.queryTallsByPerson(ctx, 1);
        assertEquals(2, asc.size());
        assertEquals("110", asc.get(0).getTallResult());
        assertEquals("121", asc.get(1).getTallResult());
        assertEquals("A", asc.get(1).getPerson().getName());
        assertEquals(2, TallCalDbUtil.countTallsByPerson(ctx, 1));
        // The paged query returns newest first, so 121 at time 2000 heads page 1.
        assertEquals("121", TallCalDbUtil.queryTallPage(ctx, new MyPage(1L, 10L, 2L, 20L), 1).get(0).getTallResult());
    }
}
