/*
 * Runs counting for one stored group. Each member row has minus and plus controls that change its
 * value by the group's subtract or add step, with optional vibration and sound. initArgs injects
 * dbId, and initViews loads the group and its members, prepares the sound pool and wires the row
 * callback. onResume re-reads the settings from MMKV each time, so changes made on the settings
 * page opened from the title bar apply on return. onPause writes all member values back through
 * JishuDbUtil and flags the list page to reload, so counts live only in memory until then.
 */
package com.meldedex.shengaoyuce.fragment.jishu;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.jishu.GroupCountItemRunListAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentJishuGroupRunBinding;
import com.meldedex.shengaoyuce.model.jishu.GroupCount;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItem;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItemRunListCallback;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.JishuDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.ArrayList;
import java.util.List;

@Page(name = "分组计数开始")
public class GroupCountRunFragment extends BaseFragment<FragmentJishuGroupRunBinding> {
    private Vibrator vibrator;
    private SoundPool soundPool;
    /**
     * Ids returned by soundPool.load and passed to play.
     */
    private int addSoundId;
    private int subtractSoundId;

    /**
     * Loaded in initViews. Its steps drive increment and decrement, and its update time is
     * refreshed on every change.
     */
    private GroupCount groupCount;
    private boolean soundEnabled;
    private boolean vibrateEnabled;
    private boolean countOnTap;
    /**
     * Value that every member gets on reset, read from the settings in onResume.
     */
    private long resetValue;

    GroupCountItemRunListAdapter adapter;
    List<GroupCountItem> items = new ArrayList<>();
    @AutoWired
    int dbId;
    ListView listView;

    private void onBackClick(View v) {
        this.popToBack();
    }

    /**
     * Sets every member to resetValue and updates the group's time. For example, with resetValue
     * 0, counts of 7 and -2 both become 0. The values reach the database only in onPause.
     */
    private void resetCounts(DialogInterface dialog, int which) {
        for (GroupCountItem item : this.items) {
            item.setValue(this.resetValue);
        }

        this.groupCount.setUpdateTime(System.currentTimeMillis());

        this.adapter.notifyDataSetChanged();
        XToastUtils.success("计数已重置！");
        dialog.dismiss();
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> this.onBackClick(v));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Settings changed on JishuSetFragment are picked up by onResume when this page shows
        // again.
        titleBar.addAction(new TitleBar.TextAction("计数设置") {
            @Override
            public void performAction(View view) {
                openNewPage(JishuSetFragment.class);
            }
        });

        return titleBar;
    }

    /**
     * Adds the group's add step to the member's long count. For example, a
     * count of 5 with a step of 2 becomes 7.
     */
    public void increment(int position) {
        GroupCountItem item = this.items.get(position);
        int addStep = this.groupCount.getAddStep();
        long itemValue = item.getValue();
        // The int step widens to long before the addition.
        itemValue += addStep;

        // The update time changes only in memory, and onPause persists it.
        this.groupCount.setUpdateTime(System.currentTimeMillis());

        item.setValue(itemValue);
        this.adapter.notifyDataSetChanged();

        if (vibrateEnabled) {
            // Vibrates for 100 ms.
            vibrator.vibrate(100);
        }

        if (soundEnabled) {
            // Plays at full left and right volume, with priority 0, no loop and normal rate.
            soundPool.play(addSoundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Subtracts the group's subtract step. For example, a count of 5 with a step of 3 becomes
     * 2. There is no lower bound, so counts can go negative.
     */
    public void decrement(int position) {
        GroupCountItem item = this.items.get(position);
        int subtractStep = this.groupCount.getSubtractStep();
        long itemValue = item.getValue();
        itemValue -= subtractStep;

        this.groupCount.setUpdateTime(System.currentTimeMillis());

        item.setValue(itemValue);
        this.adapter.notifyDataSetChanged();

        if (vibrateEnabled) {
            vibrator.vibrate(100);
        }

        if (soundEnabled) {
            soundPool.play(subtractSoundId, 1, 1, 0, 0, 1);
        }
    }


    /**
     * Both reset buttons call this method. The reset runs only from the confirm button, and cancel
     * just closes the dialog.
     */
    public void showResetDialog() {
        DialogLoader.getInstance().showConfirmDialog(this.getContext(), "提示", "您确定要将当前分组下的计数全部重置吗？", "确定", (dialog, which) -> {
            resetCounts(dialog, which);
        }, "取消", (dialog, which) -> {
            dialog.dismiss();
        });
    }

    @NonNull
    @Override
    protected FragmentJishuGroupRunBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentJishuGroupRunBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onPause() {
        // The members are reattached before saving so that the stored group carries the current
        // counts. The flag makes the list page reload when it resumes.
        this.groupCount.setItems(this.items);
        JishuDbUtil.saveGroupCount(this.getContext(), this.groupCount);
        MMKVUtils.put(GroupCountListFragment.refreshKey, true);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each setting falls back to JishuSetFragment's default when it has never been saved.
        this.soundEnabled = MMKVUtils.getBoolean(JishuSetFragment.soundKey, JishuSetFragment.soundDefault);
        this.vibrateEnabled = MMKVUtils.getBoolean(JishuSetFragment.vibrateKey, JishuSetFragment.vibrateDefault);
        this.countOnTap = MMKVUtils.getBoolean(JishuSetFragment.tapCountKey, JishuSetFragment.tapCountDefault);
        this.resetValue = MMKVUtils.getLong(JishuSetFragment.resetValueKey, JishuSetFragment.resetValueDefault);

        super.onResume();
    }

    /**
     * The sounds are loaded again in initViews when the view is made anew.
     */
    @Override
    public void onDestroyView() {
        this.soundPool.release();
        super.onDestroyView();
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {
        binding.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog();
            }
        });

        binding.btnResetBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog();
            }
        });

    }

    @Override
    protected void initViews() {
        // The vibrator is a system service and is used only when vibration is enabled.
        this.vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Allows up to 10 sounds at once on the system stream. The last argument is the source
        // quality.
        this.soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // SoundPool loads asynchronously, so a tap made before loading finishes may play nothing.
        this.addSoundId = this.soundPool.load(this.getContext(), R.raw.btn_add, 1);
        this.subtractSoundId = this.soundPool.load(this.getContext(), R.raw.btn_rm, 1);

        // The group and its members come from separate queries on the same dbId. onPause later
        // saves the members back onto this group object.
        this.groupCount = JishuDbUtil.getGroupCount(this.getContext(), this.dbId);
        this.items = JishuDbUtil.getGroupCountItems(this.getContext(), this.dbId);

        binding.tvName.setText(MyUtil.truncate(this.groupCount.getName(), 15));
        this.adapter = new GroupCountItemRunListAdapter(this.getContext(), R.layout.layout_jishu_group_run_list_item, this.items);
        this.listView = findViewById(R.id.list_view);
        this.listView.setAdapter(this.adapter);

        // onMinusClick subtracts and onPlusClick adds. onRowClick adds only when counting on tap is
        // enabled.
        GroupCountItemRunListCallback callback = new GroupCountItemRunListCallback() {

            @Override
            public void onMinusClick(int itemId, int position) {
                decrement(position);
            }

            @Override
            public void onPlusClick(int itemId, int position) {
                increment(position);
            }

            @Override
            public void onRowClick(int itemId, int position) {
                // countOnTap is refreshed in onResume, so this check uses the latest setting.
                if (countOnTap) {
                    increment(position);
                }
            }

        };

        // The adapter reports minus, plus and row taps through this callback, along with the row
        // position.
        adapter.setCallback(callback);
    }
}
