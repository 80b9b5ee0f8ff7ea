/*
 * Edits the name of one weight state and hands it to BmiCalDbUtil for saving. XRouter injection
 * fills dbId from the page arguments in initArgs. initViews then prefills the name field when dbId
 * is non-zero and wires the save button to saveState. After a save attempt, saveState sets the
 * MMKV refresh flag that WeightStateListFragment checks in onResume, then returns to the previous
 * page.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalWeightstateEditBinding;
import com.meldedex.shengaoyuce.model.bmical.WeightState;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

@Page(name = "体重状态编辑")
public class WeightStateEditFragment extends BaseFragment<FragmentBmicalWeightstateEditBinding> {

    /**
     * Record id from the "dbId" argument; 0 means no record is loaded, so the form starts empty.
     */
    @AutoWired
    int dbId;

    @Override
    protected TitleBar createTitleBar() {
        TitleBar b  = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> onBackClicked(v));
        b.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return b;
    }

    private void onBackClicked(View v) {
        popToBack();
    }

    public void saveState(){
        String nameStr = binding.etName.getText().toString();

        // Whitespace-only input counts as empty; the check trims, but the untrimmed text is what
        // gets stored.
        if(nameStr == null || "".equals(nameStr.trim())){
            XToastUtils.error("请输入名称！");
            return;
        }

        WeightState w= new WeightState(dbId, nameStr);
        boolean success = BmiCalDbUtil.saveWeightState(getContext(), w);
        if(success) {
            XToastUtils.success("数据已保存");
        } else {
            XToastUtils.error("数据保存失败");
        }
        // The flag is set whether the save succeeded or failed, so the list reloads from the
        // database on its next resume either way.
        MMKVUtils.put(WeightStateListFragment.refreshKey, true);
        //返回上一个界面
        popToBack();
    }

    @Override
    protected FragmentBmicalWeightstateEditBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalWeightstateEditBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initArgs() {
        // Runs the generated injector that sets dbId; initViews reads dbId, so injection has to
        // happen before it.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {

        if(dbId != 0){
            WeightState weightState = BmiCalDbUtil.findWeightState(getContext(), dbId);
            binding.etName.setText(weightState.getName());
        }

        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();
            }
        });
    }
}
