// Stand-in for AgentWeb's JsInterfaceHolder (AgentWeb, xuexiangjys fork, not served here): adds Java
// objects to the page as JavaScript interfaces.
package com.just.agentweb.core.web;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
