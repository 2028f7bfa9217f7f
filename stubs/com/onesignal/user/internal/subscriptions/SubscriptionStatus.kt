// A plain stand-in for the push-notification SDK's subscription status (not the real SDK): only the value called.
package com.onesignal.user.internal.subscriptions

enum class SubscriptionStatus {
    ERROR
}
