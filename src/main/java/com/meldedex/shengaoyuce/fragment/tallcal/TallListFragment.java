/*
 * Shows one person's height records in a paged ListView. The in-memory list is filled from the
 * database page by page, and computeDeltas stores on each record its change against the next one
 * in the list. More rows are added when scrolling stops on the last row. A long press opens a
 * popup to edit a record on TallEditFragment or to delete it in place. When the edit page has set
 * the MMKV refresh flag, onResume reloads from page 1. initViews assigns listView, adapter and
 * popup, which the listeners later depend on.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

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
import com.meldedex.shengaoyuce.adapter.tallcal.TallListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalTallListBinding;
import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.tallcal.Tall;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.TallCalDbUtil;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xutil.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@Page(name = "宝宝身高记录")
public class TallListFragment extends BaseFragment<FragmentTallcalTallListBinding> implements AbsListView.OnScrollListener {

    @AutoWired
    int personId;

    ListView listView;
    TallListAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initViews; reloadData and paging change
     * it in place, so the adapter always sees the current rows.
     */
    List<Tall> talls = new ArrayList<Tall>();

    /**
     * Paging state: page number, row count and page count, advanced in onScrollStateChanged and
     * rebuilt in reloadData.
     */
    private MyPage page;
    /**
     * Index of the last row on screen, updated by onScroll and compared with the adapter's last
     * index to trigger loading more.
     */
    private int lastVisibleIndex = 0;
    /**
     * Passed to MyPage as the size of the first page; later pages use pageSize.
     */
    private long initialPageSize = 30;
    private long pageSize = 20;
    private Boolean debug = false;

    /**
     * MMKV key that TallEditFragment sets to true after a save; onResume reloads when it is true
     * and then resets it to false.
     */
    public static String refreshKey = "tallcal_tall_list_is_need_refresh";
    /**
     * Default for the refresh flag when the key has never been written, so nothing reloads before
     * the first save.
     */
    public static boolean needRefresh = false;

    private XUISimplePopup popup;
    /**
     * editIndex and deleteIndex must match the positions of their labels in popupItems.
     */
    public static int editIndex = 0;
    public static int deleteIndex = 1;
    public static String[] popupItems = new String[]{"修改","删除"};
    /**
     * Id of the long-pressed record, taken from the row view's id; used for delete and passed to
     * the edit page.
     */
    private int selectedId;
    /**
     * Row index of the long-pressed record in talls, used to remove it after a delete.
     */
    private int selectedPosition;

    private void onBackClick(View v) {
        this.popToBack();
    }

    private void createPopup() {
        XUISimplePopup popup = new XUISimplePopup<>(getContext(), popupItems);
        popup.create(DensityUtils.dp2px(getContext(), 170.0F), new XUISimplePopup.OnPopupItemClickListener() {
            @Override
            public void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position) {
                // A row is removed from talls only after the database delete succeeds, so the list
                // never drops a record that still exists.
                if (deleteIndex == position) {
                    if (TallCalDbUtil.deleteTall(getContext(), selectedId)) {
                        talls.remove(selectedPosition);
                        // Fetch the row that moved up, so the next page starts at the right row.
                        talls.addAll(TallCalDbUtil.queryTallPage(getContext(), new MyPage(talls.size() + 1, 1L, 1L, 1L), personId));
                        // Deltas are recomputed over the whole list, because the rows around the
                        // removed one now form a new pair.
                        computeDeltas(talls);
                        TallListFragment.this.adapter.notifyDataSetChanged();
                        XToastUtils.success("数据已删除！");
                    } else {
                        XToastUtils.error("数据删除失败！");
                    }
                } else if (editIndex == position) {
                    // The edit page gets the selected id; the list refreshes on return through the
                    // refresh flag.
                    Bundle newBundle = new Bundle();
                    newBundle.putInt("tallId", selectedId);
                    newBundle.putInt("personId", personId);
                    openPage(PageConfig.getPageInfo(TallEditFragment.class).getName(), newBundle, CoreAnim.slide, true, true);
                }
            }
        });
        popup.setHasDivider(true);
        this.popup = popup;
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), this.getPageTitle(), this::onBackClick);
        titleBar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        titleBar.addAction(new TitleBar.TextAction("趋势图") {
            @Override
            public void performAction(View v) {
                // Opens the chart page for the same person.
                openNewPage(TallChartFragment.class, "personId", personId);
            }
        });
        return titleBar;
    }

    /**
     * Stores on each record the weight and height change against the following record;
     * the last record, or a single one, gets 0.
     */
    public void computeDeltas(List<Tall> talls) {
        // Null or empty lists are left unchanged.
        if (talls == null || talls.size() <= 0) {
            return;
        }

        if (talls.size() == 1) {
            Tall tall = talls.get(0);
            tall.setWeightChange(Float.valueOf(0));
            tall.setTallChange(Float.valueOf(0));
            return;
        }

        // Each record is compared with the one after it in the list. For example, weights "20" and
        // "18" give the first record +2 and the last record 0. The loop returns once index reaches
        // the last element.
        for (int index = 0; index < talls.size(); index++) {
            int nextIndex = index + 1;
            if (nextIndex>= talls.size()) {
                return;
            }
            Tall tall = talls.get(index);
            Tall prev = talls.get(nextIndex);

            if (MyUtil.isEmpty(tall.getWeightResult()) || MyUtil.isEmpty(prev.getWeightResult())) {
                tall.setWeightChange(Float.valueOf(0));
            } else {
                Float thisWeight = MyUtil.toFloat(tall.getWeightResult());
                Float prevWeight = MyUtil.toFloat(prev.getWeightResult());
                // A weight of 0, as stored for a blank entry, on either side gives a change of 0
                // rather than a jump to or from zero.
                if (prevWeight == 0 || thisWeight == 0) {
                    tall.setWeightChange(Float.valueOf(0));
                } else {
                    tall.setWeightChange(thisWeight - prevWeight);
                }
            }
            // The last element is never the current record in this loop, so its change is zeroed
            // while its predecessor is processed.
            if (nextIndex == talls.size() - 1) {
                prev.setWeightChange(Float.valueOf(0));
            }

            if (MyUtil.isEmpty(tall.getTallResult()) || MyUtil.isEmpty(prev.getTallResult())) {
                tall.setTallChange(Float.valueOf(0));
            } else {
                Float thisTall = MyUtil.toFloat(tall.getTallResult());
                Float prevTall = MyUtil.toFloat(prev.getTallResult());
                // Heights are stored in range, but a 0 produced by conversion still yields a
                // change of 0.
                if (thisTall == 0 || prevTall == 0) {
                    tall.setTallChange(Float.valueOf(0));
                } else {
                    tall.setTallChange(thisTall - prevTall);
                }
            }
            if (nextIndex == talls.size() - 1) {
                prev.setTallChange(Float.valueOf(0));
            }
        }
    }

    /**
     * Reloads from scratch: recounts rows so the page count reflects inserts and deletes, restarts
     * at page 1 and scrolls to the top.
     */
    public void reloadData() {
        talls.clear();
        long totalSize = TallCalDbUtil.countTallsByPerson(getContext(), personId);
        page = new MyPage(1L, initialPageSize, totalSize, pageSize);
        talls.addAll(TallCalDbUtil.queryTallPage(getContext(), page, personId));
        computeDeltas(talls);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    @NonNull
    @Override
    protected FragmentTallcalTallListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTallcalTallListBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume() {
        // Reloads only when the edit page raised the flag, then clears it so returning again does
        // not reload.
        if (MMKVUtils.getBoolean(refreshKey, needRefresh)) {
            reloadData();
            MMKVUtils.put(refreshKey, false);
        }
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem 10 with 5 visible rows gives 14.
        lastVisibleIndex = firstVisibleItem + visibleItemCount -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int lastIndex = adapter.getCount()-1;
        // Load the next page once scrolling stops at the last item
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == lastIndex) {
            // More rows are fetched only while pages remain; otherwise reaching the bottom does
            // nothing.
            if (page.getPages() > page.getPageNum()) {
                if (debug) {
                    Log.e("TallListFragment", "loading more...");
                }
                page.setPageNum(page.getNextPage());
                // The page's derived values are recalculated for the new page number before the
                // query uses it.
                page.calculate();
                talls.addAll(TallCalDbUtil.queryTallPage(getContext(), page, personId));
                // The whole list is recomputed, because the previous last row had a change of 0
                // and now has a following record to compare with.
                computeDeltas(talls);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {
        // Both add buttons open the edit page with tallId 0, which it treats as a new record.
        binding.btnAdd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("tallId", 0);
                        bundle.putInt("personId", personId);
                        openPage(PageConfig.getPageInfo(TallEditFragment.class).getName(), bundle, CoreAnim.slide, true, true);
                    }
                }
        );
        binding.btnAddRecord.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("tallId", 0);
                        bundle.putInt("personId", personId);
                        openPage(PageConfig.getPageInfo(TallEditFragment.class).getName(), bundle, CoreAnim.slide, true, true);
                    }
                }
        );
        listView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row view's id is used as the record id, and the position is used for
                        // removal from talls.
                        selectedId = view.getId();
                        selectedPosition = position;
                        // Returning true consumes the long press, so the plain item click does not
                        // also fire.
                        popup.showDown(view);
                        return true;
                    }
                }
        );
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                }
        );
    }

    /**
     * createPopup must run before any long press, and listView is assigned here; initListeners
     * relies on both.
     */
    @Override
    protected void initViews() {
        createPopup();

        // Fails if no person matches personId, since getName is called on the query result.
        String titleStr = MyUtil.truncate(TallCalDbUtil.queryPersonById(getContext(), personId).getName() + "的身高记录", 12);
        binding.tvTitle.setText(titleStr);

        long totalSize = TallCalDbUtil.countTallsByPerson(getContext(), personId);
        page = new MyPage(1L, initialPageSize, totalSize, pageSize);
        // talls is replaced with the query result before the adapter is created, so the adapter
        // holds this new list.
        talls = TallCalDbUtil.queryTallPage(getContext(), page, personId);
        computeDeltas(talls);

        adapter = new TallListAdapter(getContext(), R.layout.layout_tallcal_tall_list_item, talls);
        listView = this.findViewById(R.id.list_view_tall);
        listView.setAdapter(adapter);
        // This fragment receives the scroll callbacks that drive paging.
        listView.setOnScrollListener(this);
    }
}
