/*
 * Shows one service record for a car as a read-only grouped list. After injection fills carId and
 * carServiceOnceId in initArgs, initViews loads the car, the record and the record's items from
 * the local database and attaches the items to the record. populateList then turns them into two
 * sections. The car and record fields are state shared with populateList, so it must run only
 * after both loads succeed.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentCarserviceCarserviceonceDetailBinding;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnce;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceItem;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.CarServiceDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

import java.util.ArrayList;
import java.util.List;

@Page(name = "保养记录详情")
public class CarServiceOnceDetailFragment extends BaseFragment<FragmentCarserviceCarserviceonceDetailBinding> {

    /**
     * Filled by injection in initArgs from the "carId" argument, which the list page's item click
     * supplies.
     */
    @AutoWired
    int carId;

    /**
     * The record's id, read from the "carServiceOnceId" argument; the list page sets it from the
     * clicked row view's id.
     */
    @AutoWired
    int carServiceOnceId;

    /**
     * Loaded in initViews and read by populateList for the first row's title and detail text.
     */
    private Car car;

    /**
     * Loaded in initViews with its items attached, so populateList can read the date, mileage,
     * remark and items from one object.
     */
    private CarServiceOnce carServiceOnce;

    private void onBackClick(View view) {
        this.popToBack();
    }

    @Override
    protected TitleBar createTitleBar() {
        // The title bar is added to the root view at runtime, and tapping its back control calls
        // onBackClick, which pops this page.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), view -> onBackClick(view));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }


    @NonNull
    @Override
    protected FragmentCarserviceCarserviceonceDetailBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentCarserviceCarserviceonceDetailBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initArgs() {
        // Has to run before initViews, since carId and carServiceOnceId stay 0 until injection
        // copies them from the arguments.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {
        // Both lookups must find a row, because getOnceId below and populateList use the results
        // without a null check.
        car = CarServiceDbUtil.getCar(getContext(), carId);
        carServiceOnce = CarServiceDbUtil.getCarServiceOnce(getContext(), carServiceOnceId);
        // Items are looked up by the record's onceId and attached before populateList, which
        // iterates carServiceOnce.getItems().
        List<CarServiceOnceItem> carServiceOnceItems = CarServiceDbUtil.listCarServiceOnceItems(getContext(), carServiceOnce.getOnceId());
        carServiceOnce.setItems(carServiceOnceItems);

        populateList();
    }

    /**
     * Builds two sections in order: a fixed four-row summary (car, service date, mileage, remark),
     * then one row per service item. The car name is shortened with MyUtil.truncate at 15, and
     * mileage shows as currentKm plus " KM", e.g. 12000 becomes "12000 KM".
     */
    private void populateList() {
        // Rows are created from this view but appear only when a section adds them and that
        // section is attached with addTo.
        XUIGroupListView groupListView = binding.groupListView;

        // car
        XUICommonListItemView itemCar = groupListView.createItemView(MyUtil.truncate(car.getName(), 15));
        itemCar.setOrientation(LinearLayout.HORIZONTAL);
        itemCar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_car));
        itemCar.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemCar.setDetailText(car.getCarNumber());

        // carServiceOnce date
        XUICommonListItemView itemDate = groupListView.createItemView(MyUtil.formatDate(carServiceOnce.getCurrentTime()));
        itemDate.setOrientation(LinearLayout.HORIZONTAL);
        itemDate.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_clock));
        itemDate.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemDate.setDetailText("保养时间");

        // carServiceOnce km
        XUICommonListItemView itemKm = groupListView.createItemView(String.valueOf(carServiceOnce.getCurrentKm()) + " KM");
        itemKm.setOrientation(LinearLayout.HORIZONTAL);
        itemKm.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_km));
        itemKm.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemKm.setDetailText("保养里程");

        // carServiceOnce remark
        XUICommonListItemView itemRemark = groupListView.createItemView(carServiceOnce.getRemark() == null || "".equals(carServiceOnce.getRemark().trim()) ? "无" : carServiceOnce.getRemark());
        // The title above falls back to "无" when the remark is null or only whitespace; otherwise
        // the untrimmed remark is shown.
        itemRemark.setOrientation(LinearLayout.HORIZONTAL);
        itemRemark.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_note));
        itemRemark.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemRemark.setDetailText("保养备注");

        // carServiceOnceItems
        List<XUICommonListItemView> listCarServiceOnceItems = new ArrayList<>();
        // Makes one row per item in the order the list holds them, and an empty item list adds no
        // rows to the second section.
        for (CarServiceOnceItem item : carServiceOnce.getItems()) {
            XUICommonListItemView itemNew = groupListView.createItemView(item.getServiceItemName());
            itemNew.setOrientation(LinearLayout.HORIZONTAL);
            itemNew.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_carservice2));
            itemNew.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);
            // A null or blank remark leaves the detail text empty; otherwise it reads "备注："
            // followed by the untrimmed remark.
            itemNew.setDetailText(item.getRemark() == null || "".equals(item.getRemark().trim()) ? "" : "备注：" + item.getRemark());
            listCarServiceOnceItems.add(itemNew);
        }

        //OnClickListener
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof XUICommonListItemView) {
                }
            }
        };

        // 24dp converted to pixels for the current screen density, used as the left icon width in
        // both sections.
        int topInfoPadding = DensityUtils.dp2px(getContext(), 24);

        XUIGroupListView.Section sectionCarServiceOnce = XUIGroupListView.newSection(getContext());
        sectionCarServiceOnce
                .setUseTitleViewForSectionSpace(true)
                .setTitle("保养记录")
                .setLeftIconSize(topInfoPadding, -2);
        sectionCarServiceOnce.addItemView(itemCar, clickListener);
        sectionCarServiceOnce.addItemView(itemDate, clickListener);
        sectionCarServiceOnce.addItemView(itemKm, clickListener);
        sectionCarServiceOnce.addItemView(itemRemark, clickListener);
        // The summary section is attached first, so it sits above the item section.
        sectionCarServiceOnce.addTo(groupListView);

        XUIGroupListView.Section sectionCarServiceOnceItems = XUIGroupListView.newSection(getContext());
        sectionCarServiceOnceItems
                .setUseTitleViewForSectionSpace(true)
                .setTitle("保养项目列表")
                .setLeftIconSize(topInfoPadding, -2);
        // Item rows join the second section in the same order the loop above built them.
        for (XUICommonListItemView item : listCarServiceOnceItems) {
            sectionCarServiceOnceItems.addItemView(item, clickListener);
        }
        sectionCarServiceOnceItems.addTo(groupListView);
    }
}
