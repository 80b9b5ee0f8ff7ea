/*
 * Holds a named counter group with its own add and subtract step sizes, creation and update times,
 * and a list of GroupCountItem members attached later through setItems.
 */
package com.meldedex.shengaoyuce.model.jishu;

import java.util.List;
import java.util.Objects;

/**
 * Identity is groupId alone; only items and updateTime can change after construction.
 */
public class GroupCount {
    private int groupId;
    private String name;
    /**
     * Both steps are plain ints fixed at construction; nothing here applies them to member values.
     */
    private int addStep;
    private int subtractStep;
    private long createTime;
    private long updateTime;
    private List<GroupCountItem> items;

    public GroupCount(int groupId, String name, int addStep, int subtractStep, long createTime, long updateTime) {
        this.groupId = groupId;
        this.name = name;
        this.addStep = addStep;
        this.subtractStep = subtractStep;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public int getAddStep() {
        return addStep;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<GroupCountItem> getItems() {
        return items;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getSubtractStep() {
        return subtractStep;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setItems(List<GroupCountItem> items) {
        this.items = items;
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupId);
    }

    /**
     * Only the stored time changes. Nothing here updates it when items change, so callers that
     * edit members must set it themselves to keep it current.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
