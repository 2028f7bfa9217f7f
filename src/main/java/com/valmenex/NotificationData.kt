package com.valmenex

/** A notification as the displayer and the display events see it. */
open class NotificationData
