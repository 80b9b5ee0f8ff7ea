package com.meldedex.shengaoyuce.model.carservice;

public interface CarServiceItemListCallback {
    /**
     * The item id comes first, then the row position.
     */
    void onDelete(int itemId, int position);
}
