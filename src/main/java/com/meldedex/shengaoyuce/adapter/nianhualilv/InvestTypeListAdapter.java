/*
 * Shows investment types as rows, each with a name and with edit and delete controls that both sit
 * behind a confirmation dialog. Confirming delete calls deleteType, which removes the type from
 * the database first. Only if that succeeds does it remove the type from the adapter's list, set
 * the type refresh flags under keys defined by CalLilvFragment and CalLixiFragment, and show a
 * success toast. Confirming edit passes the type id to the InvestTypeListCallback given through
 * setCallback.
 */
package com.meldedex.shengaoyuce.adapter.nianhualilv;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.nianhualilv.CalLilvFragment;
import com.meldedex.shengaoyuce.fragment.nianhualilv.CalLixiFragment;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestType;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestTypeListCallback;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.XToastUtils;
import com.meldedex.shengaoyuce.utils.sqlite.util.NhllDbUtil;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.List;

public class InvestTypeListAdapter extends ArrayAdapter<InvestType> {
    private int layoutResId;
    /**
     * Same list object that was given to the ArrayAdapter superclass, so removing an entry here
     * changes the adapter's contents directly.
     */
    private List<InvestType> types;
    private InvestTypeListCallback callback;
    /**
     * Applied to the name and edit views. TextView.setTextSize(float) reads the 13 set in the
     * constructor as sp.
     */
    private float textSize;

    public InvestTypeListAdapter(@NonNull Context context, int resource, @NonNull List<InvestType> objects) {
        super(context, resource, objects);
        this.textSize = 13;
        layoutResId = resource;
        types = objects;
    }

    /**
     * position must be the index of typeId in types. If the database delete reports failure, only
     * an error toast is shown; the list, the view and the refresh flags stay as they were.
     */
    public void deleteType(int typeId, int position) {
        if (NhllDbUtil.deleteInvestType(getContext(), typeId)) {
            types.remove(position);
            notifyDataSetChanged();
            MMKVUtils.put(CalLilvFragment.KEY_INVEST_TYPE_REFRESH, true);
            MMKVUtils.put(CalLixiFragment.INVEST_TYPE_REFRESH_KEY, true);
            XToastUtils.success("数据已删除！");
        } else {
            XToastUtils.error("数据删除失败！");
        }
    }

    public void setCallback(InvestTypeListCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final InvestType type = getItem(position);
        TableLayout tableLayout;
        // A fresh row is inflated on every call without reusing convertView, so each row's
        // listeners hold its own type and position.
        convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        convertView.setId(type.getTypeId());
        tableLayout = convertView.findViewById(R.id.row_tablelayout);
        // alternate row background colours
        if ((position + 1) % 2 == 0) {
            tableLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            tableLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        TextView tv;
        convertView.findViewById(R.id.image_del)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogLoader.getInstance().showConfirmDialog(getContext(), "提示", "您确定要删除吗？如果此投资类型被使用着，将无法删除哦！", "确定", (dialog, which) -> {
                            // The position comes from when this row was bound. Because deleteType
                            // calls notifyDataSetChanged, the rows are rebuilt and later taps see
                            // updated positions.
                            deleteType(type.getTypeId(), position);
                            dialog.dismiss();
                        }, "取消", (dialog, which) -> dialog.dismiss());
                    }
                });

        tv = convertView.findViewById(R.id.textview_name);
        // The displayed name is passed through MyUtil.truncate with 8 as its limit.
        tv.setText(MyUtil.truncate(type.getName(), 8));
        tv.setTextSize(textSize);

        tv = convertView.findViewById(R.id.textview_edit);
        tv.setTextSize(textSize);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog warns that editing a type that is in use also changes the investment
                // data linked to it.
                DialogLoader.getInstance().showConfirmDialog(getContext(), "提示", "您确定要修改吗？如果此投资类型被使用着，关联的投资数据也会被一起修改哦！", "确定", (dialog, which) -> {
                    // Edit only reports the type id through onEdit. The callback must be set
                    // before any tap.
                    callback.onEdit(type.getTypeId());
                    dialog.dismiss();
                }, "取消", (dialog, which) -> dialog.dismiss());
            }
        });


        return convertView;
    }
}
