/*
 * Encodes and decodes KeyValue messages: the key as string field 1, the value as AnyValue field 2,
 * with unknown field bytes carried through. encodeFields writes forward, encodeSized writes into a
 * ReverseProtoWriter from the end, and encodedSize sums what both emit; an empty key or null value
 * is left out of all three. decode reads through a ComponentHolder wrapping a MessageReader,
 * taking a position token before the fields and handing it to readByteString afterwards to collect
 * the unknown bytes.
 */
package com.valmenex

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import io.opentelemetry.diskbuffering.proto.common.v1.AnyValue
import io.opentelemetry.diskbuffering.proto.common.v1.KeyValue
import java.io.IOException
import okio.Buffer
import okio.ByteString

class KeyValueAdapter(fieldEncoding: FieldEncoding, cls: Class<*>, syntax: Syntax) :
    MessageAdapter<Any?>(fieldEncoding, cls, syntax) {
    /**
     * The AnyValue adapter, wrapped once per adapter instance.
     */
    private val anyValue = MessageAdapter.of(AnyValue.ADAPTER)

    override fun encodeFields(writer: TaggedHandler, obj: Any?) {
        val keyValue = obj as KeyValue
        if (keyValue.key != "") {
            MessageAdapter.string.encodeWithTag(writer, 1, keyValue.key)
        }
        if (keyValue.value != null) {
            anyValue.encodeWithTag(writer, 2, keyValue.value)
        }
        writer.writeBytes(keyValue.unknownFields)
    }

    /**
     * Written back to front because ReverseProtoWriter fills from the end, so the output still
     * reads key, value, then unknown fields, the same order as encodeFields.
     */
    override fun encodeSized(writer: ReverseProtoWriter, obj: Any?) {
        val keyValue = obj as KeyValue
        writer.writeBytes(keyValue.unknownFields)
        if (keyValue.value != null) {
            anyValue.encodeWithTagReversed(writer, 2, keyValue.value)
        }
        if (keyValue.key != "") {
            MessageAdapter.string.encodeWithTagReversed(writer, 1, keyValue.key)
        }
    }

    /**
     * Counts exactly what the encode methods write: the tagged key if non-empty, the tagged value
     * if non-null, plus the raw unknown-field bytes.
     */
    override fun encodedSize(obj: Any?): Int {
        val keyValue = obj as KeyValue
        val keySize: Int
        if (keyValue.key != "") {
            keySize = MessageAdapter.string.encodedSizeWithTag(1, keyValue.key)
        } else {
            keySize = 0
        }
        val total: Int
        if (keyValue.value != null) {
            total = keySize + anyValue.encodedSizeWithTag(2, keyValue.value)
        } else {
            total = keySize
        }
        return keyValue.unknownFields.size + total
    }

    @Throws(IOException::class)
    override fun decode(reader: ComponentHolder?): Any {
        var unknownFields: ByteString = ByteString.EMPTY
        // reader must be non-null; the token taken here is handed back to readByteString after the
        // loop.
        val start: Long = reader!!.position()
        var buffer: Buffer? = null
        var key: String = ""
        var value: AnyValue? = null
        // A repeated field 1 or 2 overwrites the earlier one, so the last occurrence wins; tag -1
        // ends the message.
        while (true) {
            val tag: Int = (reader.delegate as MessageReader).nextTag()
            if (tag == -1) {
                break
            }
            if (tag != 1) {
                if (tag != 2) {
                    reader.skipField(tag)
                } else {
                    value = anyValue.decode(reader) as AnyValue?
                }
            } else {
                key = MessageAdapter.string.decode(reader) as String
            }
        }
        val readByteString = reader.readByteString(start)
        // Only a non-empty result is copied through a Buffer into unknownFields; otherwise they
        // stay empty.
        if (readByteString.size > 0) {
            buffer = Buffer()
            val handler = TaggedHandler(buffer)
            handler.writeBytes(unknownFields)
            unknownFields = ByteString.EMPTY
            handler.writeBytes(readByteString)
        }
        if (buffer != null) {
            unknownFields = buffer.readByteString(buffer.size)
        }
        return KeyValue(key, value, unknownFields)
    }
}
