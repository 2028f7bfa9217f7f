/*
 * Protobuf field codecs. Each adapter fixes a wire encoding and supplies the bare value's size,
 * forward write, reversed write and decode, and the base class adds tag and length framing around
 * them. The forward path writes tag, then length, then value, so it must measure the value first.
 * The reversed path writes the value first and the tag last, taking the length from the writer's
 * byte count. A null value writes nothing and has size 0.
 */
package com.valmenex

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass
import okio.ByteString.Companion.encodeUtf8
import okio.utf8Size

/**
 * Encodes and decodes one protobuf value through the project's writer (TaggedHandler), Wire's
 * reversed writer and the project's reader (ComponentHolder over a MessageReader).
 */
abstract class MessageAdapter<E>(
    @JvmField val fieldEncoding: FieldEncoding,
    @JvmField val javaType: KClass<*>?,
    @JvmField val typeUrl: String? = null,
    @JvmField val syntax: Syntax = Syntax.PROTO_2,
    @JvmField val zero: E? = null,
) {
    constructor(fieldEncoding: FieldEncoding, type: Class<*>, syntax: Syntax) :
        this(fieldEncoding, type.kotlin, null, syntax)

    /** The size of the value alone, without tag or length prefix. */
    abstract fun encodedSize(obj: E): Int

    /** Writes the value alone, without tag or length prefix. */
    abstract fun encodeFields(writer: TaggedHandler, obj: E)

    /** The same as encodeFields, for the reversed writer. */
    abstract fun encodeSized(writer: ReverseProtoWriter, obj: E)

    abstract fun decode(reader: ComponentHolder?): E

    /**
     * Wraps a bare reader in a ComponentHolder, so each adapter implements only the holder-based
     * decode.
     */
    open fun decode(reader: MessageReader): E = decode(ComponentHolder(reader))

    open fun encodedSizeWithTag(tag: Int, value: E?): Int {
        if (value == null) return 0
        var size = encodedSize(value)
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) size += varint32Size(size)
        // The key is the field number shifted left three bits, and the wire type fills only those
        // low bits, so it never changes the size. For example, tag 3 with a 200-byte string gives
        // 200, plus 2 for the length varint, plus 1 for key 24, which is 203.
        return size + varint32Size(tag shl 3)
    }

    open fun encodeWithTag(writer: TaggedHandler, tag: Int, value: E?) {
        if (value == null) return
        writer.writeTag(tag, fieldEncoding)
        // The length has to come before the bytes, so encodedSize measures the value before
        // encodeFields writes it.
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) writer.writeVarint32(encodedSize(value))
        encodeFields(writer, value)
    }

    open fun encodeWithTagReversed(writer: ReverseProtoWriter, tag: Int, value: E?) {
        if (value == null) return
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) {
            // The reversed writer prepends, so the value is written first and its length is the
            // number of bytes it added, then that length goes in front of it.
            val before = writer.byteCount
            encodeSized(writer, value)
            writer.writeVarint32(writer.byteCount - before)
        } else {
            encodeSized(writer, value)
        }
        // The tag is written last so that it sits ahead of the length and value once the buffer is
        // read forward.
        writer.writeTag(tag, fieldEncoding)
    }

    companion object {
        @JvmStatic
        fun varint32Size(value: Int): Int = when {
            value and (-1 shl 7) == 0 -> 1
            value and (-1 shl 14) == 0 -> 2
            value and (-1 shl 21) == 0 -> 3
            value and (-1 shl 28) == 0 -> 4
            else -> 5
        }

        @JvmField
        val string: MessageAdapter<String> =
            object : MessageAdapter<String>(FieldEncoding.LENGTH_DELIMITED, String::class, null, Syntax.PROTO_3, "") {
                override fun encodedSize(obj: String) = obj.utf8Size().toInt()
                override fun encodeFields(writer: TaggedHandler, obj: String) = writer.writeBytes(obj.encodeUtf8())
                override fun encodeSized(writer: ReverseProtoWriter, obj: String) = writer.writeString(obj)
                // A null holder fails on !!, and a delegate that is not a MessageReader fails on
                // the cast.
                override fun decode(reader: ComponentHolder?) = (reader!!.delegate as MessageReader).readBytes().utf8()
            }

        /** An unsigned 32-bit varint. */
        @JvmField
        val intAdapter: MessageAdapter<Int> =
            object : MessageAdapter<Int>(FieldEncoding.VARINT, Int::class, null, Syntax.PROTO_3, 0) {
                override fun encodedSize(obj: Int) = varint32Size(obj)
                override fun encodeFields(writer: TaggedHandler, obj: Int) = writer.writeVarint32(obj)
                override fun encodeSized(writer: ReverseProtoWriter, obj: Int) = writer.writeVarint32(obj)
                // Reads a 64-bit varint and keeps its low 32 bits.
                override fun decode(reader: ComponentHolder?) = (reader!!.delegate as MessageReader).readVarint64().toInt()
            }

        /** Carries a message adapter that Wire generated; its values are length-delimited. */
        @JvmStatic
        fun <E : Any> of(adapter: ProtoAdapter<E>): MessageAdapter<E> =
            object : MessageAdapter<E>(FieldEncoding.LENGTH_DELIMITED, adapter.type, adapter.typeUrl, adapter.syntax, adapter.identity) {
                override fun encodedSize(obj: E) = adapter.encodedSize(obj)
                // Writes the whole encoded message as raw bytes; encodeWithTag has already written
                // the tag and the length taken from adapter.encodedSize.
                override fun encodeFields(writer: TaggedHandler, obj: E) = writer.writeBytes(adapter.encodeByteString(obj))
                override fun encodeSized(writer: ReverseProtoWriter, obj: E) = adapter.encode(writer, obj)
                override fun decode(reader: ComponentHolder?) = adapter.decode((reader!!.delegate as MessageReader).readBytes())
            }
    }
}
