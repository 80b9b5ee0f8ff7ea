// Stand-in for AgentWeb's JsAccessEntrace (AgentWeb, xuexiangjys fork, not served here): calls a
// JavaScript function of the page.
package com.just.agentweb.core.web;

public interface JsAccessEntrace {
    void quickCallJs(String method, String... params);
}
