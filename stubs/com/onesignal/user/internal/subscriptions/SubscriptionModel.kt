// A plain stand-in for the push-notification SDK's subscription model (not the real SDK): only its address.
package com.onesignal.user.internal.subscriptions

import com.onesignal.common.modeling.Model

open class SubscriptionModel : Model() {
    var address: String = ""
}
