/*
 * Shows the stored weight states in a ListView and routes to WeightStateEditFragment for adding or
 * editing. initViews loads the list from BmiCalDbUtil, builds the adapter and gives it a callback
 * that opens the edit page with the chosen id under the "dbId" key. That is the same key the edit
 * page's injector reads. onResume does not reload on every return: it reloads only when the MMKV
 * flag under refreshKey is true, which the edit page sets after saving, and then clears the flag.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.bmical.WeightStateListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalWeightstateListBinding;
import com.meldedex.shengaoyuce.model.bmical.WeightState;
import com.meldedex.shengaoyuce.model.bmical.WeightStateListCallback;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.util.ArrayList;
import java.util.List;

@Page(name = "体重状态设置")
public class WeightStateListFragment extends BaseFragment<FragmentBmicalWeightstateListBinding> {

    List<WeightState> weightStates = new ArrayList<>();
    WeightStateListAdapter adapter;
    ListView listView;

    /**
     * MMKV key shared with WeightStateEditFragment; its stored boolean decides whether onResume
     * reloads.
     */
    public static String refreshKey = "weightstatelist_is_need_refresh";
    /**
     * Default passed to MMKVUtils.getBoolean, so no reload happens until the flag has first been
     * written true.
     */
    public static boolean needRefresh = false;

    @Override
    protected TitleBar createTitleBar() {
        TitleBar b  = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> onBackClicked(v));
        b.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        b.addAction(new TitleBar.TextAction("增加") {
            @Override
            public void performAction(View view) {
                // Opens the edit page with no arguments, unlike onSelect below, so the edit page
                // has no dbId to load.
                openPage(WeightStateEditFragment.class);
            }
        });
        return b;
    }

    private void onBackClicked(View v) {
        popToBack();
    }

    public void reloadList(){
        // Refills the list object that initViews passed to the adapter, keeping that reference,
        // then notifies the adapter; adapter must already exist, so this relies on initViews
        // having run.
        weightStates.clear();
        weightStates.addAll(BmiCalDbUtil.queryWeightStates(getContext()));
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected FragmentBmicalWeightstateListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalWeightstateListBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume(){
        super.onResume();
        if(!MMKVUtils.getBoolean(refreshKey, needRefresh)) {
            return;
        }else{
            reloadList();
            // Resetting the flag makes each save trigger only one reload.
            MMKVUtils.put(refreshKey, false);
        }
    }

    @Override
    protected void initViews() {
        //加载体重状态列表
        weightStates = BmiCalDbUtil.queryWeightStates(getContext());
        adapter = new WeightStateListAdapter(
                getContext(),
                R.layout.layout_bmical_weightstate_list_item,
                weightStates);


        listView = findViewById(R.id.list_view_weightstate);
        listView.setAdapter(adapter);

        WeightStateListCallback callback  = new WeightStateListCallback() {
            @Override
            public void onSelect(int dbId) {
                openNewPage(WeightStateEditFragment.class, "dbId", dbId);
            }
        };
        adapter.setCallback(callback);
    }
}
