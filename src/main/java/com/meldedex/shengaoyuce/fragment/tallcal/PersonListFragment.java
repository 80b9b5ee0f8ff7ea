/*
 * Shows persons in a paged list backed by TallCalDbUtil. It loads initialPageSize rows first and
 * adds more whenever the user stops scrolling on the last row. The fragment is its own scroll
 * listener: onScroll records the last visible index, and onScrollStateChanged compares it with the
 * adapter size and the MyPage state before appending the next page. All loads go into persons, the
 * list shared with PersonListAdapter. Row buttons reach the fragment through a PersonListCallback:
 * edit and height records open other pages with the person id, and delete asks for confirmation
 * first. onResume reloads from page one when PersonEditFragment has set the MMKV refresh flag.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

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
import com.meldedex.shengaoyuce.adapter.tallcal.PersonListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalPersonListBinding;
import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.tallcal.Person;
import com.meldedex.shengaoyuce.model.tallcal.PersonListCallback;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.TallCalDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.ArrayList;
import java.util.List;

@Page(name = "宝宝列表")
public class PersonListFragment extends BaseFragment<FragmentTallcalPersonListBinding> implements AbsListView.OnScrollListener {

    /**
     * Default for the MMKV read in onResume, so a flag that was never written means no reload.
     */
    public static boolean needRefresh = false;
    public static String needRefreshKey = "tallcal_person_list_is_need_refresh";

    /**
     * Paging state built from page 1, initialPageSize, the current row count and pageSize;
     * scrolling advances it.
     */
    private MyPage page;
    /**
     * Index of the last row on screen, updated on every scroll callback.
     */
    private int lastVisibleItem = 0;
    private long initialPageSize = 30;
    private long pageSize = 20;
    private Boolean logEnabled = false;


    ListView listView;
    PersonListAdapter adapter;

    /**
     * Replaced once in initViews by the first query result and handed to the adapter; after that
     * it is only cleared and appended to, so the adapter keeps seeing the same list.
     */
    List<Person> persons = new ArrayList<>();

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    public void reloadPersons() {
        // Reload restarts paging: the count is taken again so rows added or removed since the last
        // load are reflected.
        persons.clear();
        long total = TallCalDbUtil.countPersons(getContext());
        page = new MyPage(1L, initialPageSize, total, pageSize);
        persons.addAll(TallCalDbUtil.queryPersonPage(getContext(), page));
        adapter.notifyDataSetChanged();
        // Jumps back to the top, because the rows below the first page have just been dropped.
        listView.setSelection(0);
    }

    @NonNull
    @Override
    protected FragmentTallcalPersonListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTallcalPersonListBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume() {
        if (MMKVUtils.getBoolean(needRefreshKey, needRefresh)) {
            reloadPersons();

            // The flag is cleared after reloading so the next resume does not query again.
            MMKVUtils.put(needRefreshKey, false);
        }
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible 10 with 8 rows showing gives last index 17.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        int itemLastIndex = adapter.getCount() - 1;
        // State 0 is SCROLL_STATE_IDLE, so more rows load only once scrolling stops on the last
        // loaded row, e.g. index 29 with 30 rows loaded, and only while page numbers remain.
        if (state == 0 && this.lastVisibleItem == itemLastIndex && this.page.getPages() > this.page.getPageNum()) {
            if (this.logEnabled) {
                Log.e("PersonListFragment", "loading more...");
            }

            // 加载下一页的数据
            this.page.setPageNum(this.page.getNextPage());
            // 重新计算分页信息
            this.page.calculate();
            // The next page is appended, not swapped in, so earlier rows stay in the list.
            this.persons.addAll(TallCalDbUtil.queryPersonPage(getContext(), this.page));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {

        // Opening the editor without a personId argument makes it create a new person.
        binding.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPage(PersonEditFragment.class);
            }
        });

        binding.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openNewPage(PersonEditFragment.class);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    protected void initViews() {
        long total = TallCalDbUtil.countPersons(getContext());
        page = new MyPage(1L, initialPageSize, total, pageSize);
        persons = TallCalDbUtil.queryPersonPage(getContext(), page);
        adapter = new PersonListAdapter(getContext(), R.layout.layout_tallcal_person_list_item, persons);

        // The list view comes from the layout, and the fragment registers itself for scroll events
        // to drive paging.
        listView = findViewById(R.id.list_view_person);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        // 实现回调来处理事件
        PersonListCallback callback = new PersonListCallback() {
            @Override
            public void editPerson(int personId) {
                // The "personId" argument is what the editor's AutoWired class reads into its
                // personId field.
                openNewPage(PersonEditFragment.class, "personId", personId);
            }

            @Override
            public void deletePerson(final int personId, final int position) {

                // Deleting always goes through this dialog, and only its confirm button reaches
                // the actual delete.
                DialogLoader.getInstance()
                        .showConfirmDialog(getContext(), "提示", "您确定要删除吗？如果该宝宝已录入身高记录，请先清空身高记录才能删除哦！",
                                "确定",
                                (dialog, which) -> {
                                    deletePerson(personId, position, dialog, which);
                                }, "取消",
                                (dialog, which) -> {
                                    dialog.dismiss();
                                });
            }

            private void deletePerson(int personId, int position, DialogInterface dialog, int which) {
                if (TallCalDbUtil.deletePerson(getContext(), personId)) {
                    // The row is removed from memory only after the database delete reports
                    // success, keeping the list and table in step.
                    persons.remove(position);
                    // Fetch the row that moved up, so the next page starts at the right row.
                    persons.addAll(TallCalDbUtil.queryPersonPage(getContext(), new MyPage(persons.size() + 1, 1L, 1L, 1L)));
                    adapter.notifyDataSetChanged();
                    XToastUtils.success("数据已删除！");
                }else {
                    XToastUtils.error("数据删除失败！");
                }

                // The dialog is closed after both outcomes.
                dialog.dismiss();
            }

            @Override
            public void showTallRecord(int personId) {

                openNewPage(TallListFragment.class, "personId", personId);
            }
        };

        adapter.setCallback(callback);
    }
}
