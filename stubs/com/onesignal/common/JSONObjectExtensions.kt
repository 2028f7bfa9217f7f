// A plain stand-in for the push-notification SDK's JSONObject extension (not the real SDK): putSafe leaves out null values.
package com.onesignal.common

import org.json.JSONObject

fun JSONObject.putSafe(name: String, value: Any?): JSONObject {
    if (value != null) put(name, value)
    return this
}
