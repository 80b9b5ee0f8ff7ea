package com.meldedex.shengaoyuce.model.nianhualilv;

public interface InvestListCallback {
    /**
     * Argument order is completed first, then total.
     */
    void onProgress(int completed, int total);
    void onFailure(int code);
}
