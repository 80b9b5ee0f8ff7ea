/*
 * Holds one piecework entry that links a Unitprice and a Classes object. It keeps the count and
 * the day's added and deducted amounts as strings, plus a millisecond timestamp, separate year,
 * month and day ints, and a remark. Nothing here keeps the timestamp and the date fields
 * consistent; each value is stored exactly as passed. There are no setters, and equality and
 * hashing depend only on pieceworkId.
 */
package com.meldedex.shengaoyuce.model.piecework;

import java.util.Objects;

public class Piecework {
    private int pieceworkId;
    private Unitprice unitprice;
    private Classes classes;
    private String num;
    private String dayAddMoney;
    private String dayDelMoney;
    private long timemillis;
    private int year;
    private int month;
    private int day;
    private String remark;

    /**
     * Stores each argument as given, with no null checks and no parsing, so num and the money
     * strings are not checked to be numbers.
     */
    public Piecework (int pieceworkId, Unitprice unitprice, Classes classes, String num, String dayAddMoney, String dayDelMoney, long timemillis, int year, int month, int day, String remark) {
        this.pieceworkId = pieceworkId;
        this.unitprice = unitprice;
        this.classes = classes;
        this.num = num;
        this.dayAddMoney = dayAddMoney;
        this.dayDelMoney = dayDelMoney;
        this.timemillis = timemillis;
        this.year = year;
        this.month = month;
        this.day = day;
        this.remark = remark;
    }

    public String getRemark () {
        return remark;
    }

    public Classes getClasses () {
        return classes;
    }

    public int getDay () {
        return day;
    }

    public String getDayAddMoney () {
        return dayAddMoney;
    }


    public String getDayDelMoney () {
        return dayDelMoney;
    }

    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass () != obj.getClass ()) return false;
        Piecework piecework = (Piecework) obj;

        // Only the id is compared, so entries that differ in every other field are equal when
        // their ids match.
        return pieceworkId == piecework.pieceworkId;
    }

    public int getPieceworkId () {
        return pieceworkId;
    }

    public int getMonth () {
        return month;
    }

    public String getNum () {
        return num;
    }

    @Override
    public int hashCode () {
        return Objects.hash (pieceworkId);
    }

    public long getTimemillis () {
        return timemillis;
    }

    public Unitprice getUnitprice () {
        return unitprice;
    }

    public int getYear () {
        return year;
    }

    @Override
    public String toString () {
        // Prints the remark under the label beiZhu, and a null unitprice or classes prints as null
        // through string concatenation.
        return "Piecework{id=" + pieceworkId + ", unitprice=" + unitprice + ", classes=" + classes + ", num='" + num + "', dayAddMoney='" + dayAddMoney + "', dayDelMoney='" + dayDelMoney + "', timemillis=" + timemillis + ", year=" + year + ", month=" + month + ", day=" + day + ", beiZhu='" + remark + "'}";
    }
}
