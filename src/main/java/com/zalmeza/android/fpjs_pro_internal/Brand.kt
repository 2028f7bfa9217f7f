/*
 * Maps a brand name to either the shared Unnamed object or a new Named wrapper. Only the input is
 * lowercased before comparing, so "ABC" and "abc" are treated alike.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class Brand {
    object Unnamed : Brand()
    class Named(private val brand: String?) : Brand()

    companion object {
        @JvmField
        val factory = Brand.Factory()
    }

    class Factory {
        companion object {
            @JvmStatic
            fun fromName(name: String?): Brand {
                return if (name?.lowercase() == KeyNames.UnnamedBrandName.value())
                    Unnamed
                else
                    Named(name)
            }
        }
    }
}
