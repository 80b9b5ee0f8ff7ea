package com.meldedex.shengaoyuce.model.bmical;

/**
 * Row events for a person list. Only onDelete also passes the row position.
 */
public interface PersonListCallback {
    void onDelete(int item,int position);
    void onEdit(int item);
    void onSelect(int item);
}
