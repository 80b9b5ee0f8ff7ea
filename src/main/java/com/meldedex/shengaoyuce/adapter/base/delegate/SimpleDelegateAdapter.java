/*
 * Serves one layout id for every view type and hands vlayout the LayoutHelper given at
 * construction, so all items are placed with that same helper.
 */
package com.meldedex.shengaoyuce.adapter.base.delegate;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.Collection;

public abstract class SimpleDelegateAdapter<T> extends BaseDelegateAdapter<T> {

    private int layoutId;
    private LayoutHelper layoutHelper;

    public SimpleDelegateAdapter(int layoutId, LayoutHelper layoutHelper, Collection<T> items) {
        super(items);
        this.layoutId = layoutId;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the same instance on every call rather than creating a new one.
        return layoutHelper;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layoutId;
    }

}
