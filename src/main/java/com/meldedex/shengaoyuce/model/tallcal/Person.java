/*
 * A record of a person with an int id, a name, a boxed Long birthday, an int sex code and a
 * remark, exposed through getters only. Identity is the id alone: equals and hashCode ignore every
 * other field, so two instances with the same id compare equal even when their names differ.
 */
package com.meldedex.shengaoyuce.model.tallcal;

import java.util.Objects;

public class Person {
    private int personId;
    private String name;
    /**
     * This is boxed, so it can be null, and unboxing a null value to long throws
     * NullPointerException.
     */
    private Long birthday;
    private int sex;
    private String remark;

    public Person (int personId, String name, Long birthday, int sex, String remark) {
        this.personId = personId;
        this.name = name;
        this.birthday = birthday;
        this.sex = sex;
        this.remark = remark;
    }

    public String getRemark () {
        return remark;
    }

    public Long getBirthday () {
        return birthday;
    }

    public int getPersonId () {
        return personId;
    }

    public String getName () {
        return name;
    }

    public int getSex () {
        return sex;
    }

    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass () != obj.getClass ()) return false;
        Person person = (Person) obj;

        return personId == person.personId;
    }

    @Override
    public int hashCode () {
        return Objects.hash (personId);
    }

    @Override
    public String toString () {
        // Prints the remark under the label beizhu.
        return "Person{id=" + personId + ", name='" + name + "', birthday=" + birthday + ", sex=" + sex + ", beizhu='" + remark + "'}";
    }
}
