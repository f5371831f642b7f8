/* Stand-in for the com.ansen.http download helper, which no registry serves: only what the app calls. */
package com.ansen.http.entity;

public class HttpConfig {
    private boolean agent;
    private boolean debug;
    private String tagName = "";

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isAgent() {
        return agent;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getTagName() {
        return tagName;
    }
}
