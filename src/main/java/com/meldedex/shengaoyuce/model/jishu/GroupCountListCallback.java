package com.meldedex.shengaoyuce.model.jishu;

public interface GroupCountListCallback {
    /**
     * Argument order is group id first, then row position.
     */
    void onDeleteClick(int groupId, int position);
    void onEditClick(int groupId);
}
