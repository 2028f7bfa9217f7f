/*
 * Adapts a single-element adapter to repeated fields by writing or sizing each list element as its
 * own field with the same tag. Untagged encoding and sizing are refused. Each decode reads one
 * element and wraps it in a one-item list.
 */
package com.valmenex

import com.squareup.wire.ReverseProtoWriter
import java.io.IOException

internal class RepeatedFieldAdapter(
  private val elementAdapter: MessageAdapter<Any>,
) : MessageAdapter<List<Any>>(
  fieldEncoding = elementAdapter.fieldEncoding,
  javaType = List::class,
  typeUrl = elementAdapter.typeUrl,
  zero = emptyList(),
) {
  @Throws(IOException::class)
  override fun decode(reader: MessageReader): List<Any> = listOf(elementAdapter.decode(reader))

  @Throws(IOException::class)
  override fun decode(reader: ComponentHolder?): List<Any> = listOf(elementAdapter.decode(reader))

  override fun encodeFields(
    writer: TaggedHandler,
    value: List<Any>,
  ) {
    // Every element needs its own tag, so a list cannot be written as one untagged value.
    throw UnsupportedOperationException("Repeated values can only be encoded with a tag.")
  }

  override fun encodeSized(
    writer: ReverseProtoWriter,
    value: List<Any>,
  ) {
    throw UnsupportedOperationException("Repeated values can only be encoded with a tag.")
  }

  override fun encodeWithTag(
    writer: TaggedHandler,
    tag: Int,
    value: List<Any>?,
  ) {
    // A null list writes nothing, the same as an empty one.
    if (value == null) return
    for (i in 0 until value.size) {
      elementAdapter.encodeWithTag(writer, tag, value[i])
    }
  }

  override fun encodeWithTagReversed(
    writer: ReverseProtoWriter,
    tag: Int,
    value: List<Any>?,
  ) {
    if (value == null) return
    // Walks from last element to first, the mirror of encodeWithTag, for use with the reversed
    // writer.
    for (i in value.indices.reversed()) {
      elementAdapter.encodeWithTagReversed(writer, tag, value[i])
    }
  }

  override fun encodedSize(value: List<Any>): Int {
    throw UnsupportedOperationException("Repeated values can only be sized with a tag.")
  }

  override fun encodedSizeWithTag(
    tag: Int,
    value: List<Any>?,
  ): Int {
    if (value == null) return 0
    var result = 0
    for (i in 0 until value.size) {
      // Sums the per-element sizes with tags included, so three elements of 2 bytes each give 6.
      result += elementAdapter.encodedSizeWithTag(tag, value[i])
    }
    return result
  }
}
