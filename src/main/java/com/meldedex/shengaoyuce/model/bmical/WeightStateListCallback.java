/*
 * Single-method callback that reports a selected list item as an int.
 */
package com.meldedex.shengaoyuce.model.bmical;

public interface WeightStateListCallback {
    void onSelect(int item);
}
