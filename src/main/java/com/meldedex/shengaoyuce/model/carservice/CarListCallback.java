package com.meldedex.shengaoyuce.model.carservice;

/**
 * Progress arrives as completed, then total; failure carries only a code.
 */
public interface CarListCallback {
    void onProgress(int completed, int total);
    void onComplete(int totalLoadedCount);
    void onFailure(int code);
}
