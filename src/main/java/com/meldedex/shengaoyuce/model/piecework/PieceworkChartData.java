/*
 * A mutable chart entry that pairs a fixed text label with two boxed Float values. Setters can
 * replace either value after construction, and because the values are boxed either one may be
 * null, which would throw on unboxing.
 */
package com.meldedex.shengaoyuce.model.piecework;

public class PieceworkChartData {

    private String label;
    private Float firstValue;
    private Float secondValue;

    public PieceworkChartData (String label, Float firstValue, Float secondValue) {
        this.label = label;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public Float getFirstValue () {
        return firstValue;
    }

    public Float getSecondValue () {
        return secondValue;
    }

    public String getLabel () {
        return label;
    }

    public void setFirstValue (Float firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue (Float secondValue) {
        this.secondValue = secondValue;
    }
}
