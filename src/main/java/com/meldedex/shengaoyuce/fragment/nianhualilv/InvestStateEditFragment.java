/*
 * Edits the name of one investment state. initArgs fills dbId through XRouter. initViews fills the
 * name when dbId is nonzero and wires the save button. saveState rejects a blank name, saves, sets
 * refresh flags for the state list and the two calculation pages, then pops back.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentNhllInveststateEditBinding;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestState;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.NhllDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

@Page(name = "投资状态编辑")
public class InvestStateEditFragment extends BaseFragment<FragmentNhllInveststateEditBinding> {

    @AutoWired
    int dbId;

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
    protected FragmentNhllInveststateEditBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentNhllInveststateEditBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    /**
     * A blank name stops here with no save, no flags set and no navigation. Past that check, the
     * refresh flags are set and the page closes even if the save fails.
     */
    public void saveState() {
        String name = binding.etName.getText().toString();
        if(name == null || "".equals(name.trim())) {
            XToastUtils.error("请输入名称！");
            return;
        }

        // dbId goes into the state unchanged, so a loaded state keeps its id and 0 is passed when
        // nothing was loaded.
        InvestState state = new InvestState(dbId, name);

        boolean ok = NhllDbUtil.saveInvestState(getContext(), state);
        if(ok) {
            XToastUtils.success("数据已保存");
        } else {
            XToastUtils.error("数据保存失败");
        }

        // One MMKV flag per page that shows investment states, so each of those pages can reload
        // the state list.
        MMKVUtils.put(InvestStateListFragment.REFRESH_KEY, true);
        MMKVUtils.put(CalLilvFragment.KEY_INVEST_STATE_REFRESH, true);
        MMKVUtils.put(CalLixiFragment.INVEST_STATE_REFRESH_KEY, true);
        this.popToBack();
    }

    @Override
    protected void initViews() {
        // Only a nonzero id loads the stored name; otherwise the name field keeps its layout
        // default.
        if(dbId != 0){
            InvestState state = NhllDbUtil.queryInvestState(getContext(), dbId);
            this.binding.etName.setText(state.getName());
        }

        this.binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveState();
            }
        });
    }
}
