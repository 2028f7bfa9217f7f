/*
 * Contract for influence tracking: it exposes the current Influence list and receives events when
 * notifications arrive, when in-app messages are shown or dismissed, and when either one directly
 * influences the user.
 */
package com.valmenex;

import com.onesignal.session.internal.influence.Influence;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface InfluenceListener {

    @NotNull
    List<Influence> getInfluences();

    void onDirectInfluenceFromIAM(@NotNull String messageId);

    void onDirectInfluenceFromNotification(@NotNull String notificationId);

    void onInAppMessageDismissed();

    void onInAppMessageDisplayed(@NotNull String messageId);

    void onNotificationReceived(@NotNull String notificationId);
}
