// Stand-in for Broccoli (me.samlss:broccoli, not served here): grey placeholders over views until the
// real content is shown.
package me.samlss.broccoli;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class Broccoli {

    private static final int PLACEHOLDER_COLOR = 0xFFDDDDDD;

    /** Each placeholder view with the background it had before. */
    private final Map<View, Drawable> placeholders = new LinkedHashMap<>();

    public Broccoli addPlaceholders(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null && !placeholders.containsKey(view)) {
                    placeholders.put(view, view.getBackground());
                }
            }
        }
        return this;
    }

    public void show() {
        for (View view : placeholders.keySet()) {
            view.setBackground(new ColorDrawable(PLACEHOLDER_COLOR));
        }
    }

    public void removeAllPlaceholders() {
        for (Map.Entry<View, Drawable> entry : placeholders.entrySet()) {
            entry.getKey().setBackground(entry.getValue());
        }
        placeholders.clear();
    }
}
