package com.valmenex

import com.onesignal.user.internal.subscriptions.SubscriptionStatus

/** Registers the device for push messages. */
interface PushRegistrar {
    suspend fun registerForPush(): PushRegistration
}

/** Hears the id that a push registration produced. */
interface CallbackSink {
    suspend fun fireCallback(id: String?)
}

/** The outcome of a push registration: the id (if any) and the subscription status. */
class PushRegistration(val id: String?, val status: SubscriptionStatus)
