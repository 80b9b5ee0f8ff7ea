// Stand-in for XUI's BaseTagAdapter (com.xuexiang:xui, not served here): the tags shown by a
// FlowTagLayout; subclasses give the layout, the view holder and how a tag is shown.
package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseTagAdapter<T, H> extends BaseAdapter {

    private final Context context;
    private final List<T> tags = new ArrayList<>();
    private final List<Integer> selectedPositions = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public T getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    public void addTag(T tag) {
        tags.add(tag);
        notifyDataSetChanged();
    }

    /** Positions a FlowTagLayout shows as selected when it (re)lays out the tags. */
    public void setSelectedPositions(Integer... positions) {
        selectedPositions.clear();
        if (positions != null) {
            selectedPositions.addAll(Arrays.asList(positions));
        }
        notifyDataSetChanged();
    }

    boolean isInitSelected(int position) {
        return selectedPositions.contains(position);
    }

    protected abstract H newViewHolder(View convertView);

    protected abstract int getLayoutId();

    protected abstract void convert(H holder, T item, int position);
}
