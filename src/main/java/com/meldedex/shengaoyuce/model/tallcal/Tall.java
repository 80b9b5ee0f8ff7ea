/*
 * Holds one height and weight record for a Person: two result strings, a boxed write time, a
 * remark, and two Float change values that are filled in later through setters. Equality and
 * hashing use only id, so setting the change values or any other field never changes how records
 * compare or hash.
 */
package com.meldedex.shengaoyuce.model.tallcal;

import java.util.Objects;

public class Tall {
    private int id;
    /**
     * A reference to the Person passed in; Person itself compares by personId.
     */
    private Person person;
    /**
     * Not set by the constructor: tallChange and weightChange stay null until their setters are
     * called.
     */
    private Float tallChange;
    private Float weightChange;
    private String tallResult;
    private String weightResult;
    /**
     * This is a boxed Long, so it may be null and getWriteTime can return null.
     */
    private Long writeTime;
    private String remark;


    public Tall (int id, Person person, String tallResult, String weightResult, Long writeTime, String remark) {
        this.id = id;
        this.person = person;
        this.tallResult = tallResult;
        this.weightResult = weightResult;
        this.writeTime = writeTime;
        this.remark = remark;
    }

    public String getRemark () {
        return remark;
    }

    public int getId () {
        return id;
    }

    public Person getPerson () {
        return person;
    }

    public Float getTallChange () {
        return tallChange;
    }

    public Float getWeightChange () {
        return weightChange;
    }

    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass () != obj.getClass ()) return false;
        Tall that = (Tall) obj;

        // Only id is compared; the person, results and change values are ignored.
        return id == that.id;
    }

    public String getTallResult () {
        return tallResult;
    }

    public String getWeightResult () {
        return weightResult;
    }

    public Long getWriteTime () {
        return writeTime;
    }

    @Override
    public int hashCode () {
        return Objects.hash (id);
    }

    /**
     * Also accepts null, which puts the value back in the unset state it has after construction.
     */
    public void setTallChange (Float tallChange) {
        this.tallChange = tallChange;
    }

    public void setWeightChange (Float weightChange) {
        this.weightChange = weightChange;
    }

    /**
     * tallChange and weightChange are left out; the text uses the labels tallStr, weightStr and beizhu.
     */
    @Override
    public String toString () {
        return "Tall{id=" + id + ", person=" + person + ", tallStr='" + tallResult + "', weightStr='" + weightResult + "', writeTime=" + writeTime + ", beizhu='" + remark + "'}";
    }
}
