/*
 * Robolectric test of CarServiceDbUtil for cars, their service items and service records. Saving a
 * car or a record with a list of child items syncs the stored children: kept ids update, missing
 * ids are removed, and id 0 is inserted. The remind lookups then find, per car and per item, the
 * newest record that holds that item.
 */
package com.meldedex.shengaoyuce.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItem;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnce;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceItem;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarServiceDbUtilTest {
    /**
     * Application context from Robolectric, shared by every call in the test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds a service record with the given id, car, mileage and time, attaches the items and
     * returns the save result; onceId 0 inserts a new record.
     */
    private boolean saveOnce(int onceId, int carId, int km, long time, CarServiceOnceItem... items) {
        CarServiceOnce once = new CarServiceOnce(onceId, carId, km, time, "");
        once.setItems(Arrays.asList(items));
        return CarServiceDbUtil.saveCarServiceOnce(ctx, once);
    }

    /**
     * Editing a car keeps the items sent with their id, drops the others and adds those with id 0;
     * editing a service record does the same to its items. The remind data: an item's latest
     * service is the newest record holding it, and an item never serviced has none.
     */
    @Test
    public void carItemsEditAndLatestServicePerItem() {
        // A new car (id 0) with two items, also id 0, so one save inserts the car and both items.
        Car car = new Car(0, "A", "X1", 1000L, 100);
        car.setItems(Arrays.asList(new CarServiceItem(0, 0, "oil", 5000, 6), new CarServiceItem(0, 0, "tyre", 40000, 48)));
        assertTrue(CarServiceDbUtil.saveCar(ctx, car));
        // Reads back the ids the database assigned; the first listed item is oil, in insert order.
        int carId = CarServiceDbUtil.listCars(ctx).get(0).getCarId();
        CarServiceItem oil = CarServiceDbUtil.listCarServiceItems(ctx, carId).get(0);

        // The edit keeps oil under its stored id with a new interval, leaves tyre out so it is
        // removed, and adds brake with id 0.
        Car edit = new Car(carId, "A", "X1", 1000L, 200);
        oil.setMileageInterval(7000);
        edit.setItems(Arrays.asList(oil, new CarServiceItem(0, 0, "brake", 20000, 24)));
        assertTrue(CarServiceDbUtil.saveCar(ctx, edit));
        List<CarServiceItem> items = CarServiceDbUtil.listCarServiceItems(ctx, carId);
        // Two items remain, oil still first with its id and the new 7000 interval, and brake
        // second.
        assertEquals(2, items.size());
        assertEquals(oil.getItemId(), items.get(0).getItemId());
        assertEquals(7000, (int) items.get(0).getMileageInterval());
        assertEquals("brake", items.get(1).getName());
        int brakeId = items.get(1).getItemId();

        // Two records both hold oil; the second is later (time 9000) and has the higher mileage
        // (6000).
        assertTrue(saveOnce(0, carId, 3000, 5000L, new CarServiceOnceItem(0, carId, 0, oil.getItemId(), "")));
        assertTrue(saveOnce(0, carId, 6000, 9000L, new CarServiceOnceItem(0, carId, 0, oil.getItemId(), "")));
        // The car's latest record and oil's latest record are both the second record.
        assertEquals(6000, CarServiceDbUtil.getLatestCarServiceOnce(ctx, carId).getCurrentKm());
        assertEquals(6000, CarServiceDbUtil.getLatestCarServiceOnceItem(ctx, carId, oil.getItemId()).getParent().getCurrentKm());
        // Brake appears in no record, so its latest lookup gives null rather than an empty record.
        assertNull(CarServiceDbUtil.getLatestCarServiceOnceItem(ctx, carId, brakeId));

        // Id of the newest record, which the next save rewrites.
        int newest = CarServiceDbUtil.getLatestCarServiceOnce(ctx, carId).getOnceId();
        // The newest record is saved again holding only brake, so its oil entry is removed and the
        // brake entry is inserted.
        assertTrue(saveOnce(newest, carId, 6000, 9000L, new CarServiceOnceItem(0, carId, 0, brakeId, "")));
        assertEquals("brake", CarServiceDbUtil.listCarServiceOnceItems(ctx, newest).get(0).getServiceItemName());
        assertEquals(1, CarServiceDbUtil.listCarServiceOnceItems(ctx, newest).size());
        // With oil gone from the newest record, oil's latest service falls back to the earlier
        // record at time 5000.
        assertEquals(5000L, CarServiceDbUtil.getLatestCarServiceOnceItem(ctx, carId, oil.getItemId()).getParent().getCurrentTime());
        // Brake's latest service is now the rewritten record at time 9000.
        assertEquals(9000L, CarServiceDbUtil.getLatestCarServiceOnceItem(ctx, carId, brakeId).getParent().getCurrentTime());
    }
}
