/*
 * A one-method listener that receives the int id of a clicked class entry.
 */
package com.meldedex.shengaoyuce.model.piecework;

public interface ClassesListCallback {
     void onClassSelected(int clickedClassId);
}
