/*
 * Shows a read-only detail page for one car. initArgs injects carId, and initViews reads carId, so
 * it relies on initArgs having run first. initViews loads the car row and its service items from
 * the database and then calls populateViews. populateViews builds two grouped sections: car info
 * with name, date and mileage, and one row per service item showing its mileage and month
 * intervals.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentCarserviceCarDetailBinding;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItem;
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

/**
 * 车辆详情
 *
 */

@Page(name = "车辆详情")
public class CarDetailFragment extends BaseFragment<FragmentCarserviceCarDetailBinding> {
    /**
     * Filled from the "carId" fragment argument by the injector that initArgs triggers. A
     * missing key reads as 0.
     */
    @AutoWired
    int carId;

    /**
     * Set in initViews before populateViews runs. populateViews reads it without a null check, so
     * this order must hold.
     */
    private Car car;

    //region 生命周期相关
    private void onBackClick(View view) {
        popToBack();
    }

    @Override
    protected TitleBar createTitleBar() {
        // The title bar is added to the root view at runtime rather than taken from the layout,
        // and its back action pops this page.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), view -> onBackClick(view));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    @NonNull
    @Override
    protected FragmentCarserviceCarDetailBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        // Passing false leaves attaching the inflated view to the caller.
        return FragmentCarserviceCarDetailBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initArgs() {
        // Without this call carId stays 0, and initViews would look up car 0.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {
        // The result is used without a null check, so carId must name an existing car row.
        car = CarServiceDbUtil.getCar(getContext(), carId);
        // Service items are loaded by a separate query and attached to the car, because
        // populateViews lists them from car.getItems().
        car.setItems(CarServiceDbUtil.listCarServiceItems(getContext(), carId));
        populateViews();
    }
    //endregion

    private void populateViews() {
        XUIGroupListView xuiGroupListView = binding.groupListView;

        // The name passes through MyUtil.truncate with a limit of 15. The car number is shown beneath
        // it as detail text.
        XUICommonListItemView itemName = xuiGroupListView.createItemView(MyUtil.truncate(car.getName(), 15));
        itemName.setOrientation(XUICommonListItemView.VERTICAL);
        itemName.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_car));
        itemName.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemName.setDetailText(car.getCarNumber());

        // Shows the car's stored create time through MyUtil.formatDate, with 上牌时间 as its detail
        // label.
        XUICommonListItemView itemCreateTime = xuiGroupListView.createItemView(MyUtil.formatDate(car.getCreateTime()));
        itemCreateTime.setOrientation(XUICommonListItemView.VERTICAL);
        itemCreateTime.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_clock));
        itemCreateTime.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemCreateTime.setDetailText("上牌时间");

        // Shows the stored mileage with a unit, e.g. currentKm 12000 gives "12000 KM".
        XUICommonListItemView itemCurrentMileage = xuiGroupListView.createItemView(car.getCurrentKm() + " KM");
        itemCurrentMileage.setOrientation(XUICommonListItemView.VERTICAL);
        itemCurrentMileage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_km));
        itemCurrentMileage.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemCurrentMileage.setDetailText("当前里程");

        // Item views are built here but added later, so the car info section is attached to the
        // list before the service cycle section.
        List<XUICommonListItemView> carServiceCycleItems = new ArrayList<>();
        for (CarServiceItem item : car.getItems()) {
            XUICommonListItemView itemServiceCycle = xuiGroupListView.createItemView(item.getName());
            itemServiceCycle.setOrientation(XUICommonListItemView.VERTICAL);
            itemServiceCycle.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_carservice2));
            itemServiceCycle.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);
            // For example, mileageInterval 5000 and timeInterval 6 give "每5000公里或者6个月保养一次".
            itemServiceCycle.setDetailText("每" + item.getMileageInterval() + "公里或者" + item.getTimeInterval() + "个月保养一次");
            carServiceCycleItems.add(itemServiceCycle);
        }

        View.OnClickListener onClickListener = (v) -> {
            if (v instanceof XUICommonListItemView) {
            }
        };

        // 24dp is converted to pixels for the current density and used as the left icon width in
        // both sections.
        int horizontalPadding = DensityUtils.dp2px(getContext(), 24);

        XUIGroupListView.Section section = XUIGroupListView.newSection(getContext());
        section.setUseTitleViewForSectionSpace(true);
        section.setTitle("车辆信息");
        section.setLeftIconSize(horizontalPadding, -2);
        section.addItemView(itemName, onClickListener);
        section.addItemView(itemCreateTime, onClickListener);
        section.addItemView(itemCurrentMileage, onClickListener);
        // This section is attached before the service cycle section that follows.
        section.addTo(xuiGroupListView);

        XUIGroupListView.Section sectionCarServiceCycle = XUIGroupListView.newSection(getContext());
        sectionCarServiceCycle.setUseTitleViewForSectionSpace(true);
        sectionCarServiceCycle.setTitle("保养周期列表");
        sectionCarServiceCycle.setLeftIconSize(horizontalPadding, -2);

        // There is one row per service item, in the order listCarServiceItems returned them.
        for (XUICommonListItemView item : carServiceCycleItems) {
            sectionCarServiceCycle.addItemView(item, onClickListener);
        }
        sectionCarServiceCycle.addTo(xuiGroupListView);
    }
}
