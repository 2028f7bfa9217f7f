package com.valmenex;

import org.jetbrains.annotations.NotNull;

/**
 * The notification is marked never null; preventDefault comes with and without a discard flag.
 */
public interface NotificationEvent {
    @NotNull
    NotificationData getNotification();

    void preventDefault();

    void preventDefault(boolean discard);
}
