/*
 * Names one investment state by id. stateId alone decides equality and hash code, so two instances
 * with the same id but different names count as equal. toString prints both fields and is what
 * Invest.toString embeds.
 */
package com.meldedex.shengaoyuce.model.nianhualilv;

import java.util.Objects;

public class InvestState {
    private int stateId;
    private String name;

    public InvestState(int stateId, String name) {
        this.stateId = stateId;
        this.name = name;
    }

    public int getStateId() {
        return stateId;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InvestState that = (InvestState) o;
        return stateId == that.stateId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(stateId);
    }

    @Override
    public String toString() {
        return "InvestState{" +
                "id=" + stateId +
                ", name='" + name + '\'' +
                '}';
    }
}
