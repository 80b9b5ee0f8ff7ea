/*
 * Reports progress as completed of total, then completion, or a failure code.
 */
package com.meldedex.shengaoyuce.model.jishu;

public interface AloneCountListCallback {
   void onProgress(int completed, int total);
   void onComplete(int total);
   void onFailure(int code);
}
