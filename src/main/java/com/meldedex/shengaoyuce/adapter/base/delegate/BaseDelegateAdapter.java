/*
 * Fixes the holder type to RecyclerViewHolder and builds each holder by inflating the layout that
 * a subclass returns for the view type.
 */
package com.meldedex.shengaoyuce.adapter.base.delegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Collection;

/**
 * 基类适配器
 */
public abstract class BaseDelegateAdapter<T> extends XDelegateAdapter<T, RecyclerViewHolder> {


    public BaseDelegateAdapter() {

    }

    public BaseDelegateAdapter(Collection<T> items) {
        super(items);
    }


    @Override
    @NonNull
    protected RecyclerViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflateItemView uses the parent only for layout params and does not attach, because
        // RecyclerView adds the view itself.
        return new RecyclerViewHolder(inflateItemView(parent, getLayoutId(viewType)));
    }

    protected abstract int getLayoutId(int viewType);
}
