package com.meldedex.shengaoyuce.model.random;

/**
 * One lot draw. mingdan is the zero-based list index, mode is RandomChouQianFragment.MODE_DECREASE
 * or MODE_REPEAT, belowNum the lots left, and time is epoch milliseconds.
 */
public class HistoryChouQian {
    private int id;
    private int mingdan;
    private int mode;
    private int chouqianNum;
    private Long time;
    private int belowNum;
    private String result;

    public int getId() {
        return id;
    }

    public int getMingdan() {
        return mingdan;
    }

    public int getMode() {
        return mode;
    }

    public int getChouqianNum() {
        return chouqianNum;
    }

    public Long getTime() {
        return time;
    }

    public int getBelowNum() {
        return belowNum;
    }

    public String getResult() {
        return result;
    }
}
