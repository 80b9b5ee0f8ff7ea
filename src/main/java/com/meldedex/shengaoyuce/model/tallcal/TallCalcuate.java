package com.meldedex.shengaoyuce.model.tallcal;

import com.meldedex.shengaoyuce.utils.MyUtil;

/**
 * Derives a boy's and a girl's height by two formulas from the parents' heights as soon as it is
 * built.
 */
public class TallCalcuate {

    private String firstBoyTall;
    private Integer boyTallLow;
    private Integer boyTallHigh;
    private String firstGirlTall;
    private Integer girlTallLow;
    private Integer girlTallHigh;
    private Integer secondBoyTall;
    private Integer secondGirlTall;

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
     * Example with father 175 and mother 160, before MyUtil.roundToInt: average 167.5; boy
     * 171.35 to 181.93; girl 158.185 to 168.765.
     */
    public void calculate () {
        //男孩身高=[1.078×（父身高+母身高）]/2;
        //女孩身高=[0.923×父身高+母身高]/2

        boyTallLow = MyUtil.roundToInt (((fatherHeight + motherHeight) / 2) * 0.78f + 45.99f - 5.29f);
        // The high and low bounds differ only by the sign of 5.29, so the band is 10.58 wide
        // before MyUtil.roundToInt.
        boyTallHigh = MyUtil.roundToInt (((fatherHeight + motherHeight) / 2) * 0.78f + 45.99f + 5.29f);
        // The range strings are built from the already converted bounds, joined with " — ".
        firstBoyTall = boyTallLow + " — " + boyTallHigh;

        girlTallLow = MyUtil.roundToInt (((fatherHeight + motherHeight) / 2) * 0.75f + 37.85f - 5.29f);
        girlTallHigh = MyUtil.roundToInt (((fatherHeight + motherHeight) / 2) * 0.75f + 37.85f + 5.29f);
        firstGirlTall = girlTallLow + " — " + girlTallHigh;

        // With 175 and 160 this gives 335 × 1.078 / 2 = 180.565 before MyUtil.roundToInt.
        secondBoyTall = MyUtil.roundToInt (((fatherHeight + motherHeight) * 1.078f) / 2);
        // By precedence only fatherHeight is scaled by 0.923; with 175 and 160 this gives (161.525
        // + 160) / 2 = 160.7625.
        secondGirlTall = MyUtil.roundToInt ((0.923f * fatherHeight + motherHeight) / 2);


    }


    public String getFirstGirlTall () {
        return firstGirlTall;
    }

    public String getFirstBoyTall () {
        return firstBoyTall;
    }

    public Integer getSecondGirlTall () {
        return secondGirlTall;
    }

    public Integer getSecondBoyTall () {
        return secondBoyTall;
    }
}
