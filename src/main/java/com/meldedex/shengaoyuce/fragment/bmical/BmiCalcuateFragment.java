/*
 * A BMI input page that reads height in centimetres, weight in kilograms, and sex and age from
 * spinners. On Calculate it validates the inputs, saves a history record through BmiCalDbUtil,
 * then opens the result page with the same values as bundle arguments. A popup from the menu
 * button either clears the inputs or opens the history page. initViews fills the spinner label
 * arrays and builds the popup that the menu button's listener shows.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalCalcuateBinding;
import com.meldedex.shengaoyuce.model.bmical.BmicalHistory;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xutil.display.DensityUtils;

@Page(name = "BMI计算")
public class BmiCalcuateFragment extends BaseFragment<FragmentBmicalCalcuateBinding> {

    /**
     * Never set in this page; when true, onResume logs a line.
     */
    public static boolean DEBUG;

    //男
    public static int maleIndex = 0;
    /**
     * The sex spinner's selected position is stored as sex, and the result page shows 0 as 男 and
     * any other value as 女.
     */
    public static String maleLabel = "男";
    //女
    public static int femaleIndex = 1;
    public static String femaleLabel = "女";


    //清除
    public static int clearMenuIndex = 0;
    //查看历史记录
    public static int historyMenuIndex = 1;
    /**
     * The order here must match clearMenuIndex and historyMenuIndex, because the click handler
     * compares the tapped position with them.
     */
    public static String[] popupMenuItems = new String[]{"清除","查看历史记录"};

    /**
     * @return 标题栏
     */
    @Override
    protected TitleBar createTitleBar() {
        // Returns null, so no title bar is built by this page.
        return null;
    }

    private XUISimplePopup popupMenu;


    /**
     * 实例化FragmentViewBinding
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     * @return FragmentViewBinding 实例
     */
    @NonNull
    @Override
    protected FragmentBmicalCalcuateBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalCalcuateBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume() {
        if(DEBUG){
            Log.e("BmiCalcuateFragment","onResume");
        }
        super.onResume();
    }

    /**
     * 添加按钮、文本、输入框等点击事件
     */
    @Override
    protected void initListeners() {
        binding.btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculateBmi();

            }
        });

        binding.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupMenu is built in initViews by initPopupMenu.
                popupMenu.showDown(v);
            }
        });

    }


    private void initPopupMenu()
    {
        // The popup is 170 dp wide, converted to pixels for the current screen.
        XUISimplePopup popup = new XUISimplePopup<>(getContext(), popupMenuItems);
        popup.create(DensityUtils.dp2px(getContext(), 170), new XUISimplePopup.OnPopupItemClickListener() {
            @Override
            public void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position) {
                if(clearMenuIndex == position)
                {
                    resetInputs();
                }
                else if(historyMenuIndex == position)
                {
                    openNewPage(BmicalHistoryFragment.class);
                }
            }
        });
        popup.setHasDivider(true);

        popupMenu = popup;

    }

    /**
     * Both inputs are checked for blank text, then for a number, then for range, stopping at the
     * first failure with a toast.
     */
    public void calculateBmi()
    {
        String height_str = binding.etHeight.getText().toString();
        if(height_str == null || "".equals(height_str.trim()))
        {
            XToastUtils.error("请输入身高！");
            return;
        }
        Float height = null;
        try {
            height = Float.valueOf(height_str);
        } catch (NumberFormatException e)
        {
            XToastUtils.error("身高不是有效数字！");
            return;
        }
        // The bounds are inclusive: 1 and 300 pass, while 0.5 or 300.5 is rejected.
        if(height < 1 || height > 300)
        {
            XToastUtils.error("身高应在1-300厘米之间！");
            return;
        }


        String weight_str = binding.etWeight.getText().toString();
        if(weight_str == null || "".equals(weight_str.trim()))
        {
            XToastUtils.error("请输入体重！");
            return;
        }
        Float weight = null;
        try {
            weight = Float.valueOf(weight_str);
        } catch (NumberFormatException e)
        {
            XToastUtils.error("体重不是有效数字！");
            return;
        }
        if(weight < 1 || weight > 1000)
        {
            XToastUtils.error("体重应在1-1000公斤之间！");
            return;
        }

        String tall_str = MyUtil.floatToString(height);
        String weight_str0 = MyUtil.floatToString(weight);

        BmicalHistory bmicalHistory;
        // Sex and age are stored as spinner positions. Because ageItems[i] is i, the age position
        // equals the age in years, for example position 30 for 30.
        bmicalHistory = new BmicalHistory(0,System.currentTimeMillis(),tall_str,weight_str0,binding.spinnerSex.getSelectedItemPosition(),binding.spinnerAge.getSelectedItemPosition());

        // The record is saved before the result page opens, so each calculation that passes
        // validation is stored.
        BmiCalDbUtil.saveBmiHistory(getContext(),bmicalHistory);

        // These keys must match the ones the result page's injector reads: title, tall, weight,
        // sex and age.
        Bundle args = new Bundle();
        args.putString("title",MyUtil.formatDateTime(bmicalHistory.getWriteTime()));
        args.putString("tall",bmicalHistory.getTallStr());
        args.putString("weight",bmicalHistory.getWeightStr());
        args.putInt("sex",bmicalHistory.getSex());
        args.putInt("age",bmicalHistory.getAge());


        openPage(PageConfig.getPageInfo(BmiCalcuateResultFragment.class).getName(), args, CoreAnim.slide, true, true);

    }

    public void resetInputs()
    {
        binding.etHeight.setText("");
        binding.etWeight.setText("");
        binding.spinnerSex.setSelection(0);
        // Position 30 is age 30, the same default initViews selects.
        binding.spinnerAge.setSelection(30);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {


        // Labels are placed by maleIndex and femaleIndex, so spinner position 0 is 男 and 1 is 女.
        genderItems[maleIndex] = maleLabel;
        genderItems[femaleIndex] = femaleLabel;
        WidgetUtils.initSpinnerStyle(binding.spinnerSex, genderItems);


        // Fills 151 labels for ages 0 through 150 inclusive; ageItems is sized 151 to match.
        for(int i=0;i <= 150;i++)
        {
            ageItems[i] = "" + i;
        }
        WidgetUtils.initSpinnerStyle(binding.spinnerAge, ageItems);
        // The default selection is position 30, which is age 30.
        binding.spinnerAge.setSelection(30);

        // The popup must exist before the menu button is tapped, because its listener shows
        // popupMenu directly.
        initPopupMenu();

    }


    /**
     * Sized to the label counts: 2 sexes, and 151 ages from 0 through 150.
     */
    String[] genderItems = new String[2];
    String[] ageItems = new String[151];
}
