/*
 * Lists a car's service records in pages from the local database, loading more as the user scrolls
 * to the bottom, and lets the user open, add, edit, delete or clear them. initViews builds the
 * first page and the adapter over serviceOnceList. That list, the adapter and the page object are
 * shared state that refreshData, the scroll callback, the delete callback and the clear action
 * change in place before calling notifyDataSetChanged. onResume reloads from page 1 when a stored
 * flag asks for it, and deleting or clearing sets the reminder list's reload flag.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.carservice.CarServiceOnceListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentCarserviceCarserviceonceListBinding;
import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnce;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceListCallback;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.ArrayList;
import java.util.List;

@Page(name = "保养记录")
public class CarServiceOnceListFragment extends BaseFragment<FragmentCarserviceCarserviceonceListBinding> implements AbsListView.OnScrollListener {

    /**
     * Key of the stored flag read in onResume; when the stored value is true the list reloads and
     * the value is reset to false.
     */
    public static String refreshKey = "carserviceonce_list_is_need_refresh";

    /**
     * Only the default handed to the stored-flag read in onResume, used when nothing is stored
     * under refreshKey; it is false unless set elsewhere.
     */
    public static boolean needRefresh;

    @AutoWired
    int carId;

    /**
     * Holds the paging position: rebuilt in initViews and refreshData and advanced by scrolling.
     * The delete path uses its own one-row page and leaves this one unchanged.
     */
    private MyPage page;

    private String editPageName = "保养记录编辑";
    private String detailPageName = "保养记录详情";

    ListView listView;

    CarServiceOnceListAdapter adapter;

    List<CarServiceOnce> serviceOnceList = new ArrayList<>();

    /**
     * Index of the last row visible on screen, kept by onScroll and compared with the adapter's
     * last index when scrolling stops.
     */
    private int lastVisibleIndex = 0;

    /**
     * Passed to MyPage as the size for page 1, while pageSize is passed for the pages after it.
     */
    private long initialPageSize = 30;

    private long pageSize = 20;

    private Boolean debug = false;

    private void onBackClick(View view) {
        this.popToBack();
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), view -> onBackClick(view));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.addAction(new TitleBar.TextAction("清空") {

            @Override
            public void performAction(View view) {
                // Clearing happens only after the confirm button; cancel just dismisses the
                // dialog.
                DialogLoader.getInstance().showConfirmDialog(getContext(), "提示", "您确定要清空该车辆的全部保养记录吗？", "确定", (dialog, which) -> onClearConfirmed(dialog, which), "取消", (dialog, which) -> dialog.dismiss());
            }

            private void onClearConfirmed(DialogInterface dialog, int which) {
                // Deletes every record of this car; on success the in-memory list is emptied too
                // and the reminder list's reload flag is set.
                if (CarServiceDbUtil.deleteCarServiceOnces(getContext(), carId)) {
                    serviceOnceList.clear();
                    adapter.notifyDataSetChanged();
                    XToastUtils.success("数据已清空！");
                    MMKVUtils.put(RemindListFragment.NEED_REFRESH_KEY, true);
                } else {
                    XToastUtils.error("数据清空失败！");
                }
                dialog.dismiss();
            }
        });
        return titleBar;
    }

    /**
     * Restarts from page 1. The list is cleared and refilled in place, keeping the object passed
     * to the adapter in initViews, and the view returns to the top.
     */
    public void refreshData() {
        if (debug) {
            Log.e("CarServiceOnceList", "refreshData()");
        }
        serviceOnceList.clear();
        // The count is taken again, so the page total reflects records added or removed since
        // initViews.
        long count = CarServiceDbUtil.countCarServiceOnces(getContext(), carId);
        page = new MyPage(1, initialPageSize, count, pageSize);

        serviceOnceList.addAll(CarServiceDbUtil.listCarServiceOnces(getContext(), page, carId));
        for (CarServiceOnce once : serviceOnceList) {
            once.setItems(CarServiceDbUtil.listCarServiceOnceItems(getContext(), once.getOnceId()));
        }
        // adapter and listView come from initViews, so this must not run before it.
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    @NonNull
    @Override
    protected FragmentCarserviceCarserviceonceListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentCarserviceCarserviceonceListBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume() {
        // needRefresh is only the fallback when nothing is stored under refreshKey. Resetting the
        // flag after the reload keeps later resumes from reloading again.
        if (MMKVUtils.getBoolean(refreshKey, needRefresh)) {
            // 刷新数据
            refreshData();
            // reset status
            MMKVUtils.put(refreshKey, false);
        }
        super.onResume();
    }

    /**
     * Records the last visible index; for example, first visible row 10 with 8 rows on screen
     * gives 10 + 8 - 1 = 17.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 判断是否可见最后一个Item要根据变量visibleItem + visibleItemCount - 1的结果来决定而不要用view.getCount()去算
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1;
        // Loads more only when scrolling has stopped, the last row is on screen and MyPage reports
        // more pages than the current page number; with 30 rows loaded, lastVisibleIndex must
        // equal 29.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == itemsLastIndex && page.getPages() > page.getPageNum()) {
            if (debug) {
                Log.e("CarServiceOnceList", "loading more...");
            }
            // The page number advances and calculate runs before the query, so the query uses the
            // new page's values.
            page.setPageNum(page.getNextPage());
            page.calculate();
            // This local list shadows the field, and this.serviceOnceList is the list the adapter
            // shows.
            List<CarServiceOnce> serviceOnceList = CarServiceDbUtil.listCarServiceOnces(this.getContext(), page, carId);
            this.serviceOnceList.addAll(serviceOnceList);
            for (CarServiceOnce once : this.serviceOnceList) {
                once.setItems(CarServiceDbUtil.listCarServiceOnceItems(getContext(), once.getOnceId()));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {
        binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("carId", carId);
                // Both add entry points open the edit page with record id 0, while editing an
                // existing record passes its real id through onEdit.
                bundle.putInt("carServiceOnceId", 0);
                openPage(editPageName, bundle, CoreAnim.slide, true, true);
            }
        });
        binding.addShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("carId", carId);
                bundle.putInt("carServiceOnceId", 0);
                openPage(editPageName, bundle, CoreAnim.slide, true, true);
            }
        });

        // listView is assigned in initViews, so that must have run first or this call throws.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("carId", carId);
                // The row view's id is taken as the record id, so each row view must carry its
                // record's id for the detail page to load the right record.
                bundle.putInt("carServiceOnceId", view.getId());
                openPage(detailPageName, bundle, CoreAnim.slide, true, true);
            }
        });
    }

    @Override
    protected void initViews() {
        if (debug) {
            Log.e("CarServiceOnceListFgt", "carId:" + carId);
        }
        // The car must exist. Name and carNumber are joined as "name(carNumber)" before being cut to 15.
        Car car = CarServiceDbUtil.getCar(getContext(), carId);
        binding.carTitle.setText(MyUtil.truncate(car.getName() + "(" + car.getCarNumber() + ")", 15));
        // The count goes into MyPage, whose page total the scroll callback checks before loading
        // more.
        long count = CarServiceDbUtil.countCarServiceOnces(getContext(), carId);
        page = new MyPage(1, initialPageSize, count, pageSize);

        // Unlike refreshData, the field is replaced here, since the adapter is built from it
        // afterwards.
        serviceOnceList = CarServiceDbUtil.listCarServiceOnces(getContext(), page, carId);
        for (CarServiceOnce once : serviceOnceList) {
            once.setItems(CarServiceDbUtil.listCarServiceOnceItems(getContext(), once.getOnceId()));
        }

        // The adapter keeps this list, which every later change edits in place.
        adapter = new CarServiceOnceListAdapter(getContext(), R.layout.layout_carservice_carserviceonce_list_item, serviceOnceList);
        listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        CarServiceOnceListCallback callback = new CarServiceOnceListCallback() {
            @Override
            public void onDelete(int id, int position) {
                DialogLoader.getInstance().showConfirmDialog(getContext(), "提示", "您确定要删除吗？", "确定", (dialog, which) -> onDeleteConfirmed(id, position, dialog, which), "取消", ((dialog, which) -> dialog.dismiss()));
            }

            private void onDeleteConfirmed(int id, int position, DialogInterface dialog, int which) {
                if (CarServiceDbUtil.deleteCarServiceOnce(getContext(), id)) {
                    // position indexes the same list the adapter shows. Example: with 30 loaded,
                    // removing one leaves 29, so the query below uses a one-row page numbered 30;
                    // if no record sits there, nothing is appended.
                    serviceOnceList.remove(position);
                    // Fetch the row that moved up, so the next page starts at the right row.
                    for (CarServiceOnce once : CarServiceDbUtil.listCarServiceOnces(getContext(), new MyPage(serviceOnceList.size() + 1, 1L, 1L, 1L), carId)) {
                        once.setItems(CarServiceDbUtil.listCarServiceOnceItems(getContext(), once.getOnceId()));
                        serviceOnceList.add(once);
                    }
                    adapter.notifyDataSetChanged();
                    XToastUtils.success("数据已删除！");
                    // Flags the reminder list to reload on its next check.
                    MMKVUtils.put(RemindListFragment.NEED_REFRESH_KEY, true);
                } else {
                    XToastUtils.error("数据删除失败！");
                }
                dialog.dismiss();
            }

            @Override
            public void onEdit(int id) {
                Bundle bundle = new Bundle();
                bundle.putInt("carId", carId);
                bundle.putInt("carServiceOnceId", id);
                openPage(editPageName, bundle, CoreAnim.slide, true, true);
            }
        };

        adapter.setListCallback(callback);
    }
}
