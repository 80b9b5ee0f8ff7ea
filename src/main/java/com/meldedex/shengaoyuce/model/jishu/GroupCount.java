package com.meldedex.shengaoyuce.model.jishu;

import java.util.List;
import java.util.Objects;

/**
 * Identity is groupId alone; only items and endDate can change after construction.
 */
public class GroupCount {
    private int groupId;
    private String name;
    /**
     * itemCount is stored as passed and is not derived from items, which stays null until
     * setItems.
     */
    private int itemCount;
    private int sortOrder;
    private long beginDate;
    private long endDate;
    private List<GroupCountItem> items;

    public GroupCount(int groupId, String name, int itemCount, int sortOrder, long beginDate, long endDate) {
        this.groupId = groupId;
        this.name = name;
        this.itemCount = itemCount;
        this.sortOrder = sortOrder;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public int getItemCount() {
        return itemCount;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public List<GroupCountItem> getItems() {
        return items;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupCount that = (GroupCount) o;
        return groupId == that.groupId;
    }

    public String getName() {
        return name;
    }

    public long getEndDate() {
        return endDate;
    }

    /**
     * Keeps the passed list reference, so later edits to that list show through getItems.
     */
    public void setItems(List<GroupCountItem> items) {
        this.items = items;
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupId);
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

}
