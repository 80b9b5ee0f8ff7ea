package com.meldedex.shengaoyuce.model.nianhualilv;

public interface InvestListCallback {
    /**
     * Delete passes the investment id first, then the row position.
     */
    void onDelete(int investId, int position);
    void onEdit(int investId);
}
