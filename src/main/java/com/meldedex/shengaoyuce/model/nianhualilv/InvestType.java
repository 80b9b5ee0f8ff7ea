/*
 * Names one investment category by id in the same shape as InvestState. typeId alone decides
 * equality and hash code, and toString prints the id and name, which Invest.toString embeds.
 */
package com.meldedex.shengaoyuce.model.nianhualilv;

import java.util.Objects;

public class InvestType {
    private int typeId;
    private String name;

    public InvestType(int typeId, String name) {
        this.typeId = typeId;
        this.name = name;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InvestType that = (InvestType) o;
        // A renamed type still equals its earlier copy because name is not compared.
        return typeId == that.typeId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(typeId);
    }

    @Override
    public String toString() {
        return "InvestType{" +
                "id=" + typeId +
                ", name='" + name + '\'' +
                '}';
    }
}
