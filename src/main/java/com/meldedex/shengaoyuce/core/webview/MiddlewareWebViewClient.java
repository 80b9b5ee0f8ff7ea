package com.meldedex.shengaoyuce.core.webview;

import com.just.agentweb.core.client.MiddlewareWebClientBase;

/**
 * The app's WebViewClient middleware for AgentWeb: it adds nothing to the base client.
 */
public class MiddlewareWebViewClient extends MiddlewareWebClientBase {

    public MiddlewareWebViewClient() {
        super();
    }
}
