package com.meldedex.shengaoyuce.model.jishu;

public interface GroupCountListCallback {
    /**
     * Argument order is completed first, then total.
     */
    void onProgress(int completed, int total);
    void onFailure(int code);
}
