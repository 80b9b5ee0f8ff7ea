package com.meldedex.shengaoyuce.model.carservice;

/**
 * Reports progress as completed, then total; this interface has no completion callback.
 */
public interface CarServiceOnceListCallback {
    void onProgress(int completed, int total);
    void onFailure(int code);
}
