/*
 * Shows one stored weight record as a single list section with rows for record time, weight state,
 * weight with a kilogram label, BMI, body-fat rate and note. initArgs fills weightId; initViews
 * loads the Weight, builds a BmiCalcuate from the person's height and weight strings, sex and age
 * at the record's write time, then buildDetailItems creates the rows. The BMI and body-fat rows
 * open BmiCalcuateResultFragment, passing the same inputs in a Bundle.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalWeightDetailBinding;
import com.meldedex.shengaoyuce.model.bmical.BmiCalcuate;
import com.meldedex.shengaoyuce.model.bmical.Weight;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

@Page(name = "体重详情")
public class WeightDetailFragment extends BaseFragment<FragmentBmicalWeightDetailBinding> {
    @AutoWired
    int weightId;
    /**
     * Both this and bmiCalcuate are set in initViews before buildDetailItems, which reads them
     * without null checks.
     */
    private Weight weight;
    BmiCalcuate bmiCalcuate;

    @Override
    protected TitleBar createTitleBar() {
        TitleBar tb = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), this::onBackClick);
        tb.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return tb;
    }

    private void onBackClick(View v) {
        popToBack();
    }

    /**
     * Creates each row from weight and bmiCalcuate, then adds all of them to one section in a
     * fixed order; nothing shows until section.addTo.
     */
    private void buildDetailItems() {
        XUIGroupListView groupListView = binding.groupListView;

        // 1.记录时间
        CharSequence itemTitle = MyUtil.formatDateTime(weight.getWriteTime());
        XUICommonListItemView timeItem = groupListView.createItemView(itemTitle);
        Drawable itemImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_clock);
        timeItem.setImageDrawable(itemImage);
        timeItem.setOrientation(0);
        timeItem.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);

        // 2.体重状态
        itemTitle = weight.getWeightState().getName();
        XUICommonListItemView stateItem = groupListView.createItemView(itemTitle);
        itemImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_person);
        stateItem.setImageDrawable(itemImage);
        stateItem.setDetailText("体重状态");
        stateItem.setOrientation(0);
        stateItem.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);

        // 2.体重
        itemImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_weight2);
        itemTitle = MyUtil.formatWeight(weight.getWeightStr());

        XUICommonListItemView weightItem = groupListView.createItemView(
                itemImage,
                itemTitle,
                null,
                0,
                0);
        // The size is in sp, the unit the single-argument setTextSize uses.
        weightItem.getTextView().setTextSize(45);

        // The label fills the row both ways and is right-aligned and vertically centred, so "（公斤）"
        // sits at the right edge after the large weight value.
        TextView labelWeight = new TextView(getContext());
        labelWeight.setText("（公斤）");
        labelWeight.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        LinearLayout.LayoutParams rightTextLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        weightItem.addView(labelWeight, rightTextLp);

        // 3.BMI
        itemTitle = "BMI : " + bmiCalcuate.getBmi();
        XUICommonListItemView bmiItem = groupListView.createItemView(itemTitle);
        itemImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_bmi);
        bmiItem.setImageDrawable(itemImage);
        bmiItem.setDetailText(bmiCalcuate.getBmiLevel());
        bmiItem.setOrientation(0);
        bmiItem.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // getBmiColor gives a color resource id, resolved here for the level badge behind white
        // text; the body-fat row does the same with getBodyFatColor.
        bmiItem.getDetailTextView().setBackgroundColor(ContextCompat.getColor(getContext(), bmiCalcuate.getBmiColor()));
        bmiItem.getDetailTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        // 4.体脂率
        itemTitle = "体脂率 : " + bmiCalcuate.getBodyFat() + "%";
        XUICommonListItemView fatItem = groupListView.createItemView(itemTitle);
        itemImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_zhifang);
        fatItem.setImageDrawable(itemImage);
        fatItem.setDetailText(bmiCalcuate.getBodyFatLevel());
        fatItem.setOrientation(0);
        fatItem.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        fatItem.getDetailTextView().setBackgroundColor(ContextCompat.getColor(getContext(), bmiCalcuate.getBodyFatColor()));
        fatItem.getDetailTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        // 5.备注
        if (weight.getBeizhu() == null ||
                "".equals(weight.getBeizhu().trim())) {
            itemTitle = "无";
        }
        else {
            itemTitle = weight.getBeizhu();
        }

        itemImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_note);
        XUICommonListItemView noteItem = groupListView.createItemView(
                itemImage,
                itemTitle,
                "备注",
                0,
                0);
        // The note row height is 200 times MyUtil.getFontScale, passed through MyUtil.dp2px. A
        // scale of 1.5 gives 300 before conversion.
        float h = MyUtil.getFontScale(getContext()) * 200;
        noteItem.getLayoutParams().height = MyUtil.dp2px(getContext(), h);

        // 6.1
        View.OnClickListener noActionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof XUICommonListItemView) {
                }
            }
        };

        // 6.2
        View.OnClickListener resultPageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof XUICommonListItemView) {
                    Bundle map = new Bundle();
                    map.putString("title", MyUtil.formatDateTime(weight.getWriteTime()));
                    map.putString("tall",  weight.getPerson().getTallStr());
                    map.putString("weight", weight.getWeightStr());
                    map.putInt("sex", weight.getPerson().getSex());
                    map.putInt("age", MyUtil.calculateAge(weight.getPerson().getBirthday(),
                            weight.getWriteTime()));
                    // The target page is looked up by class and opened by its registered page name
                    // with a slide animation.
                    openPage(PageConfig.getPageInfo(BmiCalcuateResultFragment.class).getName(), map,
                            CoreAnim.slide, true, true);
                }
            }
        };

        // Left icons are 24dp wide, converted to pixels, with wrapped height.
        int dp24 = DensityUtils.dp2px(getContext(), 24);
        XUIGroupListView.Section section = XUIGroupListView.newSection(getContext());
        section.setUseTitleViewForSectionSpace(false);
        section.setLeftIconSize(dp24, ViewGroup.LayoutParams.WRAP_CONTENT);
        section.addItemView(timeItem, noActionListener);
        section.addItemView(stateItem, noActionListener);
        section.addItemView(weightItem, noActionListener);
        section.addItemView(bmiItem, resultPageListener);
        section.addItemView(fatItem, resultPageListener);
        section.addItemView(noteItem, noActionListener);
        section.addTo(groupListView);
    }

    @NonNull
    @Override
    protected FragmentBmicalWeightDetailBinding createBinding(@NonNull LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalWeightDetailBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {
        weight = BmiCalDbUtil.findWeight(getContext(), weightId);
        // Float.valueOf throws NumberFormatException on a non-numeric height or weight string. Age
        // comes from the birthday and the record's write time.
        bmiCalcuate = new BmiCalcuate(
                Float.valueOf(weight.getPerson().getTallStr()),
                Float.valueOf(weight.getWeightStr()),
                weight.getPerson().getSex(),
                MyUtil.calculateAge(weight.getPerson().getBirthday(),
                        weight.getWriteTime()));

        // Runs only after weight and bmiCalcuate are assigned, since every row reads them.
        buildDetailItems();
    }
}
