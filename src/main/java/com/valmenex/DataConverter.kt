package com.valmenex

import com.bumptech.glide.load.model.ByteArrayLoader
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Turns loaded bytes into a stream for Glide's byte-array loader.
 */
class DataConverter(@JvmField val mode: Int) : ByteArrayLoader.Converter<InputStream> {
    override fun convert(model: ByteArray): InputStream = ByteArrayInputStream(model)

    override fun getDataClass(): Class<InputStream> = InputStream::class.java
}
