package com.meldedex.shengaoyuce.model.tallcal;

/**
 * Row actions of the baby list: edit, delete (with the row position) and show the height records.
 */
public interface PersonListCallback {
    void editPerson(int personId);
    void deletePerson(int personId, int position);
    void showTallRecord(int personId);
}
