/*
 * Holds one car's name, number, creation time and two boxed kilometre readings, plus a list of
 * CarServiceItem entries attached later through setItems. carId, name, carNumber and createTime
 * are fixed once built; only items, currentKm and latestKm change through setters.
 */
package com.meldedex.shengaoyuce.model.carservice;

import java.util.List;
import java.util.Objects;

/**
 * Identity is carId alone; name, carNumber, currentKm, latestKm and items are ignored by equals and
 * hashCode.
 */
public class Car {
    private int carId;
    private String name;
    private String carNumber;
    private long createTime;
    /**
     * Boxed so a missing reading can be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer latestKm;
    private Integer currentKm;
    /**
     * setItems stores the caller's list reference, so later changes to that list show through
     * getItems.
     */
    private List<CarServiceItem> items;

    /**
     * latestKm is not set here and stays null until setLatestKm; items stays null until setItems.
     */
    public Car(int carId, String name, String carNumber, long createTime, Integer currentKm){
        this.carId = carId;
        this.name = name;
        this.carNumber = carNumber;
        this.createTime = createTime;
        this.currentKm = currentKm;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public List<CarServiceItem> getItems() {
        return items;
    }

    public Integer getCurrentKm() {
        return currentKm;
    }

    public int getCarId() {
        return carId;
    }

    public String getName() {
        return name;
    }

    public Integer getLatestKm() {
        return latestKm;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setItems(List<CarServiceItem> items) {
        this.items = items;
    }

    public void setCurrentKm(Integer currentKm) {
        this.currentKm = currentKm;
    }

    public void setLatestKm(Integer latestKm) {
        this.latestKm = latestKm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Car with the same carId.
        if (o == null || getClass() != o.getClass()) return false;
        Car car = (Car) o;
        return carId == car.carId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(carId);
    }
}
