/*
 * Static helpers for Android notification channels that create channels and groups, including two
 * fixed channels, and set lights, vibration or sound on a given channel. Three more methods return
 * fixed Durations of 1, 10 and 30 seconds. No state is shared.
 */
package com.valmenex;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.net.Uri;

import java.time.Duration;

public abstract class NotificationChannels {
    public static void enableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static void enableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    public static NotificationChannel createChannel(int importance, String id, String name) {
        // Importance comes first here but last in the NotificationChannel constructor.
        return new NotificationChannel(id, name, importance);
    }

    public static NotificationChannel createRestoredChannel() {
        // Importance 2 is NotificationManager.IMPORTANCE_LOW.
        return new NotificationChannel("restored_OS_notifications", "Restored", 2);
    }

    public static void noOp() {
    }

    public static void setChannelSound(NotificationChannel notificationChannel, Uri uri) {
        notificationChannel.setSound(uri, null);
    }

    public static void silenceChannel(NotificationChannel notificationChannel) {
        // A null sound Uri turns the channel's sound off.
        notificationChannel.setSound(null, null);
    }

    public static NotificationChannel createFallbackChannel() {
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
        return new NotificationChannel("fcm_fallback_notification_channel", "Miscellaneous", 3);
    }

    public static NotificationChannelGroup createChannelGroup(String id, String name) {
        return new NotificationChannelGroup(id, name);
    }

    public static Duration longDelay() {
        return Duration.ofSeconds(30L);
    }

    public static Duration mediumDelay() {
        return Duration.ofSeconds(10L);
    }

    public static Duration shortDelay() {
        return Duration.ofSeconds(1L);
    }
}
