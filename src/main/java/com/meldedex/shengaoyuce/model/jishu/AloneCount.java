/*
 * Holds one saved calculation record: a name, a term given as separate year and month counts,
 * principal, interest, end amount and tax as long values, and a remark. All fields come from the
 * constructor, and only interest and tax can be replaced later.
 */
package com.meldedex.shengaoyuce.model.jishu;

import java.util.Objects;

public class AloneCount {
    private int recordId;
    private String name;
    private int yearCount;
    /**
     * Kept apart from yearCount and never combined with it here.
     */
    private int monthCount;
    private long principal;
    private long interest = 0;
    private long endAmount;
    private long tax;
    private String remark;

    public AloneCount(int recordId, String name, int yearCount, int monthCount, long principal, long interest, long endAmount, long tax, String remark) {
        this.recordId = recordId;
        this.name = name;
        this.yearCount = yearCount;
        this.monthCount = monthCount;
        this.principal = principal;
        this.interest = interest;
        this.endAmount = endAmount;
        this.tax = tax;
        this.remark = remark;
    }

    public int getYearCount() {
        return yearCount;
    }

    public long getEndAmount() {
        return endAmount;
    }

    public String getRemark() {
        return remark;
    }

    public long getInterest() {
        return interest;
    }

    public int getRecordId() {
        return recordId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AloneCount that = (AloneCount) o;
        // Only recordId is compared, so a record whose interest or tax was changed through the
        // setters still equals its stored copy.
        return recordId == that.recordId;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public long getPrincipal() {
        return principal;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(recordId);
    }

    public long getTax() {
        return tax;
    }

    /**
     * Changes interest only; endAmount and tax are not recomputed, so the caller must keep them
     * consistent.
     */
    public void setInterest(long interest) {
        this.interest = interest;
    }

    public void setTax(long tax) {
        this.tax = tax;
    }
}
