package com.zalmeza.android.fpjs_pro

/** Error of a request that the fingerprint server refused for this app. */
class PackageNotAuthorized(message: String?) : Exception(message) {
    companion object {
        // Run-time Int that the package's obfuscated code folds into its counters.
        @JvmStatic
        fun component9(): Int = HashMixer.current()
    }
}
