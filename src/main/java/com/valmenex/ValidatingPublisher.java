/*
 * A Firebase Publisher that forwards events to a delegate, but only when their type is in the
 * declared set.
 */
package com.valmenex;

import com.google.firebase.components.DependencyException;
import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;

import java.util.Set;

public final class ValidatingPublisher implements Publisher {
    public final Publisher delegate;
    public final Set declaredEvents;

    public ValidatingPublisher(Set declaredEvents, Publisher delegate) {
        this.declaredEvents = declaredEvents;

        this.delegate = delegate;
    }

    @Override
    public void publish(Event event) {
        // Lookup uses event.getType(); an undeclared type throws DependencyException before the
        // delegate sees the event.
        if (!declaredEvents.contains(event.getType())) {
            throw new DependencyException(
                    String.format("Attempting to publish an undeclared event %s.", event));
        }
        // Reached only for declared event types.
        delegate.publish(event);
    }
}
