package com.meldedex.shengaoyuce.fragment.nianhualilv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.nianhualilv.InvestStateListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentNhllInveststateListBinding;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestState;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestStateListCallback;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.NhllDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the investment states; the adapter deletes a row, the title action adds a state and a
 * confirmed edit opens InvestStateEditFragment with the state's id.
 */
@Page(name = "投资状态")
public class InvestStateListFragment extends BaseFragment<FragmentNhllInveststateListBinding> {

    List<InvestState> investStates = new ArrayList<>();
    InvestStateListAdapter adapter;

    /**
     * MMKV key that InvestStateEditFragment sets to true after a save. onResume reloads the list
     * and then resets the key to false.
     */
    public static String REFRESH_KEY = "investstatelist_is_need_refresh";
    public static boolean needRefresh = false;

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> popToBack());
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.addAction(new TitleBar.TextAction("增加") {
            @Override
            public void performAction(View view) {
                openNewPage(InvestStateEditFragment.class, "dbId", 0);
            }
        });
        return titleBar;
    }

    /**
     * Refills the list object the adapter was built with, so the adapter shows the new rows.
     */
    public void reloadList() {
        investStates.clear();
        investStates.addAll(NhllDbUtil.queryInvestStates(getContext()));
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected FragmentNhllInveststateListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentNhllInveststateListBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MMKVUtils.getBoolean(REFRESH_KEY, needRefresh)) {
            reloadList();
            MMKVUtils.put(REFRESH_KEY, false);
        }
    }

    @Override
    protected void initViews() {
        investStates = NhllDbUtil.queryInvestStates(getContext());
        adapter = new InvestStateListAdapter(getContext(), R.layout.layout_nhll_investstate_list_item, investStates);
        binding.listView.setAdapter(adapter);
        adapter.setCallback(new InvestStateListCallback() {
            @Override
            public void onEdit(int stateId) {
                openNewPage(InvestStateEditFragment.class, "dbId", stateId);
            }
        });
    }
}
