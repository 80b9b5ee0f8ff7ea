// Stand-in for AgentWeb's WebLifeCycle (AgentWeb, xuexiangjys fork, not served here): passes the page's
// lifecycle to the WebView.
package com.just.agentweb.core.web;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
