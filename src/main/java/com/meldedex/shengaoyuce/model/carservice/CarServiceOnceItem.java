/*
 * Links one service visit to one service item. It stores the car id, the referenced service item
 * id and a remark, and once their setters run it can also carry the item's display name and a back
 * reference to the owning CarServiceOnce. Through that reference, code holding a single line item
 * can reach the visit's time and reading. itemId alone decides equality and hash code.
 */
package com.meldedex.shengaoyuce.model.carservice;

import java.util.Objects;

public class CarServiceOnceItem {
    private int itemId;
    private long carId;
    /**
     * A long that refers to a CarServiceItem id. setServiceItemId changes it without touching
     * serviceItemName, so a caller changing one should set the other too.
     */
    private long serviceItemId;
    private String remark;
    private String serviceItemName;
    private CarServiceOnce parent;

    /**
     * serviceItemName and parent are not set here and stay null until their setters run.
     */
    public CarServiceOnceItem(int itemId, long carId, long onceId, long serviceItemId, String remark) {
        this.itemId = itemId;
        this.carId = carId;
        this.serviceItemId = serviceItemId;
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public long getCarId() {
        return carId;
    }

    public long getServiceItemId() {
        return serviceItemId;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public CarServiceOnce getParent() {
        return parent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CarServiceOnceItem that = (CarServiceOnceItem) o;
        return itemId == that.itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceItemId(long serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemId);
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }

    public void setParent(CarServiceOnce parent) {
        this.parent = parent;
    }
}
