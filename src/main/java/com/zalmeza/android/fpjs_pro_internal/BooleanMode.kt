/*
 * Wraps a Boolean probe outcome as a Mode under the isRunningDetector key: success keeps the value
 * with Kind.Top, and failure keeps null and picks the kind from the status.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class BooleanMode private constructor(
    value: Boolean?,
    modeKind: Kind
) : Mode<Boolean>(KeyNames.isRunningDetector.keyName, value, modeKind) {

    companion object {
        fun fromResult(result: Outcome<Boolean, Probe.Status>): BooleanMode =
            when (result) {
                is Success -> BooleanMode(
                    value = result.value,
                    modeKind = Kind.Top
                )
                is Failure -> BooleanMode(
                    value = null,
                    modeKind = when (result.error) {
                        // Active maps to DefaultMode and Inactive maps to Other.
                        Probe.Status.Active -> Kind.DefaultMode
                        Probe.Status.Inactive -> Kind.Other
                    }
                )
            }
    }

}
