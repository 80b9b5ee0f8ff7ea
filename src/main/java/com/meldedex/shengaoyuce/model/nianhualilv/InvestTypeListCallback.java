package com.meldedex.shengaoyuce.model.nianhualilv;

/**
 * Reports the typeId of the row whose edit the user confirmed.
 */
public interface InvestTypeListCallback {
    void onEdit(int typeId);
}
