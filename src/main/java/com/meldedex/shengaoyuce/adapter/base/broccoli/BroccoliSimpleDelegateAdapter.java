/*
 * Works like the placeholder recycler adapter, but on a vlayout delegate adapter: rows show
 * Broccoli placeholders for the initial collection and real content once replaceAll is called.
 * replaceAll switches the showContent flag before the superclass replaces the items and notifies,
 * so the rebinds that notification triggers go to bindContent. One Broccoli per item view is kept
 * in a map, so placeholders can be cleared when that view is bound again.
 */
package com.meldedex.shengaoyuce.adapter.base.broccoli;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.meldedex.shengaoyuce.adapter.base.delegate.SimpleDelegateAdapter;
import com.meldedex.shengaoyuce.adapter.base.delegate.XDelegateAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.samlss.broccoli.Broccoli;

public abstract class BroccoliSimpleDelegateAdapter<T> extends SimpleDelegateAdapter<T> {

    private boolean showContent = false;
    private Map<View, Broccoli> broccoliMap = new HashMap<>();

    public BroccoliSimpleDelegateAdapter(int layoutId, LayoutHelper layoutHelper, Collection<T> collection) {
        super(layoutId, layoutHelper, collection);
    }

    @Override
    public XDelegateAdapter replaceAll(Collection<T> data) {
        // Set even when data is null; then the items stay unchanged and nothing is notified, but
        // the next bind still shows content.
        showContent = true;
        return super.replaceAll(data);
    }

    @Override
    protected void bindItem(@NonNull RecyclerViewHolder holder, int position, T data) {
        // A view first bound with placeholders gets the same Broccoli back here, which is what
        // lets removeAllPlaceholders clear them.
        Broccoli broccoli = broccoliMap.get(holder.itemView);
        if (broccoli == null) {
            broccoli = new Broccoli();
            broccoliMap.put(holder.itemView, broccoli);
        }

        if (showContent) {
            //不再显示占位图，显示原布局
            broccoli.removeAllPlaceholders();
            //绑定真实的数据
            bindContent(holder, data, position);
        } else {
            //绑定占位图
            bindPlaceholder(holder, broccoli);
            //显示占位图
            broccoli.show();
        }
    }

    protected abstract void bindContent(RecyclerViewHolder holder, T t, int position);

    protected abstract void bindPlaceholder(RecyclerViewHolder holder, Broccoli broccoli);
}
