// Stand-in for XUI's TitleBar (com.github.xuexiangjys:XUI, not served here): a bar with a back
// button on the left, the title, and text actions on the right.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    private final TextView leftText;
    private final TextView centerText;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        leftText = newText(context, "返回");
        addView(leftText);
        centerText = newText(context, "");
        centerText.setGravity(Gravity.CENTER);
        addView(centerText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        return view;
    }

    public TitleBar setTitle(CharSequence title) {
        centerText.setText(title);
        return this;
    }

    public TitleBar setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
        return this;
    }

    public View addAction(Action action) {
        TextView view = newText(getContext(), action.getText());
        view.setPadding(getPaddingLeft(), 0, 0, 0);
        view.setOnClickListener(action::performAction);
        addView(view);
        return view;
    }

    public interface Action {
        String getText();

        void performAction(View view);
    }

    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }
    }
}
