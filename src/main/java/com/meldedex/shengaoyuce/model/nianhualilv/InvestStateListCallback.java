package com.meldedex.shengaoyuce.model.nianhualilv;

/**
 * Reports the stateId of the row whose edit the user confirmed.
 */
public interface InvestStateListCallback {
    void onEdit(int stateId);
}
