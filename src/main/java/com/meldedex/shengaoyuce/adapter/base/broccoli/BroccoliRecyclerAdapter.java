/*
 * Shows Broccoli placeholders in every row until real data arrives through refresh, then binds
 * real content instead. A single showContent flag, flipped by refresh, decides on each bind which
 * subclass hook runs. A map keyed by row view keeps one Broccoli per recycled view, so
 * placeholders added earlier can be removed later.
 */
package com.meldedex.shengaoyuce.adapter.base.broccoli;

import android.view.View;

import androidx.annotation.NonNull;

import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.samlss.broccoli.Broccoli;

public abstract class BroccoliRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * Starts false and is only ever set to true, so once refresh has run, every later bind shows
     * content, even for an empty collection.
     */
    private boolean showContent;
    /**
     * Keyed by itemView, so a recycled holder gets back the Broccoli that holds its placeholders;
     * entries are never removed.
     */
    private Map<View, Broccoli> broccoliMap = new HashMap<>();

    @Override
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        // Set before super.refresh so the rebinds it triggers bind content.
        showContent = true;
        return super.refresh(collection);
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, T item) {
        Broccoli broccoli = broccoliMap.get(holder.itemView);
        if (broccoli == null) {
            broccoli = new Broccoli();
            broccoliMap.put(holder.itemView, broccoli);
        }

        // removeAllPlaceholders undoes what bindPlaceholder added to this same Broccoli when the
        // view was first bound before any refresh.
        if (showContent) {
            //不再显示占位图，显示原布局
            broccoli.removeAllPlaceholders();
            //绑定真实的数据
            bindContent(holder, item, position);
        } else {
            //绑定占位图
            bindPlaceholder(holder, broccoli);
            //显示占位图
            broccoli.show();
        }
    }

    protected abstract void bindPlaceholder(RecyclerViewHolder holder, Broccoli broccoli);

    protected abstract void bindContent(RecyclerViewHolder holder, T item, int position);
}
