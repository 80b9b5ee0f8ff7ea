/*
 * A listener that receives the int id of a clicked piecework entry.
 */
package com.meldedex.shengaoyuce.model.piecework;

public interface PieceworkListCallback {
     void onPieceworkSelected(int clickedPieceworkId);
}
