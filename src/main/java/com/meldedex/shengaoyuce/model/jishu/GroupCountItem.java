/*
 * Holds one member of a counter group with a name and a running value. Both can be edited, while
 * itemId alone decides equality and hash code.
 */
package com.meldedex.shengaoyuce.model.jishu;

import java.util.Objects;

public class GroupCountItem {
    private int itemId;
    private String name;
    /**
     * A boxed Long filled from a primitive long, so it is never null after construction, but
     * setValue accepts null.
     */
    private Long value;

    public GroupCountItem(int itemId, long createTime, String name, long value) {
        this.itemId = itemId;
        this.name = name;
        this.value = value;
    }

    public Long getValue() {
        return value;
    }

    public int getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupCountItem that = (GroupCountItem) o;
        return itemId == that.itemId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemId);
    }
}
