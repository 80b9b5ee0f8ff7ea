// Stand-in for AgentWeb's MiddlewareWebClientBase (AgentWeb, xuexiangjys fork, not served here): the
// WebViewClient that the pages hand to the builder; AgentWeb sets it on its WebView.
package com.just.agentweb.core.client;

import android.webkit.WebViewClient;

public class MiddlewareWebClientBase extends WebViewClient {
}
