/*
 * Exercises the car service pages under Robolectric: the car list and its paging, and the car form
 * with its maintenance items. It also covers the per-car service record list and forms, their
 * detail pages, and the reminder list of cars due for maintenance. Cars and records are seeded
 * through CarServiceDbUtil with the application context. The test then starts a MainActivity,
 * opens a page from the home list, and checks results both on screen and in the database. Rows are
 * bound anew through the adapter rather than taken from the screen, and dialogs are answered
 * through the latest dialog's positive button.
 */
package com.meldedex.shengaoyuce.carservice;

import static com.meldedex.shengaoyuce.PageTestSupport.openFromHome;
import static com.meldedex.shengaoyuce.PageTestSupport.start;
import static com.meldedex.shengaoyuce.PageTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldedex.shengaoyuce.MainActivity;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.carservice.CarAddOrUpdateFragment;
import com.meldedex.shengaoyuce.fragment.carservice.CarDetailFragment;
import com.meldedex.shengaoyuce.fragment.carservice.CarListFragment;
import com.meldedex.shengaoyuce.fragment.carservice.CarServiceOnceAddOrUpdateFragment;
import com.meldedex.shengaoyuce.fragment.carservice.CarServiceOnceDetailFragment;
import com.meldedex.shengaoyuce.fragment.carservice.CarServiceOnceListFragment;
import com.meldedex.shengaoyuce.fragment.carservice.RemindDetailFragment;
import com.meldedex.shengaoyuce.fragment.carservice.RemindListFragment;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItem;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnce;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceItem;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity field stays null until openCars or a test calls start, so helpers that read it must
 * run after that.
 */
@RunWith(RobolectricTestRunner.class)
public class CarServiceTest {
    /**
     * Milliseconds in one day; a seed time such as 2 * DAY is two days after the epoch.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Database calls use the application, so seeding can run before any activity exists.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * The plate is "京A" followed by the name, so "A" gets "京AA". It returns the first car from
     * listCars, which is the one just saved, since that list is newest first (c32 comes before c1
     * in the paging check).
     */
    private int seedCar(String name, long regTime, int km, CarServiceItem... items) {
        Car car = new Car(0, name, "京A" + name, regTime, km);
        car.setItems(Arrays.asList(items));
        assertTrue(CarServiceDbUtil.saveCar(ctx, car));
        return CarServiceDbUtil.listCars(ctx).get(0).getCarId();
    }

    /**
     * Defaults are: registered now, 1000 km, oil every 5000 km or 6 months, and tyres every 50000
     * km or 60 months, in that order.
     */
    private int seedCar(String name) {
        return seedCar(name, System.currentTimeMillis(), 1000,
                new CarServiceItem(0, 0, "机油", 5000, 6), new CarServiceItem(0, 0, "轮胎", 50000, 60));
    }

    /**
     * The index follows the order listCarServiceItems returns, so for the default car 0 is oil and
     * 1 is tyres.
     */
    private int itemId(int carId, int index) {
        return CarServiceDbUtil.listCarServiceItems(ctx, carId).get(index).getItemId();
    }

    /**
     * Saves one record with one item, whose remark is "新" followed by the record's remark; "油"
     * gives the item remark "新油".
     */
    private void seedRecord(int carId, int km, long time, String remark, int itemId) {
        CarServiceOnce once = new CarServiceOnce(0, carId, km, time, remark);
        once.setItems(Arrays.asList(new CarServiceOnceItem(0, carId, 0, itemId, "新" + remark)));
        assertTrue(CarServiceDbUtil.saveCarServiceOnce(ctx, once));
    }

    /**
     * Finds the list through the activity by an id shared by the car, record, form and reminder
     * pages.
     */
    private ListView list() {
        return activity.findViewById(R.id.list_view);
    }

    /** A fresh row of the list on top, bound by its adapter as the list binds it. */
    private View row(int position) {
        // Passing null as the recycled view makes the adapter inflate a new row each time.
        return list().getAdapter().getView(position, null, list());
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void setText(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /**
     * Clicks the view with this id anywhere in the activity's hierarchy, which includes the page
     * on top.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Callers must have just opened a dialog, since the newest one is cast to AlertDialog.
     */
    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * After accepting the latest dialog, top is called only for its effect; its result is
     * discarded.
     */
    private void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        top(activity);
    }

    /**
     * Hidden views and their children are skipped. A TextView, which includes EditText and Button,
     * is taken whole and not searched further.
     */
    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Every text shown on the page on top, one per line. */
    private String pageText() {
        // Joining with '\n' lets a check match neighbouring views, such as a value followed by its
        // label.
        List<TextView> views = new ArrayList<>();
        collect(top(activity).getView(), views);
        StringBuilder sb = new StringBuilder();
        for (TextView v : views) {
            sb.append(v.getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Starts a new activity on each call, replacing the field, then opens 车辆 from home and returns
     * that page.
     */
    private CarListFragment openCars() {
        activity = start();
        return openFromHome(activity, "车辆");
    }

    private CarServiceOnceListFragment openRecords() {
        openCars();
        // Opens the record list of the car on row 0, the newest car.
        row(0).findViewById(R.id.image_carserviceonce_list).performClick();
        return (CarServiceOnceListFragment) top(activity);
    }

    @Test
    public void browseCarsLoadsTheNextPageAtTheBottom() {
        // 32 cars, all registered at time 0 with 101 to 132 km, so the newest, c32, shows 132 km.
        for (int i = 1; i <= 32; i++) {
            seedCar("c" + i, 0L, 100 + i, new CarServiceItem(0, 0, "机油", 5000, 6));
        }
        CarListFragment page = openCars();
        // The first page holds 30 of the 32 cars.
        assertEquals(30, list().getAdapter().getCount());
        View first = row(0);
        assertEquals("c32", text(first, R.id.tv_name));
        assertEquals("京Ac32", text(first, R.id.tv_car_number));
        assertEquals("当前里程：132KM", text(first, R.id.tv_current_km));
        assertEquals("机油：5000KM/6个月", text(first, R.id.tv_item));
        // Deleting c32 leaves 31 cars. Row 29 still binds afterwards, so the first page still
        // fills 30 rows, c31 down to c2.
        first.findViewById(R.id.tv_del).performClick();
        confirm();
        assertEquals("机油：5000KM/6个月", text(row(29), R.id.tv_item));

        // A first visible row of 20 plus 10 visible rows equals the total of 30, which reports the
        // bottom before the idle state. Only c1 is left to load, so the count becomes 31 with no
        // car shown twice or missing.
        page.onScroll(list(), 20, 10, 30);
        page.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(31, list().getAdapter().getCount());
        assertEquals("c2", text(row(29), R.id.tv_name));
        assertEquals("c1", text(row(30), R.id.tv_name));
    }

    @Test
    public void addCarWithItsIntervals() {
        openCars();
        click(R.id.btn_add);
        assertTrue(top(activity) instanceof CarAddOrUpdateFragment);
        // Saving the empty form is refused, and the form stays on top.
        click(R.id.btn_save);
        assertEquals("请输入车辆名称！", ShadowToast.getTextOfLatestToast());
        assertTrue(top(activity) instanceof CarAddOrUpdateFragment);

        View page = top(activity).getView();
        setText(page, R.id.et_name, "家用车");
        setText(page, R.id.et_plate_number, "京A12345");
        setText(page, R.id.et_mileage, "8000");
        // A new car starts with 11 item rows; adding one makes row 11 the new blank row.
        assertEquals(11, list().getAdapter().getCount());
        click(R.id.btn_add_item);
        View added = row(11);
        setText(added, R.id.item_name_edittext, "雨刮");
        setText(added, R.id.item_km_num_edittext, "20000");
        setText(added, R.id.item_month_num_edittext, "12");
        click(R.id.btn_save);

        assertEquals("数据已保存", ShadowToast.getTextOfLatestToast());
        // A successful save returns to the list, with the new car on row 0.
        assertTrue(top(activity) instanceof CarListFragment);
        assertEquals("家用车", text(row(0), R.id.tv_name));
        Car car = CarServiceDbUtil.listCars(ctx).get(0);
        assertEquals(8000, (int) car.getCurrentKm());
        // The creation time is the day of saving.
        assertEquals(MyUtil.getCurrentDate(), MyUtil.formatDate(car.getCreateTime()));
        List<CarServiceItem> items = CarServiceDbUtil.listCarServiceItems(ctx, car.getCarId());
        // The 11 preset items plus 雨刮, kept in order, so the new one comes last.
        assertEquals(12, items.size());
        assertEquals("雨刮", items.get(11).getName());
        assertEquals(20000, (int) items.get(11).getMileageInterval());
    }

    /** An item that a service record uses is refused with a dialog; an unused one goes. */
    @Test
    public void editCarAndItsIntervals() {
        int carId = seedCar("A");
        // The record uses item 0, the oil.
        seedRecord(carId, 500, System.currentTimeMillis(), "油", itemId(carId, 0));
        openCars();
        row(0).findViewById(R.id.tv_edit).performClick();
        View page = top(activity).getView();
        assertEquals("A", text(page, R.id.et_name));

        // Oil is in use, so its delete button shows a dialog and the item count stays at 2; tyres,
        // which are unused, are removed at once.
        row(0).findViewById(R.id.btn_del).performClick();
        assertEquals("该保养项目已在保养记录中使用，因此无法删除！", shadowOf(dialog()).getMessage().toString());
        assertEquals(2, list().getAdapter().getCount());
        row(1).findViewById(R.id.btn_del).performClick();
        assertEquals(1, list().getAdapter().getCount());
        // Oil's km interval is changed on a freshly bound row, then the name is changed; both
        // reach the database on save.
        setText(row(0), R.id.item_km_num_edittext, "7000");
        setText(page, R.id.et_name, "B");
        click(R.id.btn_save);

        assertEquals("B", CarServiceDbUtil.getCar(ctx, carId).getName());
        List<CarServiceItem> items = CarServiceDbUtil.listCarServiceItems(ctx, carId);
        assertEquals(1, items.size());
        assertEquals(7000, (int) items.get(0).getMileageInterval());
    }

    /** A car that still has service records is kept: the database refuses the delete. */
    @Test
    public void deleteCar() {
        int kept = seedCar("A");
        // A has a record; B, saved later, is row 0.
        seedRecord(kept, 500, System.currentTimeMillis(), "油", itemId(kept, 0));
        seedCar("B");
        openCars();
        // B has no records and is deleted, leaving a toast, one row and one car.
        row(0).findViewById(R.id.tv_del).performClick();
        confirm();
        assertEquals("数据已删除！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(1, CarServiceDbUtil.countCars(ctx));

        // Deleting A through iv_del is refused, and A stays as the only car.
        row(0).findViewById(R.id.iv_del).performClick();
        confirm();
        assertEquals("数据删除失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, CarServiceDbUtil.listCars(ctx).get(0).getCarId());
    }

    @Test
    public void quickEditCurrentMileage() {
        int carId = seedCar("A");
        openCars();
        // The same row view is kept so its text can be checked after the dialog closes.
        View row = row(0);
        row.findViewById(R.id.tv_current_km).performClick();
        List<TextView> views = new ArrayList<>();
        // The mileage dialog's input is found as the last EditText in its window, prefilled with
        // the seeded 1000.
        collect(dialog().getWindow().getDecorView(), views);
        EditText input = null;
        for (TextView v : views) {
            if (v instanceof EditText) {
                input = (EditText) v;
            }
        }
        assertEquals("1000", input.getText().toString());
        input.setText("12345");
        confirm();

        assertEquals("当前里程已修改！", ShadowToast.getTextOfLatestToast());
        // The held row shows the new mileage, and so does the database.
        assertEquals("当前里程：12345KM", text(row, R.id.tv_current_km));
        assertEquals(12345, (int) CarServiceDbUtil.getCar(ctx, carId).getCurrentKm());
    }

    @Test
    public void viewOneCar() {
        seedCar("A");
        openCars();
        // Clicking position 0 opens that car's detail page.
        shadowOf(list()).performItemClick(0);
        assertTrue(top(activity) instanceof CarDetailFragment);
        String shown = pageText();
        // The name comes first, then the plate "京A" + "A".
        assertTrue(shown, shown.contains("A\n京AA\n"));
        assertTrue(shown, shown.contains("1000 KM\n当前里程\n"));
        // Each item shows its km and month interval on the line after its name.
        assertTrue(shown, shown.contains("轮胎\n每50000公里或者60个月保养一次\n"));
    }

    @Test
    public void browseOneCarsServiceRecords() {
        int carId = seedCar("A");
        // Two records, 2 and 9 days after the epoch, using oil and tyres respectively.
        seedRecord(carId, 600, 2 * DAY, "一", itemId(carId, 0));
        seedRecord(carId, 900, 9 * DAY, "二", itemId(carId, 1));
        openRecords();
        // The title is the name followed by the plate in parentheses.
        assertEquals("A(京AA)", text(top(activity).getView(), R.id.car_title));
        assertEquals(2, list().getAdapter().getCount());
        // The newest record comes first: 9 days, 900 km, tyres.
        View first = row(0);
        assertEquals(MyUtil.formatDate(9 * DAY), text(first, R.id.tv_currrent_time));
        assertEquals("900KM", text(first, R.id.tv_current_km));
        assertEquals("轮胎", text(first, R.id.tv_item));
    }

    @Test
    public void addServiceRecord() {
        int carId = seedCar("A");
        openRecords();
        click(R.id.add_button);
        assertTrue(top(activity) instanceof CarServiceOnceAddOrUpdateFragment);
        View page = top(activity).getView();
        // The new record form sets its date to today by default.
        assertEquals(MyUtil.getCurrentDate(), text(page, R.id.et_date));
        ((Spinner) list().getChildAt(0).findViewById(R.id.item_name_spinner)).setSelection(1);
        // The first item row's spinner has been set to index 1 (tyres); top is called for its
        // effect before that row is edited.
        top(activity);
        setText(list().getChildAt(0), R.id.item_beizhu_edittext, "新胎");
        setText(page, R.id.et_mileage, "2000");
        setText(page, R.id.et_remark, "换胎");
        click(R.id.btn_save_once);

        assertEquals("数据已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(top(activity) instanceof CarServiceOnceListFragment);
        assertEquals("轮胎", text(row(0), R.id.tv_item));
        CarServiceOnce saved = CarServiceDbUtil.getLatestCarServiceOnce(ctx, carId);
        assertEquals("换胎", saved.getRemark());
        CarServiceOnceItem item = CarServiceDbUtil.listCarServiceOnceItems(ctx, saved.getOnceId()).get(0);
        // Spinner index 1 matches item index 1, the tyres.
        assertEquals(itemId(carId, 1), item.getServiceItemId());
        assertEquals("新胎", item.getRemark());
        // the record's mileage is above the car's, so the car's goes up to it
        assertEquals(2000, (int) CarServiceDbUtil.getCar(ctx, carId).getCurrentKm());
    }

    @Test
    public void editServiceRecord() {
        int carId = seedCar("A");
        seedRecord(carId, 500, System.currentTimeMillis(), "油", itemId(carId, 0));
        openRecords();
        row(0).findViewById(R.id.tv_edit).performClick();
        View page = top(activity).getView();
        assertEquals("500", text(page, R.id.et_mileage));
        // 800 km is still below the car's 1000.
        setText(page, R.id.et_mileage, "800");
        // Adds a second item row, whose spinner is then set to tyres; the first row keeps oil.
        click(R.id.btn_add);
        top(activity);
        ((Spinner) list().getChildAt(1).findViewById(R.id.item_name_spinner)).setSelection(1);
        top(activity);
        click(R.id.btn_save_once);

        CarServiceOnce saved = CarServiceDbUtil.getLatestCarServiceOnce(ctx, carId);
        assertEquals(800, saved.getCurrentKm());
        List<CarServiceOnceItem> items = CarServiceDbUtil.listCarServiceOnceItems(ctx, saved.getOnceId());
        // The saved items keep the order of the form's rows.
        assertEquals(Arrays.asList("机油", "轮胎"), Arrays.asList(items.get(0).getServiceItemName(), items.get(1).getServiceItemName()));
        // below the car's mileage: the car's stays
        assertEquals(1000, (int) CarServiceDbUtil.getCar(ctx, carId).getCurrentKm());
    }

    @Test
    public void viewOneServiceRecord() {
        int carId = seedCar("A");
        // A 1500 km record at 3 days after the epoch, with the oil item and its remark 新油.
        seedRecord(carId, 1500, 3 * DAY, "油", itemId(carId, 0));
        openRecords();
        shadowOf(list()).performItemClick(0);
        assertTrue(top(activity) instanceof CarServiceOnceDetailFragment);
        String shown = pageText();
        // The date, km and remark each appear followed by their labels, then the item with its
        // remark.
        assertTrue(shown, shown.contains(MyUtil.formatDate(3 * DAY) + "\n保养时间\n1500 KM\n保养里程\n油\n保养备注\n"));
        assertTrue(shown, shown.contains("机油\n备注：新油\n"));
    }

    @Test
    public void deleteOneServiceRecord() {
        int carId = seedCar("A");
        seedRecord(carId, 600, 2 * DAY, "一", itemId(carId, 0));
        seedRecord(carId, 900, 9 * DAY, "二", itemId(carId, 1));
        openRecords();
        // Row 0 is the 9-day record at 900 km; once it is gone, the latest record is the 600 km
        // one.
        row(0).findViewById(R.id.tv_del).performClick();
        confirm();
        assertEquals("数据已删除！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(600, CarServiceDbUtil.getLatestCarServiceOnce(ctx, carId).getCurrentKm());
    }

    @Test
    public void clearAllRecordsOfACar() {
        int carId = seedCar("A");
        seedRecord(carId, 600, 2 * DAY, "一", itemId(carId, 0));
        openRecords();
        List<TextView> views = new ArrayList<>();
        collect(top(activity).getView(), views);
        // The clear action is found by its visible "清空" text, clicked, then confirmed.
        for (TextView v : views) {
            if ("清空".contentEquals(v.getText())) {
                v.performClick();
            }
        }
        confirm();
        assertEquals("数据已清空！", ShadowToast.getTextOfLatestToast());
        // Both the list and the table for this car end empty.
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(0, CarServiceDbUtil.countCarServiceOnces(ctx, carId));
        // Clearing sets the reminder list's refresh flag in MMKV.
        assertTrue(MMKVUtils.getBoolean(RemindListFragment.NEED_REFRESH_KEY, false));
    }

    /**
     * Due by time from the registration date when never serviced, by the mileage driven since an
     * item's last service otherwise; a new car with a recent record is not listed.
     */
    @Test
    public void seeWhichCarsNeedMaintenance() {
        long now = System.currentTimeMillis();
        CarServiceItem oil = new CarServiceItem(0, 0, "机油", 5000, 6);
        // Old is never serviced and was registered 200 days ago, which is past the 6-month oil
        // interval by time.
        seedCar("Old", now - 200 * DAY, 100, oil);
        // Far is at 9000 km with oil last done at 3000, so 6000 km have been driven, past the 5000
        // interval.
        int driven = seedCar("Far", now, 9000, oil);
        seedRecord(driven, 3000, now, "油", itemId(driven, 0));
        // New had its oil done at 6000 and was serviced today; only 3000 km have been driven
        // since, so it is not due.
        int fine = seedCar("New", now, 9000, oil);
        seedRecord(fine, 6000, now, "油", itemId(fine, 0));
        // Started after seeding, so the reminder page reads all three cars.
        activity = start();
        openFromHome(activity, "提醒");
        assertEquals(2, list().getAdapter().getCount());
        // Far is listed above Old, and New is absent.
        assertEquals("Far（京AFar）需要保养了！", text(row(0), R.id.tv_remind_info));
        assertEquals("Old（京AOld）需要保养了！", text(row(1), R.id.tv_remind_info));
    }

    @Test
    public void seeACarsOverdueItemsAndWhy() {
        // 200 days ago is more than 6 months, so oil is due by time; tyres' 60 months are far off,
        // so they do not appear.
        long reg = System.currentTimeMillis() - 200 * DAY;
        seedCar("Old", reg, 100, new CarServiceItem(0, 0, "机油", 5000, 6), new CarServiceItem(0, 0, "轮胎", 50000, 60));
        activity = start();
        openFromHome(activity, "提醒");
        shadowOf(list()).performItemClick(0);
        assertTrue(top(activity) instanceof RemindDetailFragment);
        String shown = pageText();
        // The latest mileage shown is the car's seeded 100 km.
        assertTrue(shown, shown.contains("100 KM\n最新里程\n"));
        assertTrue(shown, shown.contains("机油（每5000公里或6个月保养一次）\n该项目还未曾保养过，依据上牌时间" + MyUtil.formatDate(reg) + "该保养了。\n"));
        assertTrue(shown, !shown.contains("轮胎"));
    }
}
