/*
 * Lists the cars that need maintenance. calculateReminds runs over every car in the database and
 * applies the same time and mileage checks as the detail page to each service item, adding one
 * message per car at its first overdue item. initViews builds the adapter over the reminds list,
 * and refreshList later refills that same list in place. onResume, which setMenuVisibility also
 * calls, recomputes only when the refresh flag stored under NEED_REFRESH_KEY is set, and then
 * clears it. Tapping a row opens RemindDetailFragment with the row view's id as the carId.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.carservice.RemindListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentCarserviceRemindListBinding;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItem;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnce;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceItem;
import com.meldedex.shengaoyuce.model.carservice.Remind;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

@Page(name = "提醒")
public class RemindListFragment extends BaseFragment<FragmentCarserviceRemindListBinding> {
    /**
     * MMKV key of the persisted refresh flag; onResume reads it and resets it to false.
     */
    public static String NEED_REFRESH_KEY = "carservice_remind_list_is_need_refresh";
    /**
     * Used only as the default when MMKV holds no value for NEED_REFRESH_KEY.
     */
    public static boolean needRefresh = false;
    /**
     * Assigned in initViews. It must exist before initListeners and refreshList use it.
     */
    ListView listView;
    /**
     * Wraps the reminds list, so any change must go into that list object followed by
     * notifyDataSetChanged.
     */
    RemindListAdapter adapter;
    /**
     * Replaced in initViews by the calculateReminds result, which becomes the list the adapter
     * holds.
     */
    List<Remind> reminds = new ArrayList<>();
    /**
     * Gates the Log.e tracing in calculateReminds; while false nothing is logged.
     */
    private Boolean debugEnabled = false;

    @Override
    protected TitleBar createTitleBar() {
        // Returning null leaves this page without a title bar.
        return null;
    }

    @NonNull
    @Override
    protected FragmentCarserviceRemindListBinding createBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        return FragmentCarserviceRemindListBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked row view's id is passed as "carId", which RemindDetailFragment
                // receives through @AutoWired.
                openNewPage(RemindDetailFragment.class, "carId", view.getId());
            }
        });
    }

    @Override
    public void onResume() {
        // A stored value overrides the static field, which only serves as the fallback.
        boolean needRefresh = MMKVUtils.getBoolean(NEED_REFRESH_KEY, RemindListFragment.needRefresh);
        if (needRefresh) {
            refreshList();
            // Cleared after refreshing so the next resume does not recompute until the flag is set
            // again.
            MMKVUtils.put(NEED_REFRESH_KEY, false);
        }
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if(menuVisible){
            // Running onResume here repeats the refresh check whenever this fragment's menu
            // becomes visible, not only on a real resume.
            onResume();
        }
        super.setMenuVisibility(menuVisible);
    }
    public void refreshList(){
        // Clearing and refilling keeps the list object the adapter holds; assigning a new list
        // would leave the adapter showing the old one.
        reminds.clear();
        reminds.addAll(calculateReminds());
        adapter.notifyDataSetChanged();
        // Jumps back to the first row after the refresh.
        listView.setSelection(0);
    }

    @Override
    protected void initViews() {
        // Computed before the adapter is created because the adapter is built over this list.
        reminds = calculateReminds();
        adapter = new RemindListAdapter(getContext(), R.layout.layout_carservice_remind_list_item, reminds);
        listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);
    }

    public List<Remind> calculateReminds() {
        // 简单计算提醒
        if(debugEnabled)Log.e("RemindListFragment", "=================================caluteRemind（）start===============================");
        List<Remind> reminds = new ArrayList<>();
        // Every car in the database is checked, each with its own latest service record and item
        // list.
        List<Car> cars = CarServiceDbUtil.listCars(getContext());
        for (Car car :
                cars) {
            if(debugEnabled)Log.e("RemindListFragment", "--------------------car-------------------------");
            Long createTime = car.getCreateTime();

            // 最新一笔保养数据
            CarServiceOnce recentOnce = CarServiceDbUtil.getLatestCarServiceOnce(getContext(), car.getCarId());
            Integer currentMileage = null;

            // Current mileage is the larger of the latest service reading and the car's currentKm,
            // matching the detail page.
            if(null!=recentOnce) {
                currentMileage = recentOnce.getCurrentKm() > car.getCurrentKm() ?
                        recentOnce.getCurrentKm() : car.getCurrentKm();
            }else{
                currentMileage = car.getCurrentKm();
            }

            // Items are queried per car here, while the detail page reads them from
            // car.getItems().
            List<CarServiceItem> carServiceItems = CarServiceDbUtil.listCarServiceItems
                    (getContext(),
                            car.getCarId());
            for (CarServiceItem carServiceItem :
                    carServiceItems) {
                if(debugEnabled)Log.e("RemindListFragment", "-----carServiceItem name:" + carServiceItem.getName());
                Integer mileageInterval = carServiceItem.getMileageInterval();
                Integer monthInterval = carServiceItem.getTimeInterval();

                CarServiceOnceItem recentCarServiceOnceItem = CarServiceDbUtil.getLatestCarServiceOnceItem
                        (getContext(),
                                car.getCarId(),
                                carServiceItem.getItemId());
                // Never serviced: registration time and mileage from zero are the baselines, as on
                // the detail page.
                if(null == recentCarServiceOnceItem){
                    if(debugEnabled)Log.e("RemindListFragment", "null == recentCarServiceOnceItem");
                    // 比较月数

                    long timeInterval = MyUtil.monthsToMillis(monthInterval);
                    if(System.currentTimeMillis()-createTime>timeInterval){
                        Remind remind = new Remind(car.getCarId(), car.getName() +  "（" + car.getCarNumber() + "）需要保养了！");
                        reminds.add(remind);
                        if(debugEnabled)Log.e("RemindListFragment", "add remind(时间):" + remind.getMessage());
                        // The break ends the item loop for this car, so each car gets at most one
                        // Remind and the message does not say which item is due.
                        break;
                    }


                    if(currentMileage>mileageInterval){

                        Remind remind = new Remind(car.getCarId(), car.getName() +  "（" + car.getCarNumber() + "）需要保养了！");
                        reminds.add(remind);
                        if(debugEnabled)Log.e("RemindListFragment", "add remind(里程):" + remind.getMessage());

                        break;
                    }
                }else {
                    if(debugEnabled)Log.e("RemindListFragment", "null ！= recentCarServiceOnceItem");
                    // Reusing recentOnce does not affect currentMileage, which is already computed
                    // for this car.
                    recentOnce = recentCarServiceOnceItem.getParent();
                    Long recentDate = recentOnce.getCurrentTime();
                    Integer recentMileage = recentOnce.getCurrentKm();
                    // 比较月数
                    long timeInterval = MyUtil.monthsToMillis(monthInterval);
                    if(System.currentTimeMillis()-recentDate>timeInterval){
                        Remind remind = new Remind(car.getCarId(), car.getName() +  "（" + car.getCarNumber() + "）需要保养了！");
                        reminds.add(remind);

                        if(debugEnabled)Log.e("RemindListFragment", "add remind(时间):" + remind.getMessage());
                        break;
                    }

                    // Mileage since the last service must be strictly greater than the interval,
                    // e.g. 10000 to 15000 with a 5000 interval is not yet due.
                    if(currentMileage-recentMileage>mileageInterval){
                        Remind remind = new Remind(car.getCarId(), car.getName() +  "（" + car.getCarNumber() + "）需要保养了！");
                        reminds.add(remind);
                        if(debugEnabled)Log.e("RemindListFragment", "add remind(里程):" + remind.getMessage());
                        break;
                    }
                }
            }

        }
        if(debugEnabled)Log.e("RemindListFragment", "=================================caluteRemind（）end===============================");
        // One entry per car with any overdue item, in the order listCars returns them; empty when
        // nothing is due.
        return  reminds;
    }
}
