package com.meldedex.shengaoyuce.model.carservice;

/**
 * There is no constructor: all three flags start false and every boxed field starts null until its
 * setter runs, so callers must null-check remindDate, the intervals and priority.
 */
public class RemindItem {

    private String title;
    /**
     * Long, so an unset reminder date is null rather than zero.
     */
    private Long remindDate;
    private Integer monthInterval;
    private Integer mileageInterval;
    private Integer priority;
    private boolean enabled = false;
    private boolean repeat = false;
    private boolean done =false;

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

    public Integer getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isDone() {
        return done;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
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

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
