/*
 * A settings page for a batch text generator that loads, validates and saves a variable name, a
 * start value, a step, an end value and a separator choice in MMKV under the static keys.
 * initViews copies the stored values, or the defaults, into the inputs. It also builds the
 * two-button separator list and wires the buttons' check listeners. In initListeners, Reset writes
 * every default to both the screen and storage, while Save checks each field in order and writes
 * nothing unless all pass. The radio buttons are not unchecked for us, so the shared
 * selectedButton field tracks the current choice, and the custom separator input is enabled only
 * while the custom button is selected.
 */
package com.meldedex.shengaoyuce.fragment.battext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBattextSetBinding;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

@Page(name = "设置")
public class BatTextSetFragment extends BaseFragment<FragmentBattextSetBinding> {

    //变量名key
    public static String variableNameKey = "battext_bian_liang";
    //变量名 -- 默认值
    public static String defaultVariableName = "#";
    //起始值key
    public static String startNumKey = "battext_start_num";
    //起始值 -- 默认值
    public static int defaultStartNum = 1;
    //递增量key
    public static String stepNumKey = "battext_space_num";
    //递增量 -- 默认值
    public static int defaultStepNum = 1;
    //最终值key
    public static String endNumKey = "battext_end_num";
    //最终值 -- 默认值
    public static int defaultEndNum = 1000;



    //分隔符索引
    //换行
    public static int newLineIndex = 0;
    //自定义
    public static int customSeparatorIndex = 1;
    //分隔符索引key
    public static String separatorIndexKey = "battext_fen_ge_fu_index";
    //分隔符索引默认
    public static int defaultSeparatorIndex = newLineIndex;
    //分隔符自定义字符串
    public static String customSeparatorKey = "battext_fen_ge_fu_custom";
    //默认分隔符
    public static String defaultCustomSeparator = "；";


    /**
     * A button's position in this list is its separator index and its tag. The add order in
     * initViews must keep the newline button at 0 (newLineIndex) and the custom button at 1
     * (customSeparatorIndex).
     */
    List<RadioButton> radioButtons = new ArrayList<>();

    /**
     * @return 标题栏
     */
    @Override
    protected TitleBar createTitleBar() {
        // Returns null, so no title bar is built by this page.
        return null;
    }

    //由于不能用选中监听，只能自己在监听事件中修改选中状态
    CompoundButton selectedButton;



    /**
     * 实例化FragmentViewBinding
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     * @return FragmentViewBinding 实例
     */
    @NonNull
    @Override
    protected FragmentBattextSetBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBattextSetBinding.inflate(inflater, container, false);
    }

    /**
     * 添加按钮、文本、输入框等点击事件
     */
    @Override
    protected void initListeners() {
        // Each default goes to its input and to storage in the same step, so the saved values
        // match the screen at once, without pressing Save.
        binding.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.etVariable.setText(defaultVariableName);
                MMKVUtils.put(variableNameKey,defaultVariableName);
                binding.etStartNum.setText(String.valueOf(defaultStartNum));
                MMKVUtils.put(startNumKey,defaultStartNum);
                binding.etStepNum.setText(String.valueOf(defaultStepNum));
                MMKVUtils.put(stepNumKey,defaultStepNum);
                binding.etEndNum.setText(String.valueOf(defaultEndNum));
                MMKVUtils.put(endNumKey,defaultEndNum);

                binding.etCustomSeparator.setText(defaultCustomSeparator);
                MMKVUtils.put(customSeparatorKey,defaultCustomSeparator);
                // Only the button tagged 0 (newline) ends up checked. If custom was selected,
                // checking newline fires its listener, which unchecks custom, moves selectedButton
                // and disables the custom input, so the later setChecked(false) on custom changes
                // nothing.
                for(RadioButton radioButton : radioButtons)
                {
                    // Tags are set in initViews to each button's list position.
                    int index = (int) radioButton.getTag();
                    if(index == defaultSeparatorIndex)
                    {
                        radioButton.setChecked(true);
                    }
                    else {
                        radioButton.setChecked(false);
                    }
                }
                MMKVUtils.put(separatorIndexKey,defaultSeparatorIndex);


                XToastUtils.success("已恢复到默认值");
            }
        });

        // Checks run in screen order and each failure shows a toast and returns, so storage is
        // written only after every field has passed.
        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String variableName = binding.etVariable.getText().toString();
                // A whitespace-only name counts as empty; the name that passes is stored trimmed.
                if(variableName == null || "".equals(variableName.trim()))
                {
                    XToastUtils.error("请输入变量！");
                    return;
                }

                String start_str = binding.etStartNum.getText().toString();
                if(start_str == null || "".equals(start_str.trim()))
                {
                    XToastUtils.error("请输入起始值！");
                    return;
                }
                Integer start = null;
                try {
                    // Integer.valueOf does not trim, so " 5" passes the blank check but fails
                    // here. Values outside int range, such as "3000000000", are also reported as
                    // not a valid number.
                    start = Integer.valueOf(start_str);
                } catch (NumberFormatException e)
                {
                    XToastUtils.error("起始值不是有效数字！");
                    return;
                }

                String step_str = binding.etStepNum.getText().toString();
                if(step_str == null || "".equals(step_str.trim()))
                {
                    XToastUtils.error("请输入递增量！");
                    return;
                }
                Integer step = null;
                try {
                    step = Integer.valueOf(step_str);
                } catch (NumberFormatException e)
                {
                    XToastUtils.error("递增量不是有效数字！");
                    return;
                }
                // Only zero is rejected; a negative step passes this check.
                if(step == 0)
                {
                    XToastUtils.error("递增量不能为0！");
                    return;
                }

                String end_str = binding.etEndNum.getText().toString();
                if(end_str == null || "".equals(end_str.trim()))
                {
                    XToastUtils.error("请输入最终值！");
                    return;
                }
                Integer end = null;
                try {
                    end = Integer.valueOf(end_str);
                } catch (NumberFormatException e)
                {
                    XToastUtils.error("最终值不是有效数字！");
                    return;
                }


                // Equal bounds are allowed, for example start 5 and end 5; start 6 with end 5 is
                // rejected.
                if(start > end)
                {
                    XToastUtils.error("起始值不能比最终值大！");
                    return;
                }


                String customSeparator = binding.etCustomSeparator.getText().toString();
                // The separator text is required only while its input is enabled, that is, while
                // custom is selected. With newline selected, whatever text is there is still saved
                // below, even if blank.
                if(binding.etCustomSeparator.isEnabled())
                {
                    if(customSeparator == null || "".equals(customSeparator.trim()))
                    {
                        XToastUtils.error("请输入自定义分隔符！");
                        return;
                    }
                }

                MMKVUtils.put(variableNameKey,variableName.trim());
                MMKVUtils.put(startNumKey,start);
                MMKVUtils.put(stepNumKey,step);
                MMKVUtils.put(endNumKey,end);
                // Trimming means a separator made only of spaces is saved as an empty string.
                MMKVUtils.put(customSeparatorKey,customSeparator.trim());
                // Stores the tag of the first checked button. If none is checked, no index is
                // written and the old one stays.
                for(RadioButton radioButton : radioButtons)
                {
                    if(radioButton.isChecked())
                    {
                        int index = (int) radioButton.getTag();
                        MMKVUtils.put(separatorIndexKey,index);
                        break;
                    }
                }
                XToastUtils.success("设置已保存");
            }
        });
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {

        String variableName = MMKVUtils.getString(variableNameKey,defaultVariableName);
        binding.etVariable.setText(variableName);

        int start = MMKVUtils.getInt(startNumKey,defaultStartNum);
        binding.etStartNum.setText(String.valueOf(start));

        int step = MMKVUtils.getInt(stepNumKey,defaultStepNum);
        binding.etStepNum.setText(String.valueOf(step));

        int end = MMKVUtils.getInt(endNumKey,defaultEndNum);
        binding.etEndNum.setText(String.valueOf(end));


        // This value indexes radioButtons directly below, so it must be 0 or 1.
        int separatorIndex = MMKVUtils.getInt(separatorIndexKey,defaultSeparatorIndex);

        // Clearing first keeps a second run of initViews from appending duplicate buttons and
        // shifting the indices.
        radioButtons.clear();
        radioButtons.add(findViewById(R.id.rb_huan_hang));
        radioButtons.add(findViewById(R.id.rb_custom));
        // The stored button is checked before any listener is attached, so no listener fires here.
        // That is why selectedButton and the input state are set by hand.
        selectedButton = radioButtons.get(separatorIndex);
        selectedButton.setChecked(true);
        updateCustomInputState(separatorIndex);
        for(int i=0;i<radioButtons.size();i++)
        {
            RadioButton radioButton = radioButtons.get(i);
            // Tags equal list positions; the listener, Reset and Save read them back as separator
            // indices.
            radioButton.setTag(i);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Uncheck events are ignored, including the one this handler causes when it
                    // unchecks the previous button.
                    if(isChecked == false) return;

                    if(selectedButton != null)
                    {
                        // Unchecking the old button re-enters this listener with isChecked false,
                        // which returns at once.
                        selectedButton.setChecked(false);
                    }
                    selectedButton = buttonView;
                    int index = (int) buttonView.getTag();
                    updateCustomInputState(index);
                }
            });
        }


        String customSeparator = MMKVUtils.getString(customSeparatorKey,defaultCustomSeparator);
        binding.etCustomSeparator.setText(customSeparator);

    }



    //换行时禁用自定义分隔符输入框，自定义时启用
    public void updateCustomInputState(int index)
    {
        // Any index other than 0 or 1 leaves the input's enabled state unchanged.
        if(index == newLineIndex)
        {
            binding.etCustomSeparator.setEnabled(false);
        }
        else if(index == customSeparatorIndex)
        {
            binding.etCustomSeparator.setEnabled(true);
        }
    }





}
