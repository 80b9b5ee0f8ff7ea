package com.meldedex.shengaoyuce.model.random;

/**
 * One random-number draw. mode is RandomNumberFragment.MODE_NO_REPEAT or MODE_REPEAT, sortType is
 * SORT_NONE, SORT_ASC or SORT_DESC, and time is epoch milliseconds.
 */
public class HistoryNumber {
    private int id;
    private int min;
    private int max;
    private int mode;
    private int numberNum;
    private Long time;
    private int sortType;
    private String result;

    public int getId() {
        return id;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getMode() {
        return mode;
    }

    public int getNumberNum() {
        return numberNum;
    }

    public Long getTime() {
        return time;
    }

    public int getSortType() {
        return sortType;
    }

    public String getResult() {
        return result;
    }
}
