/*
 * Holds the item list for a vlayout delegate adapter and routes RecyclerView callbacks to two
 * subclass hooks. onCreateViewHolder goes to createItemViewHolder, and onBindViewHolder looks up
 * the item by position and passes it to bindItem. addAll, replaceAll and delete change the list
 * and then notify, so changes made to items any other way need their own notify call to keep the
 * counts RecyclerView sees in step.
 */
package com.meldedex.shengaoyuce.adapter.base.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 核心适配器
 */
public abstract class XDelegateAdapter<T, V extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<V> {

    /**
     * The constructor and addAll copy elements into this list, so later changes to the caller's
     * collection do not reach the adapter.
     */
    protected final List<T> items = new ArrayList<>();

    public XDelegateAdapter() {
    }

    public XDelegateAdapter(Collection<T> items) {
        // A null collection leaves the list empty.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @NonNull
    protected abstract V createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void bindItem(@NonNull V holder, int position, T item);

    /**
     * 添加集合数据
     */
    public XDelegateAdapter addAll(Collection<T> dataList) {
        // Null input is ignored and nothing is notified; the adapter is returned either way for
        // chaining.
        if (dataList != null) {
            items.addAll(dataList);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 替换所有数据
     */
    public XDelegateAdapter replaceAll(Collection<T> dataList) {
        if (dataList != null) {
            items.clear();
            items.addAll(dataList);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        bindItem(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 删除数据
     */
    public XDelegateAdapter delete(int position) {
        // The position must be within 0..size-1, or List.remove throws IndexOutOfBoundsException
        // before any notification is sent.
        items.remove(position);
        notifyItemRemoved(position);
        return this;
    }

    /**
     * 加载布局
     */
    protected View inflateItemView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
