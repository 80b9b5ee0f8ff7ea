/*
 * A listener that receives one int id when a unit price entry is clicked.
 */
package com.meldedex.shengaoyuce.model.piecework;

public interface UnitpriceListCallback {
    void onUnitpriceSelected(int clickId);
}
