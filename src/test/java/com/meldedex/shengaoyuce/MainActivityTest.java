/*
 * Starts MainActivity under Robolectric through PageTestSupport and checks that the home list is
 * shown with one row for each entry of HomeFragment.PAGES, printing each row's item to standard
 * output.
 */
package com.meldedex.shengaoyuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.meldedex.shengaoyuce.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the program as the launcher does and prints the tools its home page lists. */
    @Test
    public void startShowsHomeList() {
        MainActivity activity = PageTestSupport.start();
        ListView list = activity.findViewById(R.id.list_view);
        assertTrue(list.isShown());
        assertEquals(HomeFragment.PAGES.length, list.getAdapter().getCount());
        // The printing only logs the row items for reading the test output; nothing is asserted on
        // them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("home: " + list.getAdapter().getItem(i));
        }
    }
}
