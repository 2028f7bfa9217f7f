/*
 * Pairs a JSON array with a JSON object as one mutable data value.
 */
package com.valmenex

import org.json.JSONArray
import org.json.JSONObject

data class NotificationIntentExtras(
	var dataArray: JSONArray,
	var jsonData: JSONObject,
)
