// Stand-in for XUI's KeyboardUtils (com.xuexiang:xui, not served here): hides the soft keyboard of a
// dialog's window through InputMethodManager.
package com.xuexiang.xui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideSoftInput(DialogInterface dialog) {
        if (!(dialog instanceof Dialog)) {
            return;
        }
        Window window = ((Dialog) dialog).getWindow();
        if (window == null) {
            return;
        }
        View view = window.getCurrentFocus();
        if (view == null) {
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
