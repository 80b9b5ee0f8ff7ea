/*
 * Lists stored persons with scroll-to-load paging and lets the user add, edit or delete a person,
 * or open that person's weight list. initViews loads the first page and attaches a callback to the
 * adapter for row actions. onScroll and onScrollStateChanged append further pages to personList.
 * onResume reloads from page 1 when the editor has set the MMKV refresh flag. The database calls
 * run directly in these UI callbacks.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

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
import com.meldedex.shengaoyuce.adapter.bmical.PersonListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalPersonListBinding;
import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.bmical.Person;
import com.meldedex.shengaoyuce.model.bmical.PersonListCallback;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.ArrayList;
import java.util.List;

@Page(name = "人员")
public class PersonListFragment extends BaseFragment<FragmentBmicalPersonListBinding> implements AbsListView.OnScrollListener {
    /**
     * MMKV key that PersonEditFragment sets to true after saving; needRefresh is only the default
     * used when the key holds no value.
     */
    public static String refreshKey = "bmical_person_list_is_need_refresh";
    public static boolean needRefresh = false;
    PersonListAdapter adapter;
    private MyPage page;

    List<Person> personList = new ArrayList<>();
    ListView listView;
    private int lastVisibleItem = 0;
    private long pageSize = 30;
    private long loadSize = 20;

    private Boolean debug = false;

    /**
     * Clears personList in place rather than replacing it, recounts the rows, restarts paging at
     * page 1, refills the list and scrolls back to the top.
     */
    public void reloadData() {
        personList.clear();
        long total = BmiCalDbUtil.countPersons(getContext());
        page = new MyPage(1L, pageSize, total, loadSize);
        personList.addAll(BmiCalDbUtil.queryPersonPage(getContext(), page));
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    @NonNull
    protected FragmentBmicalPersonListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalPersonListBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume() {
        // The flag is read and then reset to false after reloading, so each save causes one
        // reload.
        boolean isNeedRefresh = MMKVUtils.getBoolean(refreshKey, needRefresh);

        if (isNeedRefresh) {
            reloadData();
            MMKVUtils.put(refreshKey, false);
        }

        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, with 30 rows loaded the last index is 29; once scrolling stops with row 29
        // on screen and pages remain, the next page is appended.
        int lastItemIndex = adapter.getCount() - 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == lastItemIndex) {

            if (this.page.getPages() > this.page.getPageNum()) {
                // 加载更多
                if (debug) {
                    Log.e("PersonListFragment", "loading more...");
                }
                // The page number moves forward and calculate runs before the query receives the
                // page.
                this.page.setPageNum(this.page.getNextPage());
                this.page.calculate();
                personList.addAll(BmiCalDbUtil.queryPersonPage(getContext(), this.page));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initListeners() {
        // Both add buttons open the editor without a personId, so it starts as a new person.
        binding.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPage(
                        PersonEditFragment.class
                );
            }
        });
        binding.btnAddPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPage(
                        PersonEditFragment.class
                );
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
        long total = BmiCalDbUtil.countPersons(getContext());
        page = new MyPage(1L, pageSize, total, loadSize);
        // The list field is replaced before the adapter is built, so the adapter receives the list
        // object that reloadData, paging and deletes later change.
        personList = BmiCalDbUtil.queryPersonPage(getContext(), page);
        adapter = new PersonListAdapter(getContext(), R.layout.layout_bmical_person_list_item, personList);
        listView = this.findViewById(R.id.list_view_person);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        PersonListCallback clickCallback = new PersonListCallback() {
            @Override
            public void onDelete(int id, int index) {
                // Deletion waits for confirmation; the id and row index reported by the adapter
                // are captured in the lambda and passed to deletePerson.
                DialogLoader.getInstance()
                        .showConfirmDialog(getContext(), "提示",
                                "您确定要删除吗？如果该人员已录入体重记录，请先清空体重记录才能删除哦！", "确定", (dialog, which) -> deletePerson(id, index, dialog, which), "取消",
                                (dialog, which) -> dialog.dismiss());
            }

            private void deletePerson(int id, int index, DialogInterface dialog, int which) {
                boolean deleteOk = BmiCalDbUtil.deletePerson(getContext(), id);
                if (deleteOk) {
                    // The row is removed only after the database delete succeeds, using the index
                    // the adapter reported, which must match its position in personList; with 30
                    // loaded rows the follow-up page is then built from 29 + 1 = 30.
                    personList.remove(index);
                    // Fetch the row that moved up, so the next page starts at the right row.
                    personList.addAll(BmiCalDbUtil.queryPersonPage(getContext(), new MyPage(personList.size() + 1, 1L, 1L, 1L)));
                    adapter.notifyDataSetChanged();
                    XToastUtils.success("数据已删除！");
                } else {
                    XToastUtils.error("数据删除失败！");
                }
                // The dialog is dismissed on both outcomes.
                dialog.dismiss();
            }

            // Editing passes the person's id as the personId argument that the editor's injector
            // reads.
            @Override
            public void onEdit(int id) {
                // 编辑人员
                openNewPage(PersonEditFragment.class, "personId", id);
            }

            // Selecting opens WeightListFragment with the same personId argument.
            @Override
            public void onSelect(int id) {
                // 选择人员，将体重数据列表输出
                openNewPage(WeightListFragment.class, "personId", id);
            }
        };

        // Row delete, edit and select actions reach this fragment only through this callback,
        // attached once the adapter exists.
        adapter.setCallback(clickCallback);
    }
}
