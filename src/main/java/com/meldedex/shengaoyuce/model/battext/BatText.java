package com.meldedex.shengaoyuce.model.battext;

/**
 * One generated batch text: id, creation time in epoch milliseconds and the template used.
 */
public class BatText {
    private int id;
    private Long time;
    private String template;

    public int getId() {
        return id;
    }

    public Long getTime() {
        return time;
    }

    public String getTemplate() {
        return template;
    }
}
