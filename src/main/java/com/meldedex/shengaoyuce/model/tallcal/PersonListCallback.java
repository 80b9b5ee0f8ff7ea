package com.meldedex.shengaoyuce.model.tallcal;

/**
 * Each method receives tallRange values as int, with the old and new values on change.
 */
public interface PersonListCallback {
    void onPersonAdded(int tallRange);
    void onPersonChanged(int oldTallRange, int newTallRange);
    void onPersonRemoved(int tallRange);
}
