/*
 * Shows the stored counting groups in a paged list, each with its members attached, and opens the
 * edit or run page for a group. initViews loads the first page through JishuDbUtil and builds the
 * adapter over groupCounts. onScroll records the last visible row, and onScrollStateChanged
 * appends the next page when scrolling stops at the bottom. The edit and run pages signal changes
 * by setting the MMKV flag under refreshKey, and onResume then reloads from page one and clears
 * the flag. Row callbacks let the adapter request an edit or a confirmed delete.
 */
package com.meldedex.shengaoyuce.fragment.jishu;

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
import com.meldedex.shengaoyuce.adapter.jishu.GroupCountListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentJishuGroupListBinding;
import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.jishu.GroupCount;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItem;
import com.meldedex.shengaoyuce.model.jishu.GroupCountListCallback;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.JishuDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.ArrayList;
import java.util.List;

@Page(name = "分组计数")
public class GroupCountListFragment extends BaseFragment<FragmentJishuGroupListBinding> implements AbsListView.OnScrollListener {
    /**
     * MMKV key shared with the edit and run pages, which set it to true after they write data.
     */
    public static String refreshKey = "groupcount_list_is_need_refresh";
    /**
     * Default used when the key has never been written, so in that case no reload happens.
     */
    public static boolean needRefresh = false;

    GroupCountListAdapter adapter;
    /**
     * initViews gives this list instance to the adapter. Reloading and paging change it in place
     * so the adapter keeps showing the same object.
     */
    List<GroupCount> groupCounts = new ArrayList<>();
    ListView listView;
    /**
     * Holds the current page number and page count. Each full reload replaces it with a new page
     * built from a fresh total.
     */
    private MyPage page;
    private int lastVisibleIndex = 0;

    /**
     * Both sizes are passed to MyPage together with the total row count.
     */
    private long initialPageSize = 30;
    private long pageSize = 20;
    private Boolean debugLog = false;

    /**
     * Re-reads the total, since rows may have been added or deleted elsewhere, rebuilds the list
     * from page one, and scrolls to the top.
     */
    public void reloadFirstPage() {
        this.groupCounts.clear();
        long total = JishuDbUtil.getGroupCountTotal(this.getContext());

        this.page = new MyPage(1L, this.initialPageSize, total, pageSize);
        this.groupCounts.addAll(JishuDbUtil.getGroupCounts(this.getContext(), this.page));

        // Each group's members are fetched with a separate query and attached to it.
        for (GroupCount groupCount : this.groupCounts) {
            List<GroupCountItem> items = JishuDbUtil.getGroupCountItems(this.getContext(), groupCount.getGroupId());
            groupCount.setItems(items);
        }

        this.adapter.notifyDataSetChanged();
        this.listView.setSelection(0);
    }

    @NonNull
    @Override
    protected FragmentJishuGroupListBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentJishuGroupListBinding.inflate(inflater, parent, false);
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onResume() {
        // The reload runs before super.onResume, and the flag is cleared only after the reload, so
        // a set flag gives exactly one reload.
        boolean isRefresh = MMKVUtils.getBoolean(GroupCountListFragment.refreshKey, needRefresh);

        if (isRefresh) {
            this.reloadFirstPage();
            MMKVUtils.put(GroupCountListFragment.refreshKey, false);
        }

        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: rows 25 to 29 on screen (first 25, count 5) give 29, which matches the last
        // index when the adapter holds 30 rows.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastItem = adapter.getCount() - 1;

        // Load the next page once scrolling stops on the last item
        if (scrollState == SCROLL_STATE_IDLE && this.lastVisibleIndex == lastItem && this.page.getPages() > this.page.getPageNum()) {
            if (this.debugLog) {
                Log.e("GroupCountListFragment", "loading more...");
            }

            // The page number is advanced and recalculated before the query, so the query returns
            // the following rows, which are appended.
            this.page.setPageNum(this.page.getNextPage());
            this.page.calculate();
            this.groupCounts.addAll(JishuDbUtil.getGroupCounts(this.getContext(), this.page));

            // Members are fetched again for all loaded groups, including those from earlier pages.
            for (GroupCount groupCount : this.groupCounts) {
                List<GroupCountItem> items = JishuDbUtil.getGroupCountItems(this.getContext(), groupCount.getGroupId());
                groupCount.setItems(items);
            }

            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {
        binding.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit page without a dbId argument. The edit page treats dbId 0 as a
                // new group.
                openNewPage(GroupCountAddOrUpdateFragment.class);
            }
        });

        binding.btnAddEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPage(GroupCountAddOrUpdateFragment.class);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The run page loads the group whose id equals the clicked row view's id.
                openNewPage(GroupCountRunFragment.class, "dbId", view.getId());
            }
        });
    }

    @Override
    protected void initViews() {
        // The first load assigns the query result directly, and the adapter below is built over
        // that list.
        long total = JishuDbUtil.getGroupCountTotal(this.getContext());
        this.page = new MyPage(1L, this.initialPageSize, total, pageSize);
        this.groupCounts = JishuDbUtil.getGroupCounts(this.getContext(), this.page);

        for (GroupCount groupCount : this.groupCounts) {
            List<GroupCountItem> items = JishuDbUtil.getGroupCountItems(this.getContext(), groupCount.getGroupId());
            groupCount.setItems(items);
        }

        this.adapter = new GroupCountListAdapter(this.getContext(), R.layout.layout_jishu_group_list_item, this.groupCounts);
        this.listView = findViewById(R.id.list_view);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this);

        // onEditClick opens the edit screen for that id. onDeleteClick asks for confirmation before
        // deleting.
        GroupCountListCallback cellCallback = new GroupCountListCallback() {

            // The database row is deleted first. The in-memory list and the view change only if
            // that succeeds, and the dialog closes either way.
            private void deleteItem(int dbID, int position, DialogInterface dialog, int which) {
                if (JishuDbUtil.deleteGroupCount(GroupCountListFragment.this.getContext(), dbID)) {
                    groupCounts.remove(position);
                    // Fetch the row that moved up, so the next page starts at the right row.
                    groupCounts.addAll(JishuDbUtil.getGroupCounts(getContext(), new MyPage(groupCounts.size() + 1, 1L, 1L, 1L)));
                    adapter.notifyDataSetChanged();
                    XToastUtils.success("数据已删除！");
                }
                dialog.dismiss();
            }

            @Override
            public void onEditClick(int dbID) {
                // After editing, the flag set by the edit page's save causes a reload when this
                // page resumes.
                openNewPage(GroupCountAddOrUpdateFragment.class, "dbId", dbID);
            }

            @Override
            public void onDeleteClick(int dbID, int position) {
                DialogLoader.getInstance().showConfirmDialog(getContext(), "提示", "您确定要删除吗？", "确定", (dialog, which) -> {
                    deleteItem(dbID, position, dialog, which);
                }, "取消", (dialog, which) -> {
                    dialog.dismiss();

                });
            }
        };

        // The adapter reports edit and delete taps on a row through this callback.
        adapter.setCallback(cellCallback);

    }

}
