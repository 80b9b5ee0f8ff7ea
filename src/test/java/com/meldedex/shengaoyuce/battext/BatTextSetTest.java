/*
 * Opens the settings page from the home list, fills its fields and saves, then checks the toast
 * and the values MMKVUtils now returns.
 */
package com.meldedex.shengaoyuce.battext;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.meldedex.shengaoyuce.MainActivity;
import com.meldedex.shengaoyuce.PageTestSupport;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.battext.BatTextSetFragment;
import com.meldedex.shengaoyuce.utils.MMKVUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatTextSetTest {

    /**
     * Always sets variable "@", step 2 and a custom separator ","; only the start and end values
     * differ between tests.
     */
    private static View fill(MainActivity activity, String start, String end) {
        View page = PageTestSupport.openFromHome(activity, "设置").getView();
        ((EditText) page.findViewById(R.id.et_variable)).setText("@");
        ((EditText) page.findViewById(R.id.et_start_num)).setText(start);
        ((EditText) page.findViewById(R.id.et_step_num)).setText("2");
        ((EditText) page.findViewById(R.id.et_end_num)).setText(end);
        page.findViewById(R.id.rb_custom).performClick();
        ((EditText) page.findViewById(R.id.et_custom_separator)).setText(",");
        page.findViewById(R.id.btn_save).performClick();
        return page;
    }

    @Test
    public void saveSettings() {
        MainActivity activity = PageTestSupport.start();
        fill(activity, "5", "50");

        assertEquals("设置已保存", ShadowToast.getTextOfLatestToast());
        // Each read passes a default that differs from the value typed, so a match shows the value
        // was actually stored.
        assertEquals("@", MMKVUtils.getString(BatTextSetFragment.variableNameKey, "#"));
        assertEquals(5, MMKVUtils.getInt(BatTextSetFragment.startNumKey, 1));
        assertEquals(50, MMKVUtils.getInt(BatTextSetFragment.endNumKey, 1000));
        // A separator index equal to customSeparatorIndex shows that choosing the custom radio
        // button was recorded.
        assertEquals(BatTextSetFragment.customSeparatorIndex, MMKVUtils.getInt(BatTextSetFragment.separatorIndexKey, 0));
        assertEquals(",", MMKVUtils.getString(BatTextSetFragment.customSeparatorKey, "；"));
    }

    @Test
    public void startAboveEndGivesError() {
        MainActivity activity = PageTestSupport.start();
        fill(activity, "60", "50");

        assertEquals("起始值不能比最终值大！", ShadowToast.getTextOfLatestToast());
        // With start 60 above end 50, the read still yields the default 1, so the start value 60
        // was not stored.
        assertEquals(1, MMKVUtils.getInt(BatTextSetFragment.startNumKey, 1));
    }
}
