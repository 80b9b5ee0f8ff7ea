/*
 * Edits four counting options stored in MMKV: initViews fills the controls from the stored values
 * or the defaults, and Save writes all four only after the reset value parses as a long.
 */
package com.meldedex.shengaoyuce.fragment.jishu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentJishuSetBinding;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

/**
 * Counting settings: sound, vibration, counting on a row tap and the value a reset sets. They are
 * stored in MMKV under the keys below, which GroupCountRunFragment reads on every resume.
 */
@Page(name = "计数设置")
public class JishuSetFragment extends BaseFragment<FragmentJishuSetBinding> {
    /**
     * Each key is paired with the default used while it has never been saved; any reader must pass
     * the same default to agree with what this page shows.
     */
    public static String soundKey = "jishu_sound";
    public static boolean soundDefault = true;
    public static String vibrateKey = "jishu_vibrate";
    public static boolean vibrateDefault = true;
    public static String tapCountKey = "jishu_tap_count";
    public static boolean tapCountDefault = false;
    public static String resetValueKey = "jishu_reset_value";
    public static long resetValueDefault = 0L;

    @NonNull
    @Override
    protected FragmentJishuSetBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentJishuSetBinding.inflate(inflater, container, false);
    }

    @Override
    protected TitleBar createTitleBar() {
        // The back arrow in the title bar calls popToBack, leaving without saving.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> popToBack());
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    @Override
    protected void initViews() {
        binding.cbSound.setChecked(MMKVUtils.getBoolean(soundKey, soundDefault));
        binding.cbVibrate.setChecked(MMKVUtils.getBoolean(vibrateKey, vibrateDefault));
        binding.cbTapCount.setChecked(MMKVUtils.getBoolean(tapCountKey, tapCountDefault));
        // The stored long is shown as its decimal text, e.g. 0 as "0", so Long.valueOf can read it
        // back on save.
        binding.etResetValue.setText(String.valueOf(MMKVUtils.getLong(resetValueKey, resetValueDefault)));
    }

    @Override
    protected void initListeners() {
        binding.btnSave.setOnClickListener(v -> {
            long resetValue;
            try {
                // Empty text, letters or a number beyond the long range throw here, and the early
                // return leaves all four stored values unchanged.
                resetValue = Long.valueOf(binding.etResetValue.getText().toString());
            } catch (NumberFormatException e) {
                XToastUtils.error("重置值不是有效数字！");
                return;
            }
            // put picks the MMKV type from the boxed value: isChecked boxes to Boolean, matching
            // the getBoolean reads in initViews.
            MMKVUtils.put(soundKey, binding.cbSound.isChecked());
            MMKVUtils.put(vibrateKey, binding.cbVibrate.isChecked());
            MMKVUtils.put(tapCountKey, binding.cbTapCount.isChecked());
            // resetValue boxes to Long, so put stores it as a long, which getLong in initViews
            // reads back.
            MMKVUtils.put(resetValueKey, resetValue);
            XToastUtils.success("设置已保存");
        });
    }
}
