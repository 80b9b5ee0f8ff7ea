// Stand-in for XUI's InputCallback (com.xuexiang:xui, not served here): receives the text of
// DialogLoader's input dialog when its submit button is pressed.
package com.xuexiang.xui.widget.dialog.strategy;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

public interface InputCallback {
    void onInput(@NonNull DialogInterface dialog, CharSequence input);
}
