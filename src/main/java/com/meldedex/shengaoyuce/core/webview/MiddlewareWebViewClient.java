package com.meldedex.shengaoyuce.core.webview;

import com.just.agentweb.core.client.MiddlewareWebClientBase;

/**
 * The app's WebViewClient middleware for AgentWeb: it adds nothing and passes everything on to the
 * next client in the chain.
 */
public class MiddlewareWebViewClient extends MiddlewareWebClientBase {

    public MiddlewareWebViewClient() {
        super();
    }
}
