/*
 * Lists investment records filtered by state and type, and shows the totals of principal, end
 * amount and profit. initViews builds both filter spinners with a leading "不限" entry, loads every
 * record into the adapter, and wires the edit and delete callbacks. Spinner changes and confirmed
 * deletions call refreshSummary, which queries again and recomputes the totals. Edit pages set
 * REFRESH_KEY in MMKV after a save, and onResume consumes that flag to refresh once.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.nianhualilv.InvestListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentNhllInvestListBinding;
import com.meldedex.shengaoyuce.model.nianhualilv.CalData;
import com.meldedex.shengaoyuce.model.nianhualilv.Invest;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestListCallback;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestState;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestType;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.NhllDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.ArrayList;
import java.util.List;

@Page(name = "投资记录列表")
public class InvestListFragment extends BaseFragment<FragmentNhllInvestListBinding> {

    InvestListAdapter adapter;
    ListView listView;

    /**
     * MMKV key that InvestEditFragment sets true after a successful save; onResume reads it and
     * resets it to false.
     */
    public static String REFRESH_KEY = "invest_list_is_need_refresh";
    /**
     * Default passed to MMKV when REFRESH_KEY has never been stored.
     */
    public static boolean needRefresh = false;

    String[] stateFilterNames;
    String[] typeFilterNames;
    /**
     * Filter lists behind the spinners, offset by one: spinner position i maps to states.get(i -
     * 1), because position 0 means no filter.
     */
    List<InvestState> states = new ArrayList<>();
    List<InvestType> types = new ArrayList<>();
    /**
     * The adapter holds this list object, so refreshes must change its contents in place rather
     * than assign a new list.
     */
    List<Invest> invests =  new ArrayList<>();

    private void onBackClick(View view){
        this.popToBack();
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) this.getRootView(), this.getPageTitle(), view -> onBackClick(view));
        titleBar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    @Override
    @NonNull
    protected FragmentNhllInvestListBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentNhllInvestListBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the flag after the refresh means later resumes skip the query until another
        // page sets the flag again.
        if (MMKVUtils.getBoolean(REFRESH_KEY, needRefresh)){
            this.refreshSummary();
            MMKVUtils.put(REFRESH_KEY, false);
        }
    }

    public void loadStateFilter() {
        states = NhllDbUtil.queryInvestStates(getContext());

        // One extra slot puts "不限" at position 0 and shifts each state name up by one.
        this.stateFilterNames = new String[states.size() + 1];
        stateFilterNames[0] = "不限";
        for(int i=0; i<states.size(); i++) {
            InvestState state = this.states.get(i);
            stateFilterNames[i+1] = state.getName();
        }

        WidgetUtils.initSpinnerStyle(this.binding.spState, this.stateFilterNames);
        this.binding.spState.setSelection(0);
    }

    public void loadTypeFilter() {
        types = NhllDbUtil.queryInvestTypes(getContext());

        this.typeFilterNames = new String[types.size() + 1];
        typeFilterNames[0] = "不限";
        for(int i=0; i<types.size(); i++) {
            InvestType type = this.types.get(i);
            typeFilterNames[i+1] = type.getName();
        }

        WidgetUtils.initSpinnerStyle(this.binding.spType, this.typeFilterNames);
        this.binding.spType.setSelection(0);
    }

    /**
     * Turns the spinner positions back into ids, with 0 when position 0 ("no filter") is selected.
     * It then refills invests in place and notifies the adapter. Finally it recomputes the three
     * totals by building a CalData for each visible record.
     */
    public void refreshSummary(){
        int selectedState = this.binding.spState.getSelectedItemPosition();
        int stateId = 0;
        if (selectedState != 0) {
            // Position 2, for example, reads states.get(1).getStateId().
            stateId = this.states.get(selectedState - 1).getStateId();
        }

        int selectedType = this.binding.spType.getSelectedItemPosition();
        int typeId = 0;
        if (selectedType != 0) {
            typeId = this.types.get(selectedType - 1).getTypeId();
        }

        // Clearing and adding to the same list, instead of assigning the query result, keeps the
        // adapter showing these rows.
        this.invests.clear();
        List<Invest> searchResults = NhllDbUtil.queryInvests(getContext(), 0, stateId, typeId);
        this.invests.addAll(searchResults);
        adapter.notifyDataSetChanged();

        Double summaryBuyMoney = 0.0;
        Double summaryEndMoney = 0.0;
        Double summaryProfit = 0.0;
        for (Invest invest : this.invests) {
            String buyDateStr = MyUtil.formatDate(invest.getBuyDate());
            String endDateStr = MyUtil.formatDate(invest.getEndDate());
            // Blank end amount or rate strings become 0, because saveInvest stores "" for
            // whichever value the record's type does not use.
            CalData calData = new CalData(invest.getType(), buyDateStr, endDateStr,
                    Double.valueOf(invest.getBuyMoney()),
                    "".equals(invest.getEndMoney().trim())?0:Double.valueOf(invest.getEndMoney()),
                    "".equals(invest.getYearIncomePercent().trim())?0:Double.valueOf(invest.getYearIncomePercent()));
            summaryBuyMoney += calData.getPrincipal();
            summaryEndMoney += calData.getEndAmount();
            summaryProfit += calData.getProfit();
        }

        // The end-amount total is shown without the "元" suffix that the other two totals get.
        this.binding.tvEndMoney.setText(MyUtil.formatMoney(summaryEndMoney));
        this.binding.tvBuyMoney.setText(MyUtil.formatMoney(summaryBuyMoney) + "元");
        this.binding.tvProfit.setText(MyUtil.formatMoney(summaryProfit) + "元");
    }

    @Override
    protected void initListeners() {
        this.binding.spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                refreshSummary();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        this.binding.spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                refreshSummary();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The clicked row view's id is passed as dbId to the detail page, which relies on the
        // adapter giving each row view its record id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                InvestListFragment.this.openNewPage(InvestDetailFragment.class, "dbId", view.getId());
            }
        });
    }

    @Override
    protected void initViews() {
        loadStateFilter();
        loadTypeFilter();

        // Filters are not applied on this first load; they apply only once refreshSummary runs.
        invests = NhllDbUtil.queryInvests(getContext(), 0, 0, 0);

        // The adapter is built on the list just assigned to invests, and refreshSummary mutates
        // that same object.
        adapter = new InvestListAdapter(getContext(), R.layout.layout_nhll_invest_list_item, invests);
        // initListeners dereferences listView, so it depends on this assignment having run first.
        listView = this.findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        // Callback that the adapter's rows invoke: edit opens the edit page with the record id,
        // and delete asks for confirmation first.
        InvestListCallback callback = new InvestListCallback() {
            @Override
            public void onEdit(int invId) {
                InvestListFragment.this.openNewPage(InvestEditFragment.class, "dbId", invId);
            }

            @Override
            public void onDelete(int invId, int position) {
                // After a successful delete, refreshSummary queries again, so the row disappears
                // and the totals update; the dialog closes either way.
                final DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean ok = NhllDbUtil.deleteInvest(getContext(), invId);
                        if (ok) {
                            //如果删除成功，则刷新汇总金额
                            refreshSummary();
                            XToastUtils.success("数据已删除！");
                        } else {
                            XToastUtils.error("数据删除失败！");
                        }
                        dialog.dismiss();
                    }
                };

                // Only the "确定" button runs the delete listener; "取消" just closes the dialog.
                DialogLoader.getInstance().showConfirmDialog(InvestListFragment.this.getContext(),
                        "提示", "您确定要删除吗？",
                        "确定", (dialog, which) -> {
                            deleteListener.onClick(dialog, which);
                        }, "取消", (dialog, which) -> {
                            dialog.dismiss();
                        });
            }
        };

        adapter.setCallback(callback);
    }
}
