/*
 * One weighing of a person, linking a Person, a WeightState, the weight as text, a write time and
 * a note, plus a numeric weight that is set later. Equality uses id alone, as in Person and
 * WeightState.
 */
package com.meldedex.shengaoyuce.model.bmical;

import java.util.Objects;

public class Weight {
    private int id;

    private Person person;

    private WeightState weightState;

    //体重
    private String weightStr;

    //记录时间
    private Long writeTime;

    //备注
    private String beizhu;

    /**
     * Not set by the constructor; it stays null until setWeightValue is called and is kept apart
     * from weightStr.
     */
    private Float weightValue;

    public Weight(int id, Person person, WeightState weightState, String weightStr, Long writeTime, String beizhu) {
        this.id = id;
        this.person = person;
        this.weightState = weightState;
        this.weightStr = weightStr;
        this.writeTime = writeTime;
        this.beizhu = beizhu;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public int getId() {
        return id;
    }

    public Person getPerson() {
        return person;
    }

    /**
     * May return null before setWeightValue runs, so callers that unbox it need a check.
     */
    public Float getWeightValue() {
        return weightValue;
    }

    public WeightState getWeightState() {
        return weightState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Weight weight = (Weight) o;
        // Person and WeightState take no part; only the id decides.
        return id == weight.id;
    }

    public String getWeightStr() {
        return weightStr;
    }

    public Long getWriteTime() {
        return writeTime;
    }

    public void setWeightValue(Float weightValue) {
        this.weightValue = weightValue;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        // Embeds the toString output of Person and WeightState; weightValue is left out.
        return "Weight{" +
                "id=" + id +
                ", person=" + person +
                ", weightState=" + weightState +
                ", weightStr='" + weightStr + '\'' +
                ", writeTime=" + writeTime +
                ", beizhu='" + beizhu + '\'' +
                '}';
    }
}
