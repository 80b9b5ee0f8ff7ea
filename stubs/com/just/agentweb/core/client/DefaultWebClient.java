// Stand-in for AgentWeb's DefaultWebClient (AgentWeb, xuexiangjys fork, not served here): only the
// ways of opening links to other apps, which the pages pass to the builder.
package com.just.agentweb.core.client;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
