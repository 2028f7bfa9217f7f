package com.valmenex;

import com.onesignal.session.internal.influence.Influence;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks for notification and in-app message events. getInfluences returns the current
 * influence list.
 */
public interface InfluenceListener {

    @NotNull
    List<Influence> getInfluences();

    void onDirectInfluenceFromIAM(@NotNull String str);

    void onDirectInfluenceFromNotification(@NotNull String str);

    void onInAppMessageDismissed();

    void onInAppMessageDisplayed(@NotNull String str);

    void onNotificationReceived(@NotNull String str);
}
