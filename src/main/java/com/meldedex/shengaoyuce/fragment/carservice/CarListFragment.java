/*
 * Lists cars page by page from the database, attaches each car's service items, and loads the next
 * page when scrolling stops at the last row. initViews counts the cars, builds a MyPage at page 1,
 * fills carList, and wires up the adapter, the scroll listener and a row callback for edit, delete
 * and service record actions. initListeners uses listView, which initViews sets, so initViews must
 * run first. carList, page and adapter are shared by initViews, reloadCars, the scroll handler and
 * the delete callback. onResume reloads the whole list when another page has set the MMKV flag
 * under refreshFlagKey, then clears that flag.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.carservice.CarListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentCarserviceCarListBinding;
import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarListCallback;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆
 *
 */

@Page(name = "车辆")
public class CarListFragment extends BaseFragment<FragmentCarserviceCarListBinding>
implements AbsListView.OnScrollListener
{
    CarListAdapter adapter;
    /**
     * After initViews this is the adapter's list. reloadCars, the scroll handler and the delete
     * callback change it in place and then notify the adapter.
     */
    List<Car> carList = new ArrayList<>();
    ListView listView;
    /**
     * Index of the last row on screen. onScroll updates it, and onScrollStateChanged compares it
     * with the last adapter position.
     */
    private int lastVisibleItem = 0;
    /**
     * Paging state. It is built fresh in initViews and reloadCars and advanced by
     * onScrollStateChanged.
     */
    private MyPage page;
    /**
     * Both sizes are passed to every MyPage built here, together with the car count.
     */
    private long initialPageSize = 30;
    private long pageSize = 20;
    /**
     * Controls whether the load-more log line is written.
     */
    private Boolean logEnabled = false;

    @NonNull
    @Override
    protected FragmentCarserviceCarListBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentCarserviceCarListBinding.inflate(inflater, parent, false);
    }

    @Override
    protected TitleBar createTitleBar() {
        // No title bar is created for this page.
        return null;
    }

    /**
     * MMKV key that other pages set to true when this list is out of date. onResume reads it and
     * resets it.
     */
    public static String refreshFlagKey = "carservice_car_list_is_need_refresh";

    public void reloadCars() {
        // The list is cleared in place rather than replaced, because the adapter was handed this
        // same list object in initViews.
        carList.clear();

        // Paging restarts at page 1 with a freshly counted total, so cars added or removed
        // elsewhere are reflected.
        long total = CarServiceDbUtil.countCars(getContext());
        page = new MyPage(1,
                initialPageSize, total, pageSize
        );
        carList.addAll(CarServiceDbUtil.listCarsByPage(getContext(), page));
        for (Car car : carList) {
            car.setItems(CarServiceDbUtil.listCarServiceItems(getContext(), car.getCarId()));
        }
        adapter.notifyDataSetChanged();
        // Scrolls back to the top, since the list now holds only the first page.
        listView.setSelection(0);
    }

    /**
     * Used as the default value for the MMKV lookup in onResume when the key holds nothing.
     */
    public static boolean needRefresh = false;

    @Override
    public void onResume() {
        if (MMKVUtils.getBoolean(refreshFlagKey, needRefresh)) {
            reloadCars();

            // 重置此标志
            MMKVUtils.put(refreshFlagKey, false);
        }

        super.onResume();
    }

    //region 滚动事件
    @Override
    public void onScroll(AbsListView view, int first, int visibleItemNum, int total) {
        // For example, first 10 and visibleItemNum 5 give 14, the index of the last row on screen.
        lastVisibleItem = first + visibleItemNum - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Position of the last row. With 20 rows this is 19, and an empty list gives -1.
        int itemCount = adapter.getCount() - 1;

        // Loading is tried only once scrolling has stopped with the last row visible.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == itemCount) {
            // For example, with 3 pages and pageNum 2 there is still a page to load; at pageNum 3
            // nothing happens.
            boolean hasMorePages = page.getPages() > page.getPageNum();
            if (hasMorePages) {
                if (logEnabled)
                    Log.e("CarListFragment", "loading more...");

                // calculate follows the page number change, because listCarsByPage reads the page
                // immediately afterward.
                page.setPageNum(page.getNextPage());
                page.calculate();
                carList.addAll(CarServiceDbUtil.listCarsByPage(getContext(), page));
                // Service items are reloaded for every car in the list, including cars from
                // earlier pages.
                for (Car car : carList) {
                    car.setItems(CarServiceDbUtil.listCarServiceItems(getContext(), car.getCarId()));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
    //endregion

    @Override
    protected void initListeners() {
        //region iv_add
        binding.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this icon and the button below open CarAddOrUpdateFragment without a carId
                // argument.
                openPage(CarAddOrUpdateFragment.class);
            }
        });
        //endregion

        //region btn_add
        binding.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPage(CarAddOrUpdateFragment.class);
            }
        });
        //endregion

        //region listView item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row view's id is sent as carId, and CarDetailFragment loads the car
                // with that id.
                openNewPage(CarDetailFragment.class, "carId", view.getId());
            }
        });
        //endregion
    }

    @Override
    protected void initViews() {
        long total = CarServiceDbUtil.countCars(getContext());
        page = new MyPage(1,
                initialPageSize, total, pageSize
        );
        // carList is replaced here, before the adapter exists. After this point it is only changed
        // in place.
        carList = CarServiceDbUtil.listCarsByPage(getContext(), page);
        for (Car car : carList) {
            car.setItems(CarServiceDbUtil.listCarServiceItems(getContext(), car.getCarId()));
        }

        // The adapter keeps this same list object, which is why reloadCars clears it instead of
        // reassigning it.
        adapter = new CarListAdapter(getContext(), R.layout.layout_carservice_car_list_item, carList);
        listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // This fragment handles scroll events itself in order to load further pages.
        listView.setOnScrollListener(this);

        //region 列表项回调
        CarListCallback callback = new CarListCallback() {
            // Deletes the database row first. Only on success does it remove the list entry at
            // position, refill one row, notify the adapter and flag the reminder list for refresh.
            // The dialog is dismissed in every case.
            private void deleteCar(int carId, int position, DialogInterface dialog, int which) {
                if (CarServiceDbUtil.deleteCar(getContext(), carId)) {
                    carList.remove(position);
                    // Fetch the row that moved up, so the next page starts at the right row.
                    for (Car car : CarServiceDbUtil.listCarsByPage(getContext(), new MyPage(carList.size() + 1, 1L, 1L, 1L))) {
                        car.setItems(CarServiceDbUtil.listCarServiceItems(getContext(), car.getCarId()));
                        carList.add(car);
                    }
                    adapter.notifyDataSetChanged();
                    // 主页消息列表应该刷新
                    MMKVUtils.put(RemindListFragment.NEED_REFRESH_KEY, true);
                    XToastUtils.success("数据已删除！");
                } else {
                    XToastUtils.error("数据删除失败！");
                }

                dialog.dismiss();
            }

            @Override
            public void onEdit(int carId) {
                // Opens the edit page for the car with this carId.
                openNewPage(CarAddOrUpdateFragment.class, "carId", carId);
            }

            @Override
            public void onDelete(int carId, int position) {
                // Deletion happens only through the confirm button; cancel just closes the dialog.
                DialogLoader.getInstance()
                        .showConfirmDialog(getContext(),
                                "提示",
                                "您确定要删除吗？如果该车辆已录入保养记录，请先清空保养记录才能删除哦！",
                                "确定",
                                (dialog, which) -> deleteCar(carId, position, dialog, which),
                                "取消",
                                (dialog, which) -> dialog.dismiss()
                        );
            }

            @Override
            public void onServiceRecords(int carId) {
                // Opens that car's service record list.
                openNewPage(CarServiceOnceListFragment.class, "carId", carId);
            }
        };
        // Rows call back into this object for edit, delete and service record actions.
        adapter.setListCallback(callback);
        //endregion
    }
}
