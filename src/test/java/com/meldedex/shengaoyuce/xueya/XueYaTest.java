package com.meldedex.shengaoyuce.xueya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldedex.shengaoyuce.MainActivity;
import com.meldedex.shengaoyuce.PageTestSupport;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.xueya.XueYaTipDetailFragment;
import com.meldedex.shengaoyuce.utils.sqlite.MyDatabaseHelper;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XueYaTest {

    private static View enter(MainActivity activity, String high, String low, String heartRate) {
        View page = PageTestSupport.openFromHome(activity, "录入").getView();
        ((EditText) page.findViewById(R.id.et_high)).setText(high);
        ((EditText) page.findViewById(R.id.et_low)).setText(low);
        ((EditText) page.findViewById(R.id.et_heart_rate)).setText(heartRate);
        ((EditText) page.findViewById(R.id.et_date)).setText("2024-03-05");
        ((EditText) page.findViewById(R.id.et_time)).setText("08:30");
        ((MultiLineEditText) page.findViewById(R.id.et_notes)).setContentText("晨起");
        page.findViewById(R.id.btn_submit).performClick();
        return page;
    }

    private static String readings(MainActivity activity) {
        StringBuilder rows = new StringBuilder();
        try (SQLiteDatabase db = new MyDatabaseHelper(activity, "user_record.db", null, 1).getReadableDatabase();
             Cursor cursor = db.rawQuery("select d_high, d_low, d_heart_rate, d_notes from t_xueya", null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getInt(0)).append('/').append(cursor.getInt(1)).append(' ')
                        .append(cursor.getInt(2)).append(' ').append(cursor.getString(3)).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void recordReading() {
        MainActivity activity = PageTestSupport.start();
        View page = enter(activity, "120", "80", "");

        assertEquals("数据已保存！", ShadowToast.getTextOfLatestToast());
        assertEquals("120/80 0 晨起;", readings(activity));
        assertEquals("", ((EditText) page.findViewById(R.id.et_high)).getText().toString());
        assertEquals("2024-03-05", ((EditText) page.findViewById(R.id.et_date)).getText().toString());
    }

    @Test
    public void lowAboveHighGivesError() {
        MainActivity activity = PageTestSupport.start();
        enter(activity, "80", "120", "70");

        assertEquals("低压应小于高压！", ShadowToast.getTextOfLatestToast());
        assertEquals("", readings(activity));
    }

    @Test
    public void readTipsAndOpenOne() {
        MainActivity activity = PageTestSupport.start();
        ListView list = PageTestSupport.openFromHome(activity, "贴士").getView().findViewById(R.id.list_view);
        assertEquals(12, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(2);

        XueYaTipDetailFragment detail = (XueYaTipDetailFragment) PageTestSupport.top(activity);
        assertEquals("血压高怎么才能尽快降下来", ((TextView) detail.getView().findViewById(R.id.tv_title)).getText().toString());
    }
}
