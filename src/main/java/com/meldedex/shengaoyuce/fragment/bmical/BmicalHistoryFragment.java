/*
 * Shows saved BMI calculation records in a list that loads more rows from the database as the user
 * scrolls to the bottom, and lets the user open, delete or clear them. initViews builds the first
 * page and the adapter. onScroll and onScrollStateChanged extend that same historyList by moving
 * the shared MyPage forward. The long-click popup and the title bar's clear action shrink the list
 * only after the database call succeeds. Every database call runs directly on the UI thread inside
 * these callbacks.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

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
import com.meldedex.shengaoyuce.adapter.bmical.BmicalHistoryListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalHistoryBinding;
import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.bmical.BmicalHistory;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xutil.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@Page(name = "历史记录")
public class BmicalHistoryFragment extends BaseFragment<FragmentBmicalHistoryBinding> implements AbsListView.OnScrollListener{
    /**
     * Set by the long-click listener from the pressed row's view id and list position, then read
     * by the popup's delete handler; the id goes to the database and the position indexes
     * historyList.
     */
    private int selectedId;
    private int selectedPosition;
    private XUISimplePopup popupWindow;
    /**
     * Popup entries; deleteItemIndex is the position of the delete entry, and initPopup compares
     * it with the clicked position.
     */
    public static String[] menuItems = new String[]{"删除"};
    public static int deleteItemIndex = 0;
    List<BmicalHistory> historyList = new ArrayList<>();
    BmicalHistoryListAdapter adapter;
    /**
     * Paging state shared by initViews, which creates it for page 1, and onScrollStateChanged,
     * which moves it forward one page per load.
     */
    private MyPage page;
    ListView listView;
    /**
     * Index of the last row on screen, refreshed by each onScroll call and compared with the
     * adapter's last index when scrolling stops.
     */
    private int lastVisibleItem = 0;
    private long pageSize = 30;
    private long loadSize = 20;

    private Boolean debug = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 12 with 9 visible rows gives 20, which matches the last
        // index of a 21-row list.
        lastVisibleItem = firstVisibleItem + visibleItemCount -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastItemIndex = adapter.getCount() - 1;
        // Rows are fetched only once scrolling has stopped with the final loaded row on screen, so
        // each stop at the bottom loads at most one page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == lastItemIndex) {

            // getPages greater than getPageNum means pages remain; after the last page is loaded
            // this is false, and reaching the end does nothing.
            if (this.page.getPages() > this.page.getPageNum()) {
                // 加载更多
                if (debug) {
                    Log.e("BmicalHistoryFragment", "loading more...");
                }
                // The page number is advanced and calculate is called before the query receives
                // the page; the result is appended rather than replacing the list, and
                // notifyDataSetChanged redraws it.
                this.page.setPageNum(this.page.getNextPage());
                this.page.calculate();
                this.historyList.addAll(BmiCalDbUtil.queryBmiHistoryPage(getContext(), this.page));
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar =  TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), this::onBackClick);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // 添加右边的文字菜单
        titleBar.addAction(new TitleBar.TextAction("清空") {
            @Override
            public void performAction(View view) {
                showClearConfirmDialog();
            }
        });
        return titleBar;
    }

    private void onBackClick(View view) {
        popToBack();
    }

    public void showClearConfirmDialog() {
        DialogLoader.getInstance().showConfirmDialog(
                getContext(), "提示", "您确定要清空全部记录吗？", "确定", (dialog, which) -> clearAllHistory(dialog, which), "取消",
                (dialog, which) -> dialog.dismiss()
        );
    }

    /**
     * The in-memory list is emptied only when the database delete reports success, so a failure
     * leaves the shown rows in place; the dialog is dismissed on both outcomes.
     */
    private void clearAllHistory(DialogInterface dialog, int which) {
        boolean clearSuccess = BmiCalDbUtil.deleteAllBmiHistory(getContext());
        if (clearSuccess) {
            historyList.clear();
            adapter.notifyDataSetChanged();
            XToastUtils.success("数据已清空！");
        } else {
            XToastUtils.error("数据清空失败！");
        }
        dialog.dismiss();
    }

    @Override
    @NonNull
    protected FragmentBmicalHistoryBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalHistoryBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire for it.
                selectedId = view.getId();
                selectedPosition = i;
                popupWindow.showDown(view);
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The record is looked up by the clicked row view's id, so the adapter's row view
                // ids must equal the stored record ids; the record's fields are then handed to the
                // result page under these keys.
                BmicalHistory history = BmiCalDbUtil.findBmiHistory(
                        getContext(), view.getId()
                );
                Bundle b =new Bundle();
                b.putString("title", MyUtil.formatDateTime(history.getWriteTime()));
                b.putString("tall", history.getTallStr());
                b.putString("weight", history.getWeightStr());
                b.putInt("sex", history.getSex());
                b.putInt("age", history.getAge());
                openPage(PageConfig.getPageInfo(BmiCalcuateResultFragment.class).getName(),
                        b, CoreAnim.slide, true,true);
            }
        });
    }

    private void initPopup() {
        final XUISimplePopup popup = new XUISimplePopup<>(getContext(), menuItems);
        // The popup width of 170 dp is converted to pixels for the current screen density.
        popup.create(DensityUtils.dp2px(getContext(), 170.0F), new XUISimplePopup.OnPopupItemClickListener() {
            @Override
            public void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int pos) {
                if (deleteItemIndex == pos) {
                    // 删除指定的数据项
                    boolean deleteOk = BmiCalDbUtil.deleteBmiHistory(getContext(), selectedId);
                    // On success the row is removed at the position saved by the long-click; a
                    // failed delete leaves the list unchanged.
                    if (deleteOk) {
                        historyList.remove(selectedPosition);
                        // Fetch the row that moved up, so the next page starts at the right row.
                        historyList.addAll(BmiCalDbUtil.queryBmiHistoryPage(getContext(), new MyPage(historyList.size() + 1, 1L, 1L, 1L)));
                        BmicalHistoryFragment.this.adapter.notifyDataSetChanged();
                        XToastUtils.success("数据已删除！");
                    } else {
                        XToastUtils.error("数据删除失败！");
                    }
                }
            }
        });
        popup.setHasDivider(true);

        popupWindow = popup;
    }

    @Override
    protected void initViews() {
        // initPopup fills popupWindow, which the long-click listener shows.
        initPopup();

        long total = BmiCalDbUtil.countBmiHistory(getContext());
        page = new MyPage(1L, pageSize, total, loadSize);
        // historyList is replaced with the query result before the adapter is built, so the
        // adapter receives the same list object that later scroll loads and deletes change.
        historyList = BmiCalDbUtil.queryBmiHistoryPage(getContext(), page);
        adapter = new BmicalHistoryListAdapter(getContext(), R.layout.layout_bmical_history_list_item, historyList);
        listView = this.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }
}
