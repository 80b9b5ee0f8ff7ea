/*
 * Binds a list of group members to editable rows and writes each keystroke straight into the
 * backing GroupCountItem objects, so the caller reads the edited values from the same list it
 * passed in.
 */
package com.meldedex.shengaoyuce.adapter.jishu;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItem;

import java.util.List;

/**
 * 分组成员｜可编辑行Adapter: each row edits one member's name and count, written into the item as
 * typed. A count that is not a valid long is stored as null.
 */
public class GroupCountItemListAdapter extends ArrayAdapter<GroupCountItem> {

    private int layoutResId;

    public GroupCountItemListAdapter(@NonNull Context context, int resource, @NonNull List<GroupCountItem> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final GroupCountItem item = getItem(position);
        // A new row is inflated on every call, so the text watchers below are never added twice to
        // one reused view.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        EditText et_name = view.findViewById(R.id.et_name);
        // The text is set before the watcher is attached, so filling the row does not write back
        // into the item.
        et_name.setText(item.getName());
        et_name.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.setName(s.toString());
            }
        });
        EditText et_count = view.findViewById(R.id.et_count);
        et_count.setText(item.getValue() == null ? "" : String.valueOf(item.getValue()));
        et_count.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text or a number beyond the long range throws NumberFormatException,
                    // so clearing the field leaves the value null.
                    item.setValue(Long.valueOf(s.toString()));
                } catch (NumberFormatException e) {
                    item.setValue(null);
                }
            }
        });
        return view;
    }

    /**
     * Empty before- and on-change hooks, so each watcher above only has to supply
     * afterTextChanged.
     */
    private abstract static class AfterTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
