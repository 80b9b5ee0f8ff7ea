// Stand-in for XUI's TitleUtils (not served here): puts a TitleBar at the top of a page's root,
// which is a vertical LinearLayout.
package com.xuexiang.xui.widget.actionbar;

import android.view.View;
import android.view.ViewGroup;

public class TitleUtils {
    public static TitleBar addTitleBarDynamic(ViewGroup viewGroup, String title, View.OnClickListener listener) {
        TitleBar titleBar = new TitleBar(viewGroup.getContext());
        titleBar.setTitle(title).setLeftClickListener(listener);
        viewGroup.addView(titleBar, 0);
        return titleBar;
    }
}
