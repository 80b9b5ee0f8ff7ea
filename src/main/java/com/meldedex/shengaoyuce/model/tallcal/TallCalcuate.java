package com.meldedex.shengaoyuce.model.tallcal;

import com.meldedex.shengaoyuce.utils.MyUtil;

/**
 * Derives height and weight ranges and midpoints from the two parents' heights as soon as it is
 * built.
 */
public class TallCalcuate {

    private String tallRange;
    private Integer tallLow;
    private Integer tallHigh;
    private String weightRange;
    private Integer weightLow;
    private Integer weightHigh;
    private Integer tallMid;
    private Integer weightMid;

    private Float fatherHeight;
    private Float motherHeight;

    /**
     * A null height throws NullPointerException here, because calculate() unboxes both Floats.
     */
    public TallCalcuate (Float fatherHeight, Float motherHeight) {
        this.fatherHeight = fatherHeight;
        this.motherHeight = motherHeight;

        calculate ();


    }

    /**
     * Example with father 175 and mother 160, before MyUtil.roundToInt: average 167.5; height
     * 171.35 to 181.93; weight 158.185 to 168.765.
     */
    public void calculate () {
        //身高=[1.078×（父身高+母身高）]/2;
        //体重=[0.923×父身高+母身高]/2

        tallLow = MyUtil.roundToInt (((fatherHeight + motherHeight) / 2) * 0.78f + 45.99f - 5.29f);
        // The high and low bounds differ only by the sign of 5.29, so the band is 10.58 wide
        // before MyUtil.roundToInt.
        tallHigh = MyUtil.roundToInt (((fatherHeight + motherHeight) / 2) * 0.78f + 45.99f + 5.29f);
        // The range strings are built from the already converted bounds, joined with " — ".
        tallRange = tallLow + " — " + tallHigh;

        weightLow = MyUtil.roundToInt (((fatherHeight + motherHeight) / 2) * 0.75f + 37.85f - 5.29f);
        weightHigh = MyUtil.roundToInt (((fatherHeight + motherHeight) / 2) * 0.75f + 37.85f + 5.29f);
        weightRange = weightLow + " — " + weightHigh;

        // With 175 and 160 this gives 335 × 1.078 / 2 = 180.565 before MyUtil.roundToInt.
        tallMid = MyUtil.roundToInt (((fatherHeight + motherHeight) * 1.078f) / 2);
        // By precedence only fatherHeight is scaled by 0.923; with 175 and 160 this gives (161.525
        // + 160) / 2 = 160.7625.
        weightMid = MyUtil.roundToInt ((0.923f * fatherHeight + motherHeight) / 2);


    }


    public String getWeightRange () {
        return weightRange;
    }

    public String getTallRange () {
        return tallRange;
    }

    public Integer getWeightMid () {
        return weightMid;
    }

    public Integer getTallMid () {
        return tallMid;
    }
}
