/*
 * Carries the display state for one service reminder: a title, month and mileage intervals, the
 * date and mileage at which it falls, and three flags for serviced, due by mileage and due by
 * time. It is filled field by field through setters and read back through getters. Nothing here
 * computes the flags or checks them against the other fields.
 */
package com.meldedex.shengaoyuce.model.carservice;

/**
 * There is no constructor: all three flags start false and every boxed field starts null until its
 * setter runs, so callers must null-check remindDate, the intervals and remindMileage.
 */
public class RemindItem {

    private String title;
    /**
     * A Long rather than an Integer, so it can hold values past the int range that the other boxed
     * fields cannot.
     */
    private Long remindDate;
    private Integer monthInterval;
    private Integer mileageInterval;
    private Integer remindMileage;
    private boolean serviced = false;
    /**
     * dueByMileage and dueByTime are independent, so both can be true at once; the explicit false
     * matches the default for boolean fields.
     */
    private boolean dueByMileage = false;
    private boolean dueByTime =false;

    public Integer getMileageInterval() {
        return mileageInterval;
    }

    public Integer getMonthInterval() {
        return monthInterval;
    }

    public String getTitle() {
        return title;
    }

    public Long getRemindDate() {
        return remindDate;
    }

    public Integer getRemindMileage() {
        return remindMileage;
    }

    public boolean isServiced() {
        return serviced;
    }

    public boolean isDueByMileage() {
        return dueByMileage;
    }

    public boolean isDueByTime() {
        return dueByTime;
    }

    public void setServiced(boolean serviced) {
        this.serviced = serviced;
    }

    public void setDueByMileage(boolean dueByMileage) {
        this.dueByMileage = dueByMileage;
    }

    public void setMileageInterval(Integer mileageInterval) {
        this.mileageInterval = mileageInterval;
    }

    public void setMonthInterval(Integer monthInterval) {
        this.monthInterval = monthInterval;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemindDate(Long remindDate) {
        this.remindDate = remindDate;
    }

    public void setRemindMileage(Integer remindMileage) {
        this.remindMileage = remindMileage;
    }

    public void setDueByTime(boolean dueByTime) {
        this.dueByTime = dueByTime;
    }
}
