package com.meldedex.shengaoyuce.model.bmical;

/**
 * Row events for a person list. Only onUpdate also passes a view id.
 */
public interface PersonListCallback {
    void onUpdate(int item,int viewId);
    void onDelete(int item);
    void onSelect(int item);
}
