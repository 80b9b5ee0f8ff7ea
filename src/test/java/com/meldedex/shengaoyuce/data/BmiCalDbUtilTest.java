/*
 * Robolectric tests of BmiCalDbUtil, the store for persons, weight states and weight readings.
 * Each test fills the tables through the save methods and then refers to rows by ids 1 and 2, so
 * it relies on a fresh database per test whose ids count from 1. The tests check insert-or-update
 * on save, newest-first paging, state and whole-day filtering of weight queries, and the foreign
 * keys that block deletes.
 */
package com.meldedex.shengaoyuce.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.bmical.Person;
import com.meldedex.shengaoyuce.model.bmical.Weight;
import com.meldedex.shengaoyuce.model.bmical.WeightState;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BmiCalDbUtilTest {
    /**
     * Application context from Robolectric, passed to every BmiCalDbUtil call.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Only the id and the name vary; the other fields are fixed filler, and id 0 asks savePerson
     * for a new row.
     */
    private Person person(int id, String name) {
        return new Person(id, name, 0L, "170", 1, "");
    }

    /**
     * Id 0 makes each call an insert, and the timestamp is built from separate date and time
     * strings. Asserting the save makes a failed insert stop the test here instead of showing up
     * later as a wrong count.
     */
    private void weight(Person p, WeightState s, String kg, String date, String time) {
        assertTrue(BmiCalDbUtil.saveWeight(ctx, new Weight(0, p, s, kg, MyUtil.toTimestamp(date, time), "")));
    }

    /** Id 0 inserts, a stored id updates that row, an id not stored fails and adds nothing. */
    @Test
    public void saveInsertsOnIdZeroAndUpdatesOnlyStoredIds() {
        assertTrue(BmiCalDbUtil.savePerson(ctx, person(0, "A")));
        // The saved Person still carries id 0, so the id the database gave it is read back from
        // the first page, where it is the only row.
        int id = BmiCalDbUtil.queryPersonPage(ctx, new MyPage(1L, 10L, 1L, 4L)).get(0).getId();
        assertTrue(BmiCalDbUtil.savePerson(ctx, person(id, "B")));
        // id + 1 was never stored, so this save must fail rather than fall back to an insert; the
        // count of 1 below proves nothing was added.
        assertFalse(BmiCalDbUtil.savePerson(ctx, person(id + 1, "C")));
        assertEquals(1, BmiCalDbUtil.countPersons(ctx));
        assertEquals("B", BmiCalDbUtil.findPerson(ctx, id).getName());
    }

    /** The list pages' load-more: page by page (newest first) every row comes once. */
    @Test
    public void pagingReturnsEveryRowOnce() {
        for (String n : new String[] {"A", "B", "C"}) {
            BmiCalDbUtil.savePerson(ctx, person(0, n));
        }
        // A page size of 2 over 3 persons gives two pages: the first holds C and B (newest first),
        // the second holds only A.
        MyPage page = new MyPage(1L, 2L, (long) BmiCalDbUtil.countPersons(ctx), 20L);
        List<String> names = new ArrayList<>();
        for (Person p : BmiCalDbUtil.queryPersonPage(ctx, page)) names.add(p.getName());
        // A second page must exist before the test moves on, as the load-more check would require.
        assertTrue(page.getPages() > page.getPageNum());
        // Moves to the next page and recomputes the page before the second query.
        page.setPageNum(page.getNextPage());
        page.calculate();
        for (Person p : BmiCalDbUtil.queryPersonPage(ctx, page)) names.add(p.getName());
        assertEquals("[C, B, A]", names.toString());
        // After the last page the page number equals the page count, which is the point where
        // load-more stops.
        assertEquals(page.getPages(), page.getPageNum());
    }

    /** State 0 is every state; both boundary days count in full; the lists come in time order. */
    @Test
    public void weightQueriesFilterByStateAndWholeDays() {
        BmiCalDbUtil.savePerson(ctx, person(0, "A"));
        Person p = person(1, "A");
        // Two states are inserted, so the WeightState objects below can refer to them as ids 1 and
        // 2.
        BmiCalDbUtil.saveWeightState(ctx, new WeightState(0, "S1"));
        BmiCalDbUtil.saveWeightState(ctx, new WeightState(0, "S2"));
        WeightState s1 = new WeightState(1, "S1"), s2 = new WeightState(2, "S2");
        // The times sit on the edges: midnight on the first day, 23:59:30 on the last day (with
        // seconds), and midnight on the day after the range, which must fall outside it.
        weight(p, s1, "60", "2024-01-01", "00:00");
        weight(p, s2, "61", "2024-01-15", "23:59:30");
        weight(p, s1, "62", "2024-01-16", "00:00");

        // State 0 means no state filter, and 2024-01-01 to 2024-01-15 must include the whole 15th,
        // so 60 and 61 come back in time order while 62 on the 16th is left out.
        List<Weight> range = BmiCalDbUtil.queryWeightsByPerson(ctx, p.getId(), 0, "2024-01-01", "2024-01-15");
        assertEquals(2, range.size());
        assertEquals("60", range.get(0).getWeightStr());
        assertEquals("S2", range.get(1).getWeightState().getName());
        // A null start and an empty end both mean no date limit, so state 1 matches both of its
        // readings, 60 and 62.
        assertEquals(2, BmiCalDbUtil.countWeights(ctx, p.getId(), 1, null, ""));
        // A start of 2024-01-02 with state 1 leaves only the reading of 62 on the 16th.
        assertEquals(1, BmiCalDbUtil.countWeights(ctx, p.getId(), 1, "2024-01-02", null));
        // Empty dates mean no limit; the newest reading, 62, comes first, and its Person is filled
        // in with the stored name.
        List<Weight> desc = BmiCalDbUtil.queryWeightPageDescending(ctx, new MyPage(1L, 10L, 3L, 4L), p.getId(), 0, "", "");
        assertEquals("62", desc.get(0).getWeightStr());
        assertEquals("A", desc.get(0).getPerson().getName());
    }

    /** A person or weight state that a weight still names cannot be deleted (foreign keys). */
    @Test
    public void deletingPersonOrStateInUseFails() {
        BmiCalDbUtil.savePerson(ctx, person(0, "A"));
        BmiCalDbUtil.saveWeightState(ctx, new WeightState(0, "S"));
        // The only weight row refers to person 1 and state 1, which holds both rows against
        // deletion.
        weight(person(1, "A"), new WeightState(1, "S"), "60", "2024-01-01", "08:00");
        assertFalse(BmiCalDbUtil.deletePerson(ctx, 1));
        assertFalse(BmiCalDbUtil.deleteWeightState(ctx, 1));
        // Weight id 1 is that single reading; removing it frees the person and the state, so both
        // deletes below succeed.
        assertTrue(BmiCalDbUtil.deleteWeight(ctx, 1));
        assertTrue(BmiCalDbUtil.deletePerson(ctx, 1));
        assertTrue(BmiCalDbUtil.deleteWeightState(ctx, 1));
        assertEquals(0, BmiCalDbUtil.countPersons(ctx));
    }
}
