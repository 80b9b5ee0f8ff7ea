/*
 * A listener with add, edit and delete handlers, each given a position.
 */
package com.meldedex.shengaoyuce.model.piecework;

public interface PieceworkOneDayListCallback {
    void onAddClick(int position);

    void onEditClick(int position);

    void onDeleteClick(int position);
}
