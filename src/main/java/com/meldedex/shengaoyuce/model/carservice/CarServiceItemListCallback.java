package com.meldedex.shengaoyuce.model.carservice;

public interface CarServiceItemListCallback {
    /**
     * The result code comes first, then carId.
     */
    void onResult(int code, int carId);
}
