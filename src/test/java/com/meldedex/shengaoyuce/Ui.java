/*
 * Drives the shown pages as a user would under Robolectric. find locates a view by exact text or
 * by class. tap, popupItem, confirm, tapRow and longPressRow each act and then idle the main
 * looper, so queued fragment transactions and list updates finish before the test checks anything.
 */
package com.meldedex.shengaoyuce;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on the pages: taps texts, popup items, dialog buttons and list rows. */
public final class Ui {

    private Ui() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing exactly this text (or, for a tag, its clickable parent). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // A label inside a clickable row has no listener of its own, so the loop climbs to the
        // nearest ancestor that has one; if none does, the outermost View is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static <T extends View> T find(View view, Object textOrType) {
        // The search is depth-first, checks a parent before its children and returns the first
        // match. Text must be equal exactly, and buttons match too because Button extends
        // TextView.
        if (textOrType instanceof Class ? ((Class<?>) textOrType).isInstance(view)
                : view instanceof TextView && textOrType.equals(((TextView) view).getText().toString())) {
            @SuppressWarnings("unchecked") T found = (T) view;
            return found;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), textOrType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps an item of the popup menu now shown. */
    public static void popupItem(int position) {
        // Assumes the latest popup's content view is a ListView; positions count from 0 in menu
        // order.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
        idle();
    }

    /** Confirms the dialog now shown. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    public static View row(ListView list, int position) {
        idle();
        // getChildAt indexes only the rows laid out on screen, so the adapter position is shifted
        // by the first visible one; a row out of view gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    public static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    public static void longPressRow(ListView list, int position) {
        // Calls the long-click listener directly, so the list must have one set.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }
}
