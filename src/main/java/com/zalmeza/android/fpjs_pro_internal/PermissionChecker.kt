/*
 * Reports which location permissions the app holds, as a list of PermissionState values.
 * getPermissions runs PermissionListFunction through D8871 with an empty-list default. The
 * function asks hasPermission about fine location, then coarse location, so the list has at most
 * two entries, fine first.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class PermissionChecker(
    private val context: Context
) {
    // Falls back to an empty list when the check does not succeed
    fun getPermissions() = D8871(block = PermissionListFunction(this)).getOrDefault(emptyList())

    private class PermissionListFunction(
        private val checker: PermissionChecker
    ) : (Any?) -> List<PermissionState> {
        override fun invoke(input: Any?): List<PermissionState> {
            return buildList {
                // The two checks are independent, so holding both grants gives [FineLocation,
                // CoarseLocation].
                if (checker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    add(PermissionState.FineLocation)
                }
                if (checker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    add(PermissionState.CoarseLocation)
                }
            }
        }

    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
