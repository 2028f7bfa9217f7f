/*
 * Reads the OpenGL ES version from the device configuration through runSafely, with an
 * empty-string default.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager

class GlVersionProvider(private val activityManager: ActivityManager?) : GlSource {
    override fun getGlVersion(): String {
        class GlVersionLambda(private val m: GlVersionProvider) : Function0<Any> {
            /**
             * The !! throws when the provider was built with a null ActivityManager.
             */
            fun read(): String = m.activityManager!!.deviceConfigurationInfo.glEsVersion

            override fun invoke(): Any = read()
        }

        val glVersionLambda = GlVersionLambda(m = this)
        return runSafely(block = glVersionLambda).getOrDefault("") as String
    }
}
