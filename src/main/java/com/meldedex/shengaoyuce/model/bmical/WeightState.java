/*
 * Named state recorded with a weighing and identified by id; name appears in toString but is
 * ignored by equals and hashCode.
 */
package com.meldedex.shengaoyuce.model.bmical;

import java.util.Objects;

/**
 * 称重时状态
 */
public class WeightState {
    private int id;

    private String name;

    public WeightState(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        WeightState that = (WeightState) o;
        // Two states with the same id are equal whatever their names.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Hashes id only, matching equals.
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "WeightState{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
