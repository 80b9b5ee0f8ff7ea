package com.meldedex.shengaoyuce.model.xueya;

/**
 * One blood pressure tip in the tip list: id, title and a one-line summary.
 */
public class XueYaTip {
    private int id;
    private String title;
    private String summary;

    public XueYaTip(int id, String title, String summary) {
        this.id = id;
        this.title = title;
        this.summary = summary;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
