/*
 * Shows the saved height-prediction history as a paged ListView read through TallCalDbUtil.
 * initViews counts the records, builds a MyPage and loads the first page into histories, which the
 * adapter displays. The scroll callbacks then append the next page when the list settles on its
 * last row. A long press remembers the row and opens a one-item popup that deletes that record and
 * backfills one row. A tap reopens the result page with the stored dad and mum results, and the
 * title bar's clear action wipes every record after confirmation. page, histories and adapter are
 * created in initViews, so every listener relies on it having run.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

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
import com.meldedex.shengaoyuce.adapter.tallcal.TallcalHistoryListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalHistoryBinding;
import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.tallcal.TallcalHistory;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.TallCalDbUtil;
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
public class TallcalHistoryFragment extends BaseFragment<FragmentTallcalHistoryBinding> implements AbsListView.OnScrollListener {

    // 要添加到菜单的元素
    public static String[] menuItems = {"删除"};
    // 删除索引
    public static int deleteIndex = 0;

    /**
     * Built once by initPopupMenu and reused for every long press; showDown anchors it under the
     * pressed row.
     */
    private XUISimplePopup popupMenu;
    /**
     * Row view id captured on long press and handed to the database as the id of the record to
     * delete.
     */
    private int selectedItemId;
    /**
     * List position captured with selectedItemId; it indexes histories once the database delete
     * succeeds.
     */
    private int selectedPosition;

    // 历史记录数组
    List<TallcalHistory> histories = new ArrayList<>();
    /**
     * Created in initViews over the list returned by the first query; each later change to
     * histories is followed by notifyDataSetChanged on it.
     */
    TallcalHistoryListAdapter adapter;

    /**
     * Paging state handed to every page query; onScrollStateChanged advances its number and
     * compares getPages() with getPageNum(), so nothing loads once the last page is reached.
     */
    private MyPage page;
    /**
     * Index of the last row on screen, written by onScroll and read when scrolling stops.
     */
    private int lastVisibleItem = 0;
    /**
     * Every query loads initialPageSize rows; pageSize goes to MyPage as its last argument.
     */
    private long initialPageSize = 30L; // 每页初始数量
    private long pageSize = 20L; // 每页数量

    /**
     * When true, each load-more writes one line at error level.
     */
    private Boolean debugLog = false; // 调试日志

    ListView listView;


    /**
     * 返回按钮点击事件
     */
    private void onBackClicked(View v) {
        this.popToBack();
    }

    /**
     * 初始化本地弹出菜单
     */
    private void initPopupMenu() {

        XUISimplePopup popup = new XUISimplePopup<>(this.getContext(), menuItems);
        // The popup width is 170dp converted to pixels for the current screen density.
        popup.create(DensityUtils.dp2px(getContext(), 170), new XUISimplePopup.OnPopupItemClickListener() {
            @Override
            public void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position) {
                // menuItems has a single entry, so position 0 is the delete choice and any other
                // position does nothing.
                if (deleteIndex == position) {
                    // 删除历史记录
                    if (TallCalDbUtil.deleteTallcalHistory(getContext(), selectedItemId)) {
                        // Runs only after the database delete reports success, so a failed delete
                        // leaves the list untouched. The follow-up query asks for page
                        // histories.size()+1 with all sizes set to 1. For example, with 30 rows
                        // loaded, removing one leaves 29, so page 30 is requested and appended.
                        histories.remove(selectedPosition);
                        // Fetch the row that moved up, so the next page starts at the right row.
                        histories.addAll(TallCalDbUtil.queryTallcalHistoryPage(getContext(), new MyPage(histories.size() + 1, 1L, 1L, 1L)));

                        TallcalHistoryFragment.this.adapter.notifyDataSetChanged();

                        XToastUtils.success("数据已删除！");
                    } else {
                        XToastUtils.error("数据删除失败！");
                    }

                }
            }
        });
        popup.setHasDivider(true);

        popupMenu = popup;

    }

    /**
     * 清空所有记录
     */
    private void clearAllRecords(DialogInterface dialog, int which) {
        // 清空历史记录
        if (TallCalDbUtil.deleteAllTallcalHistories(getContext())) {
            // The list is emptied only when the database clear succeeds; the dialog is dismissed
            // in both cases.
            histories.clear();

            adapter.notifyDataSetChanged();

            XToastUtils.success("数据已清空！");
        } else {
            XToastUtils.error("数据清空失败！");
        }
        dialog.dismiss();
    }

    /**
     * 标题栏创建
     */
    @Override
    protected TitleBar createTitleBar() {
        // Adds the bar into the root view with the page title; its back action pops this page.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) this.getRootView(), this.getPageTitle(), (v) -> {
            onBackClicked(v);
        });

        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // The text action only opens a confirmation; nothing is deleted until the user confirms.
        titleBar.addAction(new TitleBar.TextAction("清空") {
            @Override
            public void performAction(View view) {
                showClearConfirmDialog();
            }
        });

        return titleBar;
    }

    /**
     * 显示清空确认对话框
     */
    public void showClearConfirmDialog() {
        // 显示询问框
        DialogLoader.getInstance().showConfirmDialog(getContext(),
                "提示",
                "您确定要清空全部记录吗？",
                "确定",
                (dialog, which) -> {
                    clearAllRecords(dialog, which);
                },
                "取消",
                (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    /**
     * 创建DataBinding
     */
    @NonNull
    @Override
    protected FragmentTallcalHistoryBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentTallcalHistoryBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 滚动监听，记录最后一个可见条目
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With first 24 and 6 visible this gives 29, which is the last index of a 30-row list and
        // so triggers the bottom check.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * 滚动状态改变监听，滚动到底部时加载下一页
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int totalItemCount = adapter.getCount();
        // Loads only when scrolling has stopped, the last row is on screen and MyPage reports
        // pages beyond the current one.
        if (scrollState == SCROLL_STATE_IDLE && (lastVisibleItem == totalItemCount - 1) && page.getPages() > page.getPageNum()) {

            if (debugLog) Log.e("TallcalHistoryFragment", "loading more...");

            // 更新页码，查询下一页
            page.setPageNum(page.getNextPage());
            page.calculate();

            // 查询数据，更新UI
            histories.addAll(TallCalDbUtil.queryTallcalHistoryPage(this.getContext(), page));
            // New rows are appended after those already shown rather than replacing them.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    protected void initListeners() {
        // 为每个 ListView 项目添加长按事件监听器
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // 显示长按菜单
                selectedItemId = view.getId();
                // The view id drives the database delete and the position drives the in-memory
                // removal, so both are kept.
                selectedPosition = position;
                popupMenu.showDown(view);

                // 返回 true 表示处理了长按事件
                return true;
            }
        });

        // 为每个 ListView 项目添加单击事件监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 通过ID，找到当前条目的数据
                TallcalHistory history = TallCalDbUtil.queryTallcalHistoryById(getContext(), view.getId());

                // The record is looked up again by the row view's id, and only its dad and mum
                // results are passed to the result page.
                Bundle bundle = new Bundle();
                bundle.putString("dadTall", history.getDadTallResult());
                bundle.putString("mumTall", history.getMumTallResult());

                // 跳转到结果界面，并带上当前条目身高数据
                openPage(PageConfig.getPageInfo(TallCalcuateResultFragment.class).getName(), bundle, CoreAnim.slide, true, true);

            }
        });
    }

    @Override
    protected void initViews() {
        // 初始化弹出菜单
        initPopupMenu();

        // 总记录数
        long totalRecord = TallCalDbUtil.countTallcalHistories(getContext());

        // 从1开始，到总记录结束
        page = new MyPage(1L, initialPageSize, totalRecord, pageSize);

        // 初始数据
        histories = TallCalDbUtil.queryTallcalHistoryPage(getContext(), page);

        // 创建自定义适配器
        adapter = new TallcalHistoryListAdapter(getContext(), R.layout.layout_tallcal_history_list_item, histories);

        // 初始化 ListView
        listView = findViewById(R.id.list_view);

        // 设置 ListView 的适配器
        listView.setAdapter(adapter);

        // Attached last because onScrollStateChanged reads adapter and page, which exist only
        // after the steps above.
        listView.setOnScrollListener(this);

    }
}
