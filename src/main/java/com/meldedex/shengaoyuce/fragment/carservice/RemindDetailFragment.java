/*
 * Shows one car's details together with the maintenance items that are currently overdue.
 * initViews loads the car and its service items from the database using the injected carId.
 * calculateRemindItems then decides, for each item, whether its time or mileage interval has
 * passed since the item's last service, or since registration if it was never serviced.
 * populateInfoList turns the car fields and the overdue items into two sections of a grouped list.
 * The car field is the shared state: it is filled in initViews, given latestKm by
 * calculateRemindItems and read by populateInfoList.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentCarserviceRemindDetailBinding;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItem;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnce;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceItem;
import com.meldedex.shengaoyuce.model.carservice.RemindItem;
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
 * Opened from the remind list page with a "carId" argument naming the car to show.
 */
@Page(name = "提醒详情")
public class RemindDetailFragment extends BaseFragment<FragmentCarserviceRemindDetailBinding> {
    /**
     * Holds a remind item for every service item of the car, due or not; populateInfoList does the
     * filtering.
     */
    List<RemindItem> remindItems;


    private void onBackClick(View view) {
        popToBack();
    }

    @Override
    protected TitleBar createTitleBar() {
        // The title bar is inserted into the root view with the page title, and its back action
        // pops this fragment.
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), this::onBackClick);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    @NonNull
    @Override
    protected FragmentCarserviceRemindDetailBinding createBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        return FragmentCarserviceRemindDetailBinding.inflate(inflater, viewGroup, false);
    }
    @Override
    protected void initArgs() {
        //注入路由服务
        XRouter.getInstance().inject(this);
    }
    /**
     * Filled from the "carId" argument by XRouter injection before initViews reads it.
     */
    @AutoWired
    int carId;
    /**
     * Loaded in initViews with its service items attached, so later steps can read car.getItems()
     * without another query.
     */
    private Car car;

    /**
     * Items must be attached before calculateRemindItems, which iterates car.getItems().
     * calculateRemindItems also sets car latestKm, which populateInfoList shows, so it must run
     * first.
     */
    @Override
    protected void initViews() {
        car = CarServiceDbUtil.getCar(getContext(), carId);
        car.setItems(CarServiceDbUtil.listCarServiceItems(getContext(), carId));
        remindItems = calculateRemindItems();

        populateInfoList();
    }



    /**
     * Builds three vehicle rows and one row per overdue item, then adds a "车辆信息" section and a
     * "保养提醒列表" section to the group list, in that order.
     */
    private void populateInfoList() {
        XUIGroupListView mGroupListView = binding.groupListView;
        //车辆信息
        XUICommonListItemView aboutItem1 = mGroupListView.createItemView(MyUtil.truncate(car.getName(), 15));
        aboutItem1.setOrientation(0);
        aboutItem1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_car));
        aboutItem1.setAccessoryType(0);
        aboutItem1.setDetailText(car.getCarNumber());

        XUICommonListItemView aboutItem2 = mGroupListView.createItemView(MyUtil.formatDate(car.getCreateTime()));
        aboutItem2.setOrientation(0);
        aboutItem2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_clock));
        aboutItem2.setAccessoryType(0);
        aboutItem2.setDetailText("上牌时间");

        // latestKm holds the current mileage that calculateRemindItems stored.
        XUICommonListItemView aboutItem3 = mGroupListView.createItemView(car.getLatestKm() + " KM");
        aboutItem3.setOrientation(0);
        aboutItem3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_km));
        aboutItem3.setAccessoryType(0);
        aboutItem3.setDetailText("最新里程");

//       保养提醒列表

        List<XUICommonListItemView> remindList = new ArrayList<>();
        for (RemindItem item:remindItems) {
            // Only overdue items are listed, by time or by mileage.
            if(!item.isDueByTime()&&!item.isDueByMileage()) continue;
            // The row title shows the item name followed by both intervals, e.g.
            // "机油（每5000公里或6个月保养一次）" for a 5000 km / 6 month item.
            XUICommonListItemView listItem = mGroupListView.createItemView(item.getTitle()+"（每"+item.getMileageInterval()+"公里或"+item.getMonthInterval()+"个月保养一次）");
            listItem.getTextView().setTextSize(13);
            listItem.getDetailTextView().setTextSize(13);
            listItem.setOrientation(0);
            listItem.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_carservice2));
            listItem.setAccessoryType(0);
            // Row height grows with the system font scale so the two-line detail text fits, e.g. a
            // scale of 1.2 gives 120dp converted to pixels.
            listItem.getLayoutParams().height = MyUtil.dp2px(getContext(), MyUtil.getFontScale(getContext())*100);
            // Both sentences are appended when an item is due by mileage and by time, so the
            // detail can hold two reasons.
            String detailText ="";

            // Not serviced means the item has no service record, so it is measured from the car's
            // registration time and current mileage.
            if(!item.isServiced()) {
                detailText+="该项目还未曾保养过，";
                // For never-serviced items remindMileage is the current mileage and remindDate is
                // the registration time, as set in calculateRemindItems.
                if(item.isDueByMileage()) detailText+="依据最新里程"+item.getRemindMileage()+"KM该保养了。";
                if(item.isDueByTime()) detailText+="依据上牌时间"+MyUtil.formatDate(item.getRemindDate())+"该保养了。";
            }else {
                detailText+="";
                // For serviced items the same fields hold the mileage and time of the last service
                // record containing this item.
                if(item.isDueByMileage()) detailText+="依据上次保养里程"+item.getRemindMileage()+"KM该保养了。";
                if(item.isDueByTime())  detailText+="依据上次保养时间"+MyUtil.formatDate(item.getRemindDate())+"该保养了。";
            }

            listItem.setDetailText(detailText);
            remindList.add(listItem);
        }



        View.OnClickListener onClickListener = v -> {
            if (v instanceof XUICommonListItemView) {
            }
        };

        // Left icons are 24dp, converted to pixels once and shared by both sections.
        int size = DensityUtils.dp2px(getContext(), 24);
        XUIGroupListView.Section section = XUIGroupListView.newSection(getContext());

        section.setUseTitleViewForSectionSpace(true);
        section.setTitle("车辆信息");
        section.setLeftIconSize(size, -2);
        section.addItemView(aboutItem1, onClickListener);
        section.addItemView(aboutItem2, onClickListener);
        section.addItemView(aboutItem3, onClickListener);
        section.addTo(mGroupListView);


        //保养提醒列表
        XUIGroupListView.Section section2 = XUIGroupListView.newSection(getContext());

        section2.setUseTitleViewForSectionSpace(true);
        section2.setTitle("保养提醒列表");
        section2.setLeftIconSize(size, -2);
        for (XUICommonListItemView item:remindList) {
            section2.addItemView(item, onClickListener);
        }
        section2.addTo(mGroupListView);
    }

    /**
     * Builds one RemindItem per service item of the car, overdue or not. As a side effect, it
     * stores the current mileage in car latestKm.
     */
    public List<RemindItem> calculateRemindItems(){
        List<RemindItem> remindList = new ArrayList<>();
        // Registration time is the time baseline for any item that has never been serviced.
        Long createTime = car.getCreateTime();

        // 最新一笔保养数据
        CarServiceOnce recentOnce = CarServiceDbUtil.getLatestCarServiceOnce(getContext(), car.getCarId());
        Integer currentMileage = null;

        if(null!=recentOnce) {
            // Current mileage is the larger of the latest service record's reading and the car's
            // own currentKm. For example, a record at 12000 and a currentKm of 10000 give 12000.
            currentMileage = recentOnce.getCurrentKm() > car.getCurrentKm() ?
                    recentOnce.getCurrentKm() : car.getCurrentKm();
        }else{
            currentMileage = car.getCurrentKm();
        }
        car.setLatestKm(currentMileage);

        // Each service item is checked separately; one RemindItem is added per item whatever the
        // outcome.
        for (CarServiceItem carServiceItem :
                car.getItems()) {
            Integer mileageInterval = carServiceItem.getMileageInterval();
            Integer monthInterval = carServiceItem.getTimeInterval();

            CarServiceOnceItem recentCarServiceOnceItem = CarServiceDbUtil.getLatestCarServiceOnceItem
                    (getContext(),
                            car.getCarId(),
                            carServiceItem.getItemId());
            // No service entry for this item means it has never been serviced.
            if(null == recentCarServiceOnceItem){
                RemindItem remindItem = new RemindItem();
                remindItem.setTitle(carServiceItem.getName());
                remindItem.setMileageInterval(carServiceItem.getMileageInterval());
                remindItem.setMonthInterval(carServiceItem.getTimeInterval());
                remindItem.setServiced(false);
                remindItem.setRemindDate(createTime);
                remindItem.setRemindMileage(currentMileage);

                // 比较月数
                long timeInterval = MyUtil.monthsToMillis(monthInterval);

                if(System.currentTimeMillis()-createTime>timeInterval){
                    remindItem.setDueByTime(true);
                }
                // Never-serviced mileage is counted from zero, so a current mileage of 6000
                // against a 5000 interval is due, while exactly 5000 is not.
                if(currentMileage>mileageInterval){
                    remindItem.setDueByMileage(true);
                }
                remindList.add(remindItem);
            }else {
                 // recentOnce is reused for the record that holds this item's latest entry;
                 // currentMileage was already fixed above, so this does not change it.
                 recentOnce = recentCarServiceOnceItem.getParent();
                 Long recentDate = recentOnce.getCurrentTime();
                Integer recentMileage = recentOnce.getCurrentKm();

                RemindItem remindItem = new RemindItem();
                remindItem.setTitle(carServiceItem.getName());
                remindItem.setMileageInterval(carServiceItem.getMileageInterval());
                remindItem.setMonthInterval(carServiceItem.getTimeInterval());
                remindItem.setServiced(true);
                remindItem.setRemindDate(recentDate);
                remindItem.setRemindMileage(recentMileage);

                // 比较月数
                long timeInterval = MyUtil.monthsToMillis(monthInterval);
                // Time since this item's last service, not since registration, is compared against
                // the interval.
                if(System.currentTimeMillis()-recentDate>timeInterval){
                    remindItem.setDueByTime(true);
                }

                // Mileage since the last service is compared, e.g. last service at 10000, current
                // 15500, interval 5000 gives 5500 > 5000, so it is due.
                if(currentMileage-recentMileage>mileageInterval){
                    remindItem.setDueByMileage(true);
                }
                remindList.add(remindItem);
            }
        }
        return  remindList;
    }
}
