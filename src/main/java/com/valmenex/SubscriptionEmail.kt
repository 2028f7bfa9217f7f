/*
 * Exposes a subscription model's address as its email through the email subscription interface.
 */
package com.valmenex

import com.onesignal.user.internal.subscriptions.SubscriptionModel

class SubscriptionEmail(model: SubscriptionModel) : BaseSubscription(model), EmailSubscriptionInfo {
	override fun getEmail(): String {
		return model.address
	}
}
