/*
 * Read-only profile of a person, with birthday as a Long and height as a string; equality and
 * hashing use the id field alone.
 */
package com.meldedex.shengaoyuce.model.bmical;

import java.util.Objects;

/**
 * 人员实体类
 */
public class Person {

    //主键
    private int id;

    //姓名
    private String name;

    //出生日期
    private Long birthday;

    //身高
    private String tallStr;

    //性别
    private int sex;

    //备注
    private String beizhu;

    /**
     * No field is checked, so a null name, birthday, tallStr or beizhu is stored as is.
     */
    public Person(int id, String name, Long birthday, String tallStr, int sex, String beizhu) {
        this.id = id;
        this.name = name;
        this.birthday = birthday;
        this.tallStr = tallStr;
        this.sex = sex;
        this.beizhu = beizhu;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public Long getBirthday() {
        return birthday;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Person person = (Person) o;
        // Two Person objects with the same id are equal even if name, birthday or height differ.
        return id == person.id;
    }

    public String getTallStr() {
        return tallStr;
    }

    @Override
    public int hashCode() {
        // Hashes id only, matching equals.
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        // Wraps the strings in single quotes; other values print bare, and nulls print as "null".
        return "Person{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", birthday=" + birthday +
                ", tallStr='" + tallStr + '\'' +
                ", sex=" + sex +
                ", beizhu='" + beizhu + '\'' +
                '}';
    }
}
