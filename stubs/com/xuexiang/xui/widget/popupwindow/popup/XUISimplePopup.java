// Stand-in for XUI's XUISimplePopup (com.xuexiang:xui, not served here): a PopupWindow with a ListView
// of the given titles; a click calls OnPopupItemClickListener and closes the popup.
package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class XUISimplePopup<T extends XUISimplePopup> {

    private final Context context;
    private final XUISimpleAdapter adapter;
    private ListView listView;
    private PopupWindow popupWindow;
    private int maxHeight;
    private boolean hasDivider;

    public XUISimplePopup(Context context, String[] items) {
        this.context = context;
        List<AdapterItem> list = new ArrayList<>();
        if (items != null) {
            for (String item : items) {
                list.add(new AdapterItem(item));
            }
        }
        this.adapter = new XUISimpleAdapter(context, list);
    }

    @SuppressWarnings("unchecked")
    public T create(int maxHeight, final OnPopupItemClickListener listener) {
        this.maxHeight = maxHeight;
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(adapter, adapter.getItem(position), position);
                }
                dismiss();
            }
        });
        applyDivider();
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(8 * context.getResources().getDisplayMetrics().density);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
        applyDivider();
        return (T) this;
    }

    public void showDown(View anchor) {
        if (popupWindow == null) {
            create(maxHeight, null);
        }
        measureSize();
        popupWindow.showAsDropDown(anchor);
    }

    private void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void applyDivider() {
        if (listView == null) {
            return;
        }
        if (hasDivider) {
            listView.setDivider(new ColorDrawable(0xFFDDDDDD));
            listView.setDividerHeight(Math.max(1, (int) context.getResources().getDisplayMetrics().density));
        } else {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }
    }

    /**
     * Width fits the widest title; height fits all rows but at most maxHeight (when positive).
     */
    private void measureSize() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(spec, spec);
            width = Math.max(width, row.getMeasuredWidth());
            height += row.getMeasuredHeight();
        }
        if (hasDivider && adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = Math.max(width, (int) (120 * density));
        if (screenWidth > 0) {
            width = Math.min(width, screenWidth);
        }
        if (maxHeight > 0) {
            height = Math.min(height, maxHeight);
        }
        popupWindow.setWidth(width);
        popupWindow.setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnPopupItemClickListener {
        void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position);
    }
}
