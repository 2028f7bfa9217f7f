/*
 * Contract for showing a notification from NotificationData, with its Boolean outcome delivered
 * through the Continuation or the nullable return value.
 */
package com.valmenex;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NotificationDisplayer {
    @Nullable
    Object displayNotification(@NotNull NotificationData notificationData, @NotNull Continuation<? super Boolean> continuation);
}
