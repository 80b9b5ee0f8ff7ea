// Stand-in for XUI's MultiLineEditText (com.xuexiang:xui, not served here): a frame holding a
// multi-line EditText, read and written through getContentText/setContentText.
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MultiLineEditText extends FrameLayout {

    private final EditText editText;

    public MultiLineEditText(Context context) {
        this(context, null);
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(3);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getContentText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setContentText(String content) {
        editText.setText(content == null ? "" : content);
    }
}
