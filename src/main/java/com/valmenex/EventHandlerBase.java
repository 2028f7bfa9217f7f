package com.valmenex;

/** Base of the handlers of string events. */
public abstract class EventHandlerBase {
    public abstract void onStringEvent(String event, EventContext context);
}
