package com.meldedex.shengaoyuce.model.carservice;

import java.util.List;
import java.util.Objects;

/**
 * Identity is carId alone; name, model, amount, status and items are ignored by equals and
 * hashCode.
 */
public class Car {
    private int carId;
    private String name;
    private String model;
    private long createTime;
    private Integer status;
    private Integer amount;
    private List<CarServiceItem> items;

    /**
     * status is not set here and stays null until setStatus; items stays null until setItems.
     */
    public Car(int carId, String name, String model, long createTime, Integer amount){
        this.carId = carId;
        this.name = name;
        this.model = model;
        this.createTime = createTime;
        this.amount = amount;
    }

    public String getModel() {
        return model;
    }

    public List<CarServiceItem> getItems() {
        return items;
    }

    public Integer getAmount() {
        return amount;
    }

    public int getCarId() {
        return carId;
    }

    public String getName() {
        return name;
    }

    public Integer getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the passed list reference, so later edits to that list show through getItems.
     */
    public void setItems(List<CarServiceItem> items) {
        this.items = items;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Car car = (Car) o;
        return carId == car.carId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(carId);
    }
}
