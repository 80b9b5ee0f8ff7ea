/*
 * Records one service visit of a car: the odometer reading, the time and a remark, with the
 * CarServiceOnceItem entries done at that visit attached afterwards through setItems. Only items
 * can change after construction; onceId alone decides equality and the hash code.
 */
package com.meldedex.shengaoyuce.model.carservice;

import java.util.List;
import java.util.Objects;

public class CarServiceOnce {
    private int onceId;
    private long carId;
    /**
     * A primitive int, so a visit's reading can never be null, unlike Car's boxed readings.
     */
    private int currentKm;
    private String remark;
    private long currentTime;
    /**
     * Stays null until setItems runs; getItems returns the same reference that was passed in.
     */
    private List<CarServiceOnceItem> items;

    /**
     * Parameter order puts currentTime before remark, unlike the field order; positional calls
     * must follow it.
     */
    public CarServiceOnce(
            int onceId,
            long carId,
            int currentKm,
            long currentTime,
            String remark
    ) {
        this.onceId = onceId;
        this.carId = carId;
        this.currentKm = currentKm;
        this.currentTime = currentTime;
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public long getCarId() {
        return carId;
    }

    public List<CarServiceOnceItem> getItems() {
        return items;
    }

    public int getCurrentKm() {
        return currentKm;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CarServiceOnce that = (CarServiceOnce) o;
        return onceId == that.onceId;
    }

    public int getOnceId() {
        return onceId;
    }

    public void setItems(List<CarServiceOnceItem> items) {
        this.items = items;
    }

    @Override
    public int hashCode() {
        return Objects.hash(onceId);
    }
}
