/*
 * Shows each saved group as a name line plus a one-line summary of its members and their counts,
 * and passes edit and delete presses to the callback given through setCallback.
 */
package com.meldedex.shengaoyuce.adapter.jishu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.jishu.GroupCount;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItem;
import com.meldedex.shengaoyuce.model.jishu.GroupCountListCallback;

import java.util.List;

/**
 * 分组列表的adapter: each row shows a group with its members' counts. The row view's id is the
 * group id; edit calls onEditClick(groupId) and delete calls onDeleteClick(groupId, position).
 */
public class GroupCountListAdapter extends ArrayAdapter<GroupCount> {

    private int layoutResId;
    private GroupCountListCallback callback;

    public GroupCountListAdapter(@NonNull Context context, int resource, @NonNull List<GroupCount> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    public void setCallback(GroupCountListCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final GroupCount groupCount = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        view.setId(groupCount.getGroupId());
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(groupCount.getName());
        // Builds, for members A=3 and B=5, the text "A：3  B：5  ", with a full-width colon and two
        // spaces after each entry.
        StringBuilder members = new StringBuilder();
        for (GroupCountItem item : groupCount.getItems()) {
            members.append(item.getName()).append("：").append(item.getValue()).append("  ");
        }
        TextView tv_items = view.findViewById(R.id.tv_items);
        // trim removes the trailing two spaces, giving "A：3  B：5"; a group with no members shows
        // an empty line.
        tv_items.setText(members.toString().trim());
        TextView tv_edit = view.findViewById(R.id.tv_edit);
        // Edit sends only the group id and delete also sends the row position; both need
        // setCallback to have run before the first tap.
        tv_edit.setOnClickListener(v -> callback.onEditClick(groupCount.getGroupId()));
        TextView tv_del = view.findViewById(R.id.tv_del);
        tv_del.setOnClickListener(v -> callback.onDeleteClick(groupCount.getGroupId(), position));
        return view;
    }
}
