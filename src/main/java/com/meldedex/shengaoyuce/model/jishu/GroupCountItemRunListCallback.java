package com.meldedex.shengaoyuce.model.jishu;

/**
 * Every method takes total first, then completed, which is the reverse of the other callbacks.
 */
public interface GroupCountItemRunListCallback {
    void onFinish(int total,int completed);
    void onProgress(int total,int completed);
    void onStart(int total,int completed);
}
