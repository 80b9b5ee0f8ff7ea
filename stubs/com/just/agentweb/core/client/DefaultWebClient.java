// Stand-in for AgentWeb's DefaultWebClient (AgentWeb, xuexiangjys fork, not served here): loads web and
// local pages in the WebView and handles links to other apps as OpenOtherPageWays says.
package com.just.agentweb.core.client;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        /** Open the other app at once. */
        DERECT,
        /** Ask the user first. */
        ASK,
        /** Never leave the page. */
        DISALLOW
    }

    private final Context context;
    private final OpenOtherPageWays ways;

    public DefaultWebClient(Context context, OpenOtherPageWays ways) {
        this.context = context;
        this.ways = ways == null ? OpenOtherPageWays.ASK : ways;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    private boolean handleUrl(String url) {
        String lower = url == null ? "" : url.toLowerCase();
        if (lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
                || lower.startsWith("about:") || lower.startsWith("data:") || lower.startsWith("javascript:")) {
            return false;
        }
        if (ways == OpenOtherPageWays.DISALLOW) {
            return true;
        }
        final Intent intent;
        try {
            intent = lower.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return true;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ways == OpenOtherPageWays.DERECT) {
            startOther(intent);
        } else {
            new AlertDialog.Builder(context)
                    .setMessage("是否离开当前页面，打开其他应用？")
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startOther(intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }

    private void startOther(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open it: stay on the page.
        }
    }
}
