/*
 * Event handed out before a notification is shown; preventDefault records that default display
 * should not happen, and discard notes whether the notification is to be dropped.
 */
package com.valmenex

import com.onesignal.debug.internal.logging.Logging

class NotificationWillDisplayEvent(private val notification: DisplayableNotification) : NotificationEvent {
    override fun getNotification(): DisplayableNotification = notification

    var isPreventDefault = false

    var discard: Boolean = false


    override fun preventDefault() {
        preventDefault(false)
    }

    override fun preventDefault(discard: Boolean) {
        Logging.debug("NotificationWillDisplayEvent.preventDefault($discard)")

        // Only a repeat call with discard true wakes the display waiter with false:
        // preventDefault() then preventDefault(true) wakes it, while a first call never does.
        if (this.isPreventDefault && discard) {
            notification.displayWaiter.wake(false)
        }

        isPreventDefault = true
        this.discard = discard
    }
}
