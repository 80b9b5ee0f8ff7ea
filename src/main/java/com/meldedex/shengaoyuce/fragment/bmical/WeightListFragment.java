/*
 * Shows one person's weight records from the descending page query, filtered by weight state and a
 * start/end date range. It loads a first page, then fetches further pages when the list is
 * scrolled to its last row. Each load counts matching rows, builds a MyPage, queries a page and
 * recomputes every row's change against the following row before notifying the adapter.
 * Long-pressing a row opens a popup to edit it on WeightEditFragment or delete it; a tap opens
 * WeightDetailFragment. The MMKV flag that WeightEditFragment sets makes onResume reload once and
 * clear it.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.bmical.WeightListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalWeightListBinding;
import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.bmical.Person;
import com.meldedex.shengaoyuce.model.bmical.Weight;
import com.meldedex.shengaoyuce.model.bmical.WeightState;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xutil.display.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Page(name = "人员体重记录")
public class WeightListFragment extends BaseFragment<FragmentBmicalWeightListBinding> implements AbsListView.OnScrollListener {

    /**
     * initViews replaces this with the first query result before the adapter is built on it. After
     * that the list is only changed in place (clear, addAll, remove), because the adapter holds
     * this same list.
     */
    List<Weight> weights = new ArrayList<Weight>();
    /**
     * MMKV key that WeightEditFragment.saveWeight sets to true and onResume resets to false after
     * reloading.
     */
    public static String REFRESH_FLAG_KEY = "bmical_weight_list_is_need_refresh";
    /**
     * Used as the default when the MMKV key has never been written, so a first resume does not
     * reload.
     */
    public static boolean needRefresh = false;
    /**
     * Written by onScroll and compared against the adapter's last index in onScrollStateChanged to
     * decide when to load another page.
     */
    private int lastVisibleIndex = 0;
    ListView listView;
    WeightListAdapter adapter;
    String[] stateNames;
    List<WeightState> weightStates;
    private long firstPageSize = 30;
    private long pageSize = 20;
    private MyPage pageInfo;
    private Boolean isDebug = false;
    /**
     * Popup positions of the entries in popupItems; reordering the array requires changing these
     * to match.
     */
    public static int editIndex = 0;
    public static int deleteIndex = 1;
    public static String[] popupItems = new String[]{"修改", "删除"};
    private XUISimplePopup popupMenu;
    @AutoWired
    int personId;
    /**
     * Both are set by the long-press handler just before the popup shows, then read by the popup's
     * item handler.
     */
    private int selectedWeightId;
    private int selectedPosition;


    private void onBackClick(View view) {
        this.popToBack();
    }

    /**
     * Built once in initViews so the long-press handler always has a menu to show.
     */
    private void initPopupMenu() {
        XUISimplePopup popup = new XUISimplePopup<>(getContext(), popupItems);
        int popupWidth = DensityUtils.dp2px(getContext(), 170);


        // One handler serves both entries and branches on the clicked position against deleteIndex
        // and editIndex.
        popup.create(popupWidth, new XUISimplePopup.OnPopupItemClickListener() {
            @Override
            public void onItemClick(XUISimpleAdapter adapter, final AdapterItem item, int position) {
                if (deleteIndex == position) {
                    if (BmiCalDbUtil.deleteWeight(getContext(), selectedWeightId)) {
                        // Removal is by list position, so selectedPosition must still match the
                        // row that was long-pressed.
                        weights.remove(selectedPosition);
                        // Fetch the row that moved up, so the next page starts at the right row.
                        weights.addAll(BmiCalDbUtil.queryWeightPageDescending(getContext(), new MyPage(weights.size() + 1, 1L, 1L, 1L), personId,
                                getSelectedStateId(),
                                binding.tvStartDate.getText().toString(),
                                binding.tvEndDate.getText().toString()));
                        // Neighbours change after a delete. With rows 70, 69, 68, deleting 69
                        // makes the first row's change 2 instead of 1.
                        calcWeightChanges(weights);
                        // The adapter wraps this same list, so notifying it is enough to redraw.
                        WeightListFragment.this.adapter.notifyDataSetChanged();
                        XToastUtils.success("数据已删除！");
                    } else {
                        XToastUtils.error("数据删除失败！");
                    }
                } else if (editIndex == position) {
                    // The list does not reload here; the MMKV flag set by saveWeight triggers the
                    // reload in onResume when this page comes back.
                    Bundle params = new Bundle();
                    params.putInt("weightId", selectedWeightId);
                    params.putInt("personId", personId);
                    openPage(PageConfig.getPageInfo(WeightEditFragment.class).getName(), params, CoreAnim.slide, true, true);
                }

            }
        });
        popup.setHasDivider(true);
        this.popupMenu = popup;
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic(
                (ViewGroup) this.getRootView(),
                getPageTitle(),
                view -> onBackClick(view));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


        titleBar.addAction(new TitleBar.TextAction("趋势图") {
            @Override
            public void performAction(View view) {
                // The chart page receives the same personId this list was opened with.
                openNewPage(WeightChartFragment.class, "personId", personId);
            }
        });
        return titleBar;
    }

    /**
     * Sets each row's weightValue to its weight minus the next row's weight, and the last row's to
     * 0. Rows [70, 68.5, 69] give 1.5, -0.5, 0. A single row gets 0, and null or empty input is
     * left untouched. It always runs over the whole accumulated list, so rows next to a page
     * boundary compare against the first row of the following page.
     */
    public void calcWeightChanges(List<Weight> weights) {
        if (weights == null || weights.size() <= 0) {
            return;
        }
        if (weights.size() == 1) {
            Weight weight = weights.get(0);
            weight.setWeightValue(Float.valueOf(0));
            return;
        }

        for (int i = 0; i < weights.size(); i++) {
            int nextIndex = i + 1;
            // The final index has no following row; it was already set to 0 on the previous pass.
            if (nextIndex >= weights.size()) {
                break;
            }
            Weight currentWeight = weights.get(i);
            Weight nextWeight = weights.get(nextIndex);
            Float currentValue = MyUtil.toFloat(currentWeight.getWeightStr());
            Float nextValue = MyUtil.toFloat(nextWeight.getWeightStr());
            currentWeight.setWeightValue(currentValue - nextValue);

            // The last row has nothing to compare against, so its change is 0.
            if (nextIndex == weights.size() - 1) {
                nextWeight.setWeightValue(Float.valueOf(0));
            }
        }
    }

    /**
     * Position 0 is the extra entry that loadStateOptions puts first, and it yields 0 for the
     * queries. Any later position p maps to weightStates.get(p - 1); position 2 gives the id of
     * weightStates.get(1).
     */
    public int getSelectedStateId() {
        int selectedIndex = binding.spinnerWeightState.getSelectedItemPosition();
        if (selectedIndex == 0) {
            return 0; //全部状态
        } else {
            return weightStates.get(selectedIndex - 1).getId();
        }
    }

    /**
     * Called after a spinner selection, a date pick or a flagged resume. It clears in place rather
     * than reassigning, because the adapter holds this list.
     */
    public void loadWeights() {
        weights.clear();
        int selectedState = getSelectedStateId();
        long total = BmiCalDbUtil.countWeights(getContext(), personId,
                selectedState,
                binding.tvStartDate.getText().toString(),
                binding.tvEndDate.getText().toString());
        // Paging restarts at page 1 with the fresh total, so onScrollStateChanged continues from
        // this new result.
        pageInfo = new MyPage(1L, firstPageSize, total, pageSize);
        List<Weight> resultWeights = BmiCalDbUtil.queryWeightPageDescending(getContext(), pageInfo, personId,
                selectedState,
                binding.tvStartDate.getText().toString(),
                binding.tvEndDate.getText().toString());

        weights.addAll(resultWeights);
        calcWeightChanges(weights);
        adapter.notifyDataSetChanged();
        // Jumps back to the top, since the list now holds only the first page.
        listView.setSelection(0);

    }

    /**
     * stateNames has one more entry than weightStates because of the leading unfiltered option.
     * That shift is what getSelectedStateId undoes with its minus one.
     */
    public void loadStateOptions() {
        weightStates = BmiCalDbUtil.queryWeightStates(getContext());
        stateNames = new String[weightStates.size() + 1];
        stateNames[0] = "不限";
        for (int i = 0; i < weightStates.size(); i++) {
            WeightState weightState = weightStates.get(i);
            stateNames[i + 1] = weightState.getName();
        }
        WidgetUtils.initSpinnerStyle(binding.spinnerWeightState, stateNames);
        binding.spinnerWeightState.setSelection(0);
    }


    /**
     * After a date is chosen, the list reloads immediately because loadWeights reads the filter
     * dates from these text views.
     */
    public void showDatePicker(Context context, int datePickerTheme, final TextView dateView, Calendar time) {
        new DatePickerDialog(context, datePickerTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String dateStr = String.format("%d-%s-%s", year, MyUtil.padZero(monthOfYear + 1), MyUtil.padZero(dayOfMonth));
                        dateView.setText(dateStr);
                        loadWeights();
                    }
                }, time.get(Calendar.YEAR), time.get(Calendar.MONTH),
                time.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    @NonNull
    protected FragmentBmicalWeightListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalWeightListBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume() {
        // Reloads only when the flag is true. Resetting it afterwards means later resumes without
        // a new save leave the list as it is.
        if (MMKVUtils.getBoolean(REFRESH_FLAG_KEY, needRefresh)) {
            loadWeights();
            MMKVUtils.put(REFRESH_FLAG_KEY, false);
        }
        super.onResume();
    }

    /**
     * Records the index of the last visible row; with first row 10 and 8 rows visible it is 17.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //计算最后可见条目的索引
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 如果所有的项停止滑动，并且最后一个可见的条目索引等于数据集合的长度，说明要刷新
        int itemsLastIndex = adapter.getCount() - 1; //数据集最后一项的索引

        // More rows load only when scrolling has stopped and the last visible row is the adapter's
        // last item.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == itemsLastIndex) {

            // No further query is made once the current page number reaches the page count.
            if (pageInfo.getPages() > pageInfo.getPageNum()) {
                // 加载数据
                if (isDebug) {
                    Log.e("WeightListFragment", "loading more...");
                }
                // Advances to the next page and lets MyPage recompute its values before it is
                // passed to the query.
                pageInfo.setPageNum(pageInfo.getNextPage());
                pageInfo.calculate();

                List<Weight> resultWeights = BmiCalDbUtil.queryWeightPageDescending(getContext(), pageInfo, personId,
                        getSelectedStateId(),
                        binding.tvStartDate.getText().toString(),
                        binding.tvEndDate.getText().toString());

                // New rows are appended, and the changes are recalculated over the whole list. The
                // previous last row, which had 0, now gets a real difference against the first new
                // row.
                weights.addAll(resultWeights);
                calcWeightChanges(weights);
                adapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    protected void initArgs() {
        // Fills personId from the arguments before initViews uses it to load the person and the
        // records.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {

        binding.tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date is paired with 00:00:00 and the end date with 23:59:59 to make
                // full date-times; the picker only shows and returns the date.
                showDatePicker(getContext(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK,
                        (TextView) v,
                        MyUtil.toCalendar(binding.tvStartDate.getText().toString(), "00:00:00"));
            }
        });

        binding.tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(getContext(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK,
                        (TextView) v,
                        MyUtil.toCalendar(binding.tvEndDate.getText().toString(), "23:59:59"));
            }
        });

        // Any spinner selection reloads the list with the new state filter, from page 1.
        binding.spinnerWeightState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadWeights();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both add buttons open the edit page with weightId 0, its new-record path.
        binding.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putInt("weightId", 0);
                params.putInt("personId", personId);
                openPage(PageConfig.getPageInfo(WeightEditFragment.class).getName(), params, CoreAnim.slide, true, true);
            }
        });

        binding.btnAddWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putInt("weightId", 0);
                params.putInt("personId", personId);
                openPage(PageConfig.getPageInfo(WeightEditFragment.class).getName(), params, CoreAnim.slide, true, true);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row view's id is used as the weight id. The adapter's row views must
                // therefore carry their record's id for edit, delete and detail to act on the
                // right row.
                selectedWeightId = view.getId();
                selectedPosition = position;
                WeightListFragment.this.popupMenu.showDown(view);
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The detail page also gets the weight id from the row view's id.
                openNewPage(WeightDetailFragment.class, "weightId", view.getId());
            }
        });
    }

    @Override
    protected void initViews() {
        // Built before any long-press can call popupMenu.showDown.
        initPopupMenu();

        // The date fields are filled first because loadStateOptions, the count and the query below
        // all read them.
        binding.tvStartDate.setText(MyUtil.getDefaultStartDate());
        binding.tvEndDate.setText(MyUtil.getDefaultEndDate());

        loadStateOptions();

        Person person = BmiCalDbUtil.findPerson(getContext(), personId);
        // The title is the person's name with a suffix, passed through MyUtil.truncate with a
        // limit of 12.
        String title = MyUtil.truncate(person.getName() + "的体重记录", 12);
        binding.tvTitle.setText(title);

        int selectedState = getSelectedStateId();
        long total = BmiCalDbUtil.countWeights(getContext(), personId, selectedState,
                binding.tvStartDate.getText().toString(),
                binding.tvEndDate.getText().toString());

        pageInfo = new MyPage(1L, firstPageSize, total, pageSize);
        List<Weight> resultWeights = BmiCalDbUtil.queryWeightPageDescending(getContext(), pageInfo, personId, selectedState,
                binding.tvStartDate.getText().toString(),
                binding.tvEndDate.getText().toString());
        // This replaces the initial empty list with the query result, and the adapter is built on
        // it next. From here on the list is only changed in place.
        this.weights = resultWeights;
        calcWeightChanges(this.weights);


        adapter = new WeightListAdapter(getContext(), R.layout.layout_bmical_weight_list_item, weights);//adapter添加数据
        listView = findViewById(R.id.list_view_weight);
        listView.setAdapter(adapter);
        // Registering this fragment as the scroll listener drives the page-by-page loading in
        // onScroll and onScrollStateChanged.
        listView.setOnScrollListener(this);
    }
}
