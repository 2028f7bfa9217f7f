/*
 * Queries a content provider with the selection argument android_id and returns the second column
 * of the first row as hex text, or null on any failure. getAndroidId wraps that query in
 * runSafely.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver
import android.net.Uri

class AndroidIdProvider(
    private val contentResolver: ContentResolver?
) {

    private fun queryAndroidId(): String? {
        return try {
            val uri = Uri.parse(ContentProviderUri.uriString())
            val selectionArgs = arrayOf("android_id")
            // A null resolver or a null cursor gives null before any row is read.
            val cursor = contentResolver?.query(uri, null, null, selectionArgs, null)
                ?: return null

            // use closes the cursor on every path out of this block.
            cursor.use {
                if (it.moveToFirst()) {
                    try {
                        val rowSize = it.columnCount
                        if (rowSize < 2) null
                        else {
                            // The second column holds a decimal number; it is returned in hex.
                            val value = it.getString(1)
                            // Example: "255" becomes "ff", and "-1" becomes sixteen f characters,
                            // because toHexString prints the two's complement bits.
                            java.lang.Long.toHexString(value.toLong())
                        }
                    } catch (exception: NumberFormatException) {
                        null
                    }
                } else {
                    null
                }
            }
        } catch (exception: Exception) {
            null
        }
    }

    fun getAndroidId(): String? {
        // Failures of the guarded call yield an empty string.
        return runSafely { queryAndroidId() }.getOrDefault("")
    }
}
