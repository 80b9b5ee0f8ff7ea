package com.meldedex.shengaoyuce.model.xueya;

/**
 * One blood pressure reading. An id of 0 means not yet stored; a heart rate of 0 means none given.
 */
public class XueYa {
    private int id;
    private int high;
    private int low;
    private int heartRate;
    private Long time;
    private String notes;

    public XueYa(int id, int high, int low, int heartRate, Long time, String notes) {
        this.id = id;
        this.high = high;
        this.low = low;
        this.heartRate = heartRate;
        this.time = time;
        this.notes = notes;
    }

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public Long getTime() {
        return time;
    }

    public String getNotes() {
        return notes;
    }
}
