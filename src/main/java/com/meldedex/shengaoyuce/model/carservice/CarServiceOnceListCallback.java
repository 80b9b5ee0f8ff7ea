package com.meldedex.shengaoyuce.model.carservice;

/**
 * Actions on a service record row: delete it (with its list position) or edit it.
 */
public interface CarServiceOnceListCallback {
    void onDelete(int onceId, int position);
    void onEdit(int onceId);
}
