// Stand-in for XUI's XUIGroupListView (com.xuexiang:xui, not served here): a vertical LinearLayout of
// sections (optional title, then XUICommonListItemView rows with dividers), built with Section.
package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XUIGroupListView extends LinearLayout {

    public XUIGroupListView(Context context) {
        this(context, null);
    }

    public XUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public XUICommonListItemView createItemView(CharSequence text) {
        return createItemView(null, text, null, XUICommonListItemView.HORIZONTAL,
                XUICommonListItemView.ACCESSORY_TYPE_NONE);
    }

    public XUICommonListItemView createItemView(Drawable imageDrawable, CharSequence titleText,
                                                String detailText, int orientation, int accessoryType) {
        int height = dp(getContext(), orientation == XUICommonListItemView.VERTICAL ? 72 : 56);
        XUICommonListItemView itemView = new XUICommonListItemView(getContext());
        itemView.setOrientation(orientation);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        itemView.setImageDrawable(imageDrawable);
        itemView.setText(titleText);
        itemView.setDetailText(detailText);
        itemView.setAccessoryType(accessoryType);
        return itemView;
    }

    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Section {
        private final Context context;
        private CharSequence title;
        private boolean useTitleViewForSectionSpace = true;
        private int leftIconWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int leftIconHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private final List<XUICommonListItemView> itemViews = new ArrayList<>();

        public Section(Context context) {
            this.context = context;
        }

        public Section setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** With no title: true keeps an empty title row as the gap above the section, false leaves no gap. */
        public Section setUseTitleViewForSectionSpace(boolean useTitleViewForSectionSpace) {
            this.useTitleViewForSectionSpace = useTitleViewForSectionSpace;
            return this;
        }

        public Section setLeftIconSize(int width, int height) {
            this.leftIconWidth = width;
            this.leftIconHeight = height;
            return this;
        }

        public Section addItemView(XUICommonListItemView itemView, View.OnClickListener onClickListener) {
            if (onClickListener != null) {
                itemView.setOnClickListener(onClickListener);
            }
            itemViews.add(itemView);
            return this;
        }

        public void addTo(XUIGroupListView groupListView) {
            CharSequence shownTitle = title;
            if (shownTitle == null && useTitleViewForSectionSpace) {
                shownTitle = "";
            }
            if (shownTitle != null) {
                TextView titleView = new TextView(context);
                titleView.setText(shownTitle);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                titleView.setTextColor(0xFF999999);
                int pad = dp(context, 16);
                titleView.setPadding(pad, dp(context, 16), pad, dp(context, 8));
                groupListView.addView(titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            for (int i = 0; i < itemViews.size(); i++) {
                XUICommonListItemView itemView = itemViews.get(i);
                itemView.setIconSize(leftIconWidth, leftIconHeight);
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(0xFFEEEEEE);
                    groupListView.addView(divider, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(context, 0.5f))));
                }
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            dp(context, 56));
                }
                groupListView.addView(itemView, lp);
            }
        }
    }
}
