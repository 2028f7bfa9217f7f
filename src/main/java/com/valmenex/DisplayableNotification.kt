package com.valmenex

import com.onesignal.common.threading.WaiterWithValue

/** A notification about to be displayed; its waiter learns whether the display goes ahead. */
class DisplayableNotification : NotificationData() {
    val displayWaiter = WaiterWithValue<Boolean>()
}
