// Stand-in for XUI's DialogLoader (com.xuexiang:xui, not served here): confirm and input dialogs as
// plain android.app.AlertDialogs.
package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.xuexiang.xui.widget.dialog.strategy.InputCallback;
import com.xuexiang.xui.widget.dialog.strategy.InputInfo;

public class DialogLoader {

    private static volatile DialogLoader instance;

    private DialogLoader() {
    }

    public static DialogLoader getInstance() {
        if (instance == null) {
            synchronized (DialogLoader.class) {
                if (instance == null) {
                    instance = new DialogLoader();
                }
            }
        }
        return instance;
    }

    public Dialog showConfirmDialog(Context context, String title, String content,
                                    String submitText, DialogInterface.OnClickListener submitListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(submitText, submitListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(false)
                .show();
    }

    public Dialog showInputDialog(Context context, int icon, String title, String content,
                                  final InputInfo inputInfo, final InputCallback inputCallback,
                                  String submitText, final DialogInterface.OnClickListener submitListener,
                                  String cancelText, DialogInterface.OnClickListener cancelListener) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputInfo.getInputType());
        editText.setHint(inputInfo.getHint());
        if (inputInfo.getPreFill() != null) {
            editText.setText(inputInfo.getPreFill());
            editText.setSelection(editText.getText().length());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setView(editText)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (inputCallback != null) {
                            inputCallback.onInput(dialog, editText.getText());
                        }
                        if (submitListener != null) {
                            submitListener.onClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(false);
        if (icon != 0) {
            builder.setIcon(icon);
        }
        AlertDialog dialog = builder.show();
        if (!inputInfo.isAllowEmptyInput()) {
            final Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (submit != null) {
                submit.setEnabled(!TextUtils.isEmpty(editText.getText()));
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        submit.setEnabled(s.length() > 0);
                    }
                });
            }
        }
        return dialog;
    }
}
