/*
 * Holds one investment entry: id, numeric type, name, state and category objects, a remark, buy
 * and end dates as Long values, and buy money, end money and yearly income percent as strings. All
 * fields are set once through the constructor and there are no setters, so changing a field means
 * building a new Invest. investId alone decides equality and hash code.
 */
package com.meldedex.shengaoyuce.model.nianhualilv;

import java.util.Objects;

public class Invest {
    private int investId;
    private int type;
    private String name;
    private InvestState state;
    private InvestType investType;
    private String remark;
    /**
     * Boxed Long, so a missing date can be null; code that unboxes it must check first.
     */
    private Long buyDate;
    /**
     * Money and percent are kept as strings, so any arithmetic needs parsing first, and nothing
     * here checks the text.
     */
    private String buyMoney;
    private Long endDate;
    private String endMoney;
    private String yearIncomePercent;

    public Invest(int investId, int type, String name, InvestState state, InvestType investType, String remark, Long buyDate, String buyMoney, Long endDate, String endMoney, String yearIncomePercent) {
        this.investId = investId;
        this.type = type;
        this.name = name;
        this.state = state;
        this.investType = investType;

        this.remark = remark;

        this.buyDate = buyDate;
        this.buyMoney = buyMoney;
        this.endDate = endDate;
        this.endMoney = endMoney;
        this.yearIncomePercent = yearIncomePercent;
    }

    public String getRemark() {
        return remark;
    }

    public Long getBuyDate() {
        return buyDate;
    }

    public String getBuyMoney() {
        return buyMoney;
    }



    public Long getEndDate() {
        return endDate;
    }

    public String getEndMoney() {
        return endMoney;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Invest invest = (Invest) o;
        return investId == invest.investId;
    }

    @Override
    public String toString() {
        // Prints state and investType through their own toString; a null field shows as the text
        // null rather than throwing.
        return "Invest{" +
                "id=" + investId +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", investState=" + state +
                ", investType=" + investType +
                ", beiZhu='" + remark + '\'' +
                ", buyDate=" + buyDate +
                ", buyMoney='" + buyMoney + '\'' +
                ", endDate=" + endDate +
                ", endMoney='" + endMoney + '\'' +
                ", yearIncomePercent='" + yearIncomePercent + '\'' +
                '}';
    }

    public int getInvestId() {
        return investId;
    }

    public InvestState getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public InvestType getInvestType() {
        return investType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(investId);
    }

    public String getName() {
        return name;
    }
    public String getYearIncomePercent() {
        return yearIncomePercent;
    }
}
