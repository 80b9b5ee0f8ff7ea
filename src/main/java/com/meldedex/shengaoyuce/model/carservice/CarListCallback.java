package com.meldedex.shengaoyuce.model.carservice;

/**
 * Actions on a car row: edit the car, delete it (with its list position), open its service records.
 */
public interface CarListCallback {
    void onDelete(int carId, int position);
    void onServiceRecords(int carId);
    void onEdit(int carId);
}
