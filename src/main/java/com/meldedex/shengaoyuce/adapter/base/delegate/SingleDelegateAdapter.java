/*
 * Delegate adapter for exactly one item: the item count is fixed at 1, and a new
 * SingleLayoutHelper is handed to vlayout, which lays the item out on its own. The holder wraps a
 * view inflated from the layout id given at construction. Binding is left to subclasses.
 */
package com.meldedex.shengaoyuce.adapter.base.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

public abstract class SingleDelegateAdapter extends DelegateAdapter.Adapter<RecyclerViewHolder> {

    private int layoutId;

    public SingleDelegateAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        // Constant no matter what data exists, so subclasses need no item list.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    protected View inflateView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false, so the parent supplies layout params while RecyclerView does the
        // attaching.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(inflateView(parent, layoutId));
    }
}
