package com.meldedex.shengaoyuce.model.nianhualilv;

/**
 * Only failure is reported, as a code; there is no success callback.
 */
public interface InvestTypeListCallback {
    void onFailure(int code);
}
