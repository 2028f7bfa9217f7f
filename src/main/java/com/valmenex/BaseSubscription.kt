package com.valmenex

import com.onesignal.user.internal.subscriptions.SubscriptionModel

/** A subscription backed by its model. */
open class BaseSubscription(val model: SubscriptionModel)
