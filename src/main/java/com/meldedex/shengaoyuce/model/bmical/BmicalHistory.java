/*
 * Read-only record of one saved BMI entry: id, write time, height and weight kept as strings, sex
 * and age. Identity rests on id alone.
 */
package com.meldedex.shengaoyuce.model.bmical;

import java.util.Objects;

public class BmicalHistory {
    //主键
    private int id;

    //记录时间
    private Long writeTime;

    //身高
    private String tallStr;

    //体重
    private String weightStr;

    //性别
    private int sex;

    //年龄
    private int age;

    /**
     * The strings are stored as given, so any parsing of height or weight is left to the reader.
     */
    public BmicalHistory(int id, Long writeTime, String tallStr, String weightStr, int sex, int age) {
        this.id = id;
        this.writeTime = writeTime;
        this.tallStr = tallStr;
        this.weightStr = weightStr;
        this.sex = sex;
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public int getId() {
        return id;
    }

    public int getSex() {
        return sex;
    }

    public String getTallStr() {
        return tallStr;
    }

    public String getWeightStr() {
        return weightStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BmicalHistory bmicalHistory = (BmicalHistory) o;
        // Only id is compared, so two entries with the same id but different measurements are
        // equal.
        return id == bmicalHistory.id;
    }

    public Long getWriteTime() {
        return writeTime;
    }

    @Override
    public int hashCode() {
        // Hashes id alone to stay consistent with equals, so hash-based sets keep one entry per
        // id.
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        // Null strings or a null writeTime print as "null" through string concatenation.
        return "BmicalHistory{" +
                "id=" + id +
                ", writeTime=" + writeTime +
                ", tallStr='" + tallStr + '\'' +
                ", weightStr='" + weightStr + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                '}';
    }
}
