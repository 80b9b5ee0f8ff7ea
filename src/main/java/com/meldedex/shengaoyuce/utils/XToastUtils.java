/*
 * Shows a short toast with the application context from MyApp, and error and success messages look
 * the same; when that context is null the message is dropped and no toast appears.
 */
package com.meldedex.shengaoyuce.utils;

import android.content.Context;
import android.widget.Toast;

import com.meldedex.shengaoyuce.MyApp;

/**
 * Short toasts for errors and successes, shown with the application context.
 */
public final class XToastUtils {

    private XToastUtils() {
    }

    public static void error(String message) {
        show(message);
    }

    public static void success(String message) {
        show(message);
    }

    private static void show(String message) {
        Context context = MyApp.getContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
