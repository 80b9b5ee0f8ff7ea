/*
 * Derives simple-interest figures between two dates. Given principal and end amount, it fills
 * profit, total return rate and annual rate; given principal and annual rate, it fills profit,
 * total return rate and end amount. The constructor runs calculate at once, and any other type
 * value leaves profit and totalReturnRate null.
 */
package com.meldedex.shengaoyuce.model.nianhualilv;

import com.meldedex.shengaoyuce.utils.MyUtil;

public class CalData {
    public static Integer rateCalcType = 1;
    public static Integer interestCalcType = 2;
    int type;
    String startDate;
    String endDate;
    private Double principal; //本金
    private Double endAmount;
    private Double annualRate; //年利率
    private Long days;
    private Double profit;
    private Double totalReturnRate; //收益率

    public CalData(int type, String startDate, String endDate, Double principal, Double endAmount, Double annualRate) {
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        this.principal = principal;
        this.endAmount = endAmount;
        this.annualRate = annualRate;
        calculate();
    }
    public void calculate(){
        // The day count feeds both branches. In rate mode it divides the profit, so a zero span
        // gives an infinite or NaN annual rate, because Double arithmetic does not throw.
        days = MyUtil.daysBetween(startDate, endDate);
        // type is an int, so the Integer constant is unboxed and the match is by value.
        if (type ==  rateCalcType){
            this.profit = MyUtil.roundRate(this.endAmount - this.principal);
            //总收益率算法
            this.totalReturnRate = MyUtil.roundRate((this.profit /  this.principal) * 100);
            // Example: principal 10000, endAmount 10500 and 100 days give profit 500, total rate 5
            // and annual rate 18.25 before MyUtil.roundRate.
            this.annualRate = MyUtil.roundRate((this.profit / this.principal / this.days) * 365 * 100);
        } else if (type == interestCalcType) {
            // Example: principal 10000, annualRate 3.65 and 100 days give profit 100, endAmount
            // 10100 and total rate 1 before MyUtil.roundRate.
            this.profit = MyUtil.roundRate(this.principal * (this.annualRate / 100 / 365) * this.days);
            //总收益率算法
            this.totalReturnRate = MyUtil.roundRate((this.profit /  this.principal) * 100);
            // The end amount uses the rounded profit, so it equals principal plus the shown profit
            // rather than an unrounded total.
            this.endAmount = MyUtil.roundRate(this.principal + this.profit);
        }

    }
    public Double getPrincipal() {
        return this.principal;
    }

    public Double getEndAmount() {
        return this.endAmount;
    }

    public Long getDays() {
        return this.days;
    }

    public Double getProfit() {
        return profit;
    }

    public Double getTotalReturnRate() {
        return totalReturnRate;
    }

    public Double getAnnualRate() {
        return annualRate;
    }


}
