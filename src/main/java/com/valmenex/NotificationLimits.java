/*
 * Singleton that exposes a fixed cap of 49 notifications. The value is set once in the static
 * initializer and read through getMaxNumberOfNotifications.
 */
package com.valmenex;

import org.jetbrains.annotations.NotNull;

public final class NotificationLimits {
    private static final int maxNumberOfNotifications;
    @NotNull
    public static final NotificationLimits INSTANCE = new NotificationLimits();

    static {
        maxNumberOfNotifications = 49;
    }

    private NotificationLimits() {
    }

    public final int getMaxNumberOfNotifications() {
        return maxNumberOfNotifications;
    }
}
