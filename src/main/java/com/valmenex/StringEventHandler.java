/*
 * Handler that overrides onStringEvent with an empty body, so string events are ignored.
 */
package com.valmenex;

public final class StringEventHandler extends EventHandlerBase {
    @Override
    public final void onStringEvent(String event, EventContext webView) {
    }
}
