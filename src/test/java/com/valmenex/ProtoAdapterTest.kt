/*
 * Checks a hand-written protobuf adapter for KeyValue messages, together with a repeated-field
 * adapter and a length-prefixed writer, by comparing exact wire bytes. Encoding writes into an
 * okio Buffer through TaggedHandler, and decoding reads the same bytes back through MessageReader.
 * A round trip must restore an equal object, unknown fields included, and encodedSize must match
 * the number of bytes actually written.
 */
package com.valmenex

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ReverseProtoWriter
import io.opentelemetry.diskbuffering.proto.common.v1.AnyValue
import io.opentelemetry.diskbuffering.proto.common.v1.KeyValue
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ProtoAdapterTest {
    /**
     * The syntax is taken from the generated KeyValue.ADAPTER, so this adapter matches it.
     */
    private val adapter = KeyValueAdapter(FieldEncoding.LENGTH_DELIMITED, KeyValue::class.java, KeyValue.ADAPTER.syntax)

    /**
     * Writes only the message's fields, with no outer tag or length, so the bytes can be compared
     * directly with a single field's encoding.
     */
    private fun encode(value: KeyValue): ByteString {
        val buffer = Buffer()
        adapter.encodeFields(TaggedHandler(buffer), value)
        return buffer.readByteString()
    }

    @Test
    fun keyWithoutValueEncodesToThreeBytesAndDecodesBack() {
        val keyValue = KeyValue("a", null, ByteString.EMPTY)
        // The bytes 0a, 01, 61 are the tag of field 1 with the length-delimited wire type (1 shl 3
        // or 2 = 10), a length of 1, then the byte of "a". The null value and empty unknown fields
        // add nothing.
        assertEquals("0a0161", encode(keyValue).hex())
        assertEquals(3, adapter.encodedSize(keyValue))
        assertEquals(keyValue, adapter.decode(MessageReader("0a0161".decodeHex())))
    }

    @Test
    fun valueAndUnknownFieldsRoundTripInBothWriters() {
        val value = AnyValue.Builder().string_value("v").build()
        // Field 5 as a varint 1: a field KeyValue does not know.
        val keyValue = KeyValue("k", value, "2801".decodeHex())
        val bytes = encode(keyValue)
        val reversed = ReverseProtoWriter()
        // ReverseProtoWriter fills its buffer from back to front, so matching the forward bytes
        // shows that both writers order the fields and lengths the same way.
        adapter.encodeSized(reversed, keyValue)
        val reversedBytes = Buffer().also { reversed.writeTo(it) }.readByteString()

        assertEquals(bytes, reversedBytes)
        assertEquals(bytes.size, adapter.encodedSize(keyValue))
        assertEquals(keyValue, adapter.decode(MessageReader(bytes)))
    }

    @Test
    fun repeatedStringsEncodeOneTaggedEntryEach() {
        @Suppress("UNCHECKED_CAST")
        val repeated = RepeatedFieldAdapter(MessageAdapter.string as MessageAdapter<Any>)
        val buffer = Buffer()
        repeated.encodeWithTag(TaggedHandler(buffer), 1, listOf("a", "b"))

        // Each list element gets its own tag 0a, length 01 and byte, rather than one packed entry.
        assertEquals("0a01610a0162", buffer.readByteString().hex())
        // That is 3 bytes per string, 6 for two.
        assertEquals(6, repeated.encodedSizeWithTag(1, listOf("a", "b")))
        // A repeated field has no size apart from its tags, so the untagged encodedSize is
        // refused.
        assertThrows(UnsupportedOperationException::class.java) { repeated.encodedSize(listOf("a")) }
    }

    @Test
    fun lengthPrefixedWriteWritesVarintLengthThenBody() {
        val holder = ComponentHolder(18)
        (holder.delegate as SizedPayload).body = ByteArray(300) { 7 }
        val out = java.io.ByteArrayOutputStream()
        holder.writeTo(out)

        val bytes = out.toByteArray()
        // 300 is 0b100101100: the low 7 bits 0x2c with the continuation bit set give ac, and 300
        // shr 7 = 2 gives 02.
        assertEquals("ac02", bytes.toByteString(0, 2).hex())
        // 2 length bytes plus 300 body bytes make 302.
        assertEquals(302, bytes.size)
    }
}
