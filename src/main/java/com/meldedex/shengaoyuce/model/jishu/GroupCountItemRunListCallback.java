package com.meldedex.shengaoyuce.model.jishu;

/**
 * Every method takes the member id first, then the row position.
 */
public interface GroupCountItemRunListCallback {
    void onRowClick(int itemId,int position);
    void onPlusClick(int itemId,int position);
    void onMinusClick(int itemId,int position);
}
