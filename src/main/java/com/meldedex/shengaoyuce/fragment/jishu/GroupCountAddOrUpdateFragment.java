/*
 * Edits one counting group: its name, an add step, a subtract step and a list of named members
 * with starting values. initArgs injects dbId first, and initViews then either seeds two blank
 * members (dbId 0) or loads the stored group and its members into the form and the list adapter.
 * The adapter shows the items list, which addItem grows in place. saveGroupCount checks the form,
 * writes the group with its members through JishuDbUtil, sets the list page's refresh flag in MMKV
 * and returns to the previous page.
 */
package com.meldedex.shengaoyuce.fragment.jishu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.jishu.GroupCountItemListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentJishuGroupAddOrUpdateBinding;
import com.meldedex.shengaoyuce.model.jishu.GroupCount;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItem;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.JishuDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.util.ArrayList;
import java.util.List;

@Page(name = "分组计数编辑")
public class GroupCountAddOrUpdateFragment extends BaseFragment<FragmentJishuGroupAddOrUpdateBinding>  {
    GroupCountItemListAdapter adapter;
    /**
     * Members shown in the list. initViews hands this same list object to the adapter, so later
     * additions must go into it rather than into a new list, or the adapter would not see them.
     */
    List<GroupCountItem> items = new ArrayList<>();
    /**
     * Filled from the "dbId" fragment argument when initArgs runs the generated injector. It
     * stays 0 when no id was passed.
     */
    @AutoWired
    int dbId;

    private void onBackClick(View v) {
        this.popToBack();
    }

    @Override
    protected TitleBar createTitleBar() {
        // The title bar is added to the root view at runtime, and its back action pops this page.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> this.onBackClick(v));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    /**
     * Appends a blank member (empty name, value 0) and redraws the list. The empty name must be
     * filled in before saveGroupCount accepts the group.
     */
    public void addItem() {
        GroupCountItem groupCountItem = new GroupCountItem(0, 0L, "", 0L);
        this.items.add(groupCountItem);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The checks run in order and stop at the first failure with a toast: name, add step, subtract
     * step, then members. Nothing is written unless every check passes.
     */
    public void saveGroupCount() {
        String name = binding.etName.getText().toString();
        if (name == null || "".equals(name.trim())) {
            XToastUtils.error("请输入分组名称！");
            return;
        }
        int addStep;
        String addStepStr = this.binding.etAddStep.getText().toString();
        if (addStepStr == null || "".equals(addStepStr.trim())) {
            XToastUtils.error("请输入增加步长！");
            return;
        }

        try {
            // The blank check trims but the parse does not, so "5" parses while " 5", "abc" or a
            // value beyond int range raises NumberFormatException. Negative steps such as "-3"
            // pass.
            addStep = Integer.valueOf(addStepStr);
        } catch (NumberFormatException e) {
            XToastUtils.error("增加步长不是有效数字或超范围！");
            return;
        }

        // A step of 0 would leave a count unchanged on every tap of the run page.
        if (addStep == 0) {
            XToastUtils.error("增加步长不能为0！");
            return;
        }

        int subtractStep;
        String subtractStepStr = this.binding.etSubtractStep.getText().toString();
        if (subtractStepStr == null || "".equals(subtractStepStr.trim())) {
            XToastUtils.error("请输入减少步长！");
            return;
        }

        try {
            subtractStep = Integer.valueOf(subtractStepStr);
        } catch (NumberFormatException e) {
            XToastUtils.error("减少步长不是有效数字或超范围！");
            return;
        }

        if (subtractStep == 0) {
            XToastUtils.error("减少步长不能为0！");
            return;
        }

        // With fewer than two members, control falls to the final else, which only shows a toast.
        if (this.items != null && this.items.size() >= 2) {
            for (GroupCountItem item : this.items) {
                String itemName = item.getName();
                if (itemName == null || "".equals(itemName.trim())) {
                    XToastUtils.error("成员列表中有名称未输入！");
                    return;
                }

                // A member is rejected if its name is blank after trimming or its value is null.
                if (item.getValue() == null) {
                    XToastUtils.error("成员列表中有数值未输入或超范围！");
                    return;
                }
            }

            // For a new group (dbId 0) both times are now. For an existing group the stored
            // creation time is kept and only the update time is now.
            Long updated_time = System.currentTimeMillis();
            Long created_time = updated_time;
            if (this.dbId != 0) {
                GroupCount dbGroupCount = JishuDbUtil.getGroupCount(this.getContext(), this.dbId);
                created_time = dbGroupCount.getCreateTime();
                updated_time = System.currentTimeMillis();
            }

            // dbId passes through unchanged: 0 for a new group, otherwise the stored id. The
            // current members are attached before the save.
            GroupCount groupCount = new GroupCount(this.dbId, name, addStep, subtractStep, created_time, updated_time);
            groupCount.setItems(this.items);

            if (JishuDbUtil.saveGroupCount(this.getContext(), groupCount)) {
                XToastUtils.success("数据已保存");
            } else {
                XToastUtils.error("数据保存失败");
            }

            // The flag is set and the page closed whether or not the save succeeded.
            // GroupCountListFragment reloads its first page on resume when it finds the flag true.
            MMKVUtils.put(GroupCountListFragment.refreshKey, true);
            this.popToBack();
        } else {
            XToastUtils.error("请至少添加两个成员！");
        }

    }

    @NonNull
    @Override
    protected FragmentJishuGroupAddOrUpdateBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentJishuGroupAddOrUpdateBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initArgs() {
        // initViews reads dbId, so it depends on this injection having filled it.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {
        binding.btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem();
            }
        });

        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGroupCount();
            }
        });
    }

    @Override
    protected void initViews() {
        // A new group starts with two blank members, the minimum that saveGroupCount accepts.
        if (dbId == 0) {
            this.items = new ArrayList<>();
            GroupCountItem item = new GroupCountItem(0, 0L, "", 0L);
            GroupCountItem item2 = new GroupCountItem(0, 0L, "", 0L);
            this.items.add(item);
            this.items.add(item2);
        } else {
            // When editing, the form is filled from the stored group, and items is replaced by the
            // group's stored members.
            GroupCount groupCount = JishuDbUtil.getGroupCount(this.getContext(), this.dbId);
            binding.etName.setText(groupCount.getName());
            this.binding.etAddStep.setText(String.valueOf(groupCount.getAddStep()));
            this.binding.etSubtractStep.setText(String.valueOf(groupCount.getSubtractStep()));
            this.items = JishuDbUtil.getGroupCountItems(this.getContext(), this.dbId);
        }

        // The adapter is built over whichever items list was chosen above.
        this.adapter = new GroupCountItemListAdapter(this.getContext(), R.layout.layout_jishu_groupcountitem, this.items);
        ((ListView) findViewById(R.id.list_view)).setAdapter(this.adapter);
    }
}
