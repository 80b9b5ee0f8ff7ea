// Stand-in for vlayout's DelegateAdapter (com.alibaba.android:vlayout, not served here): only its nested
// Adapter, a RecyclerView adapter that names its LayoutHelper.
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

public class DelegateAdapter {

    private DelegateAdapter() {
    }

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
