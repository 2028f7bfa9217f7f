package com.valmenex;

/** The result of a click on a message: the action id and the url, both may be null. */
public interface ClickResult {
    String getActionId();

    String getUrl();
}
