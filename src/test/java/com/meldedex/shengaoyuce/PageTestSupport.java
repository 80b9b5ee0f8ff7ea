package com.meldedex.shengaoyuce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

/**
 * Reaches pages the way a user does: starts MainActivity and taps a tool on its home list.
 */
public final class PageTestSupport {

    private PageTestSupport() {
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the home list row named {@code name} and returns the page that it opened. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openFromHome(MainActivity activity, String name) {
        ListView list = activity.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
                return (T) top(activity);
            }
        }
        throw new AssertionError("no home entry " + name);
    }

    /** The page now on top, after running what is queued on the main thread. */
    public static Fragment top(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1);
        assertTrue(top != null);
        return top;
    }
}
