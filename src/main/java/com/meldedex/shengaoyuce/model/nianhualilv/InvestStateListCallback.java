package com.meldedex.shengaoyuce.model.nianhualilv;

/**
 * Only failure is reported, as a code; there is no success callback.
 */
public interface InvestStateListCallback {
    void onFailure(int code);
}
