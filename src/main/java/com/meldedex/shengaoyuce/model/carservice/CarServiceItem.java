/*
 * Describes one service item by id and name with two optional intervals, one by mileage and one by
 * time. Name and both intervals can be edited, while itemId is fixed and alone decides equality
 * and hash code.
 */
package com.meldedex.shengaoyuce.model.carservice;

import java.util.Objects;

public class CarServiceItem {

    private int itemId;
    private String name;
    /**
     * Boxed Integer, so null means no interval of this kind; check before unboxing.
     */
    private Integer mileageInterval;
    private Integer timeInterval;

    public CarServiceItem(int itemId, long carId, String name, Integer mileageInterval, Integer timeInterval) {
        this.itemId = itemId;
        this.name = name;
        this.mileageInterval = mileageInterval;
        this.timeInterval = timeInterval;
    }

    public int getItemId() {
        return itemId;
    }

    public Integer getMileageInterval() {
        return mileageInterval;
    }

    public Integer getTimeInterval() {
        return timeInterval;
    }

    public String getName() {
        return name;
    }

    public void setMileageInterval(Integer mileageInterval) {
        this.mileageInterval = mileageInterval;
    }

    public void setTimeInterval(Integer timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CarServiceItem that = (CarServiceItem) o;
        // Only itemId is compared, so an item whose name or intervals were edited still matches
        // its stored copy in a Set or in List.indexOf.
        return itemId == that.itemId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemId);
    }
}
