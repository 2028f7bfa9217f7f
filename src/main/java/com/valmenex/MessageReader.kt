package com.valmenex

import java.io.EOFException
import java.net.ProtocolException
import okio.Buffer
import okio.ByteString

/**
 * Reads protobuf fields from bytes in memory. Fields that the caller skips with skipField are kept
 * and handed back by endMessage as the message's unknown fields.
 */
class MessageReader(private val source: ByteString) {
    private var pos = 0
    private var limit = source.size
    private var tagPos = 0
    // The wire type of the field whose tag was read last, -1 once its value is consumed.
    private var encoding = -1
    private val unknownFields = ArrayDeque<Buffer>()

    /** Starts a message: the whole input at the top level, else the length-delimited field just tagged. */
    fun beginMessage(): Int {
        val token = limit
        if (encoding == 2) {
            val length = readVarint64().toInt()
            limit = pos + length
        }
        encoding = -1
        unknownFields.addLast(Buffer())
        return token
    }

    /** Ends the message begun with token and returns the fields skipped in it. */
    fun endMessage(token: Int): ByteString {
        if (pos != limit) throw ProtocolException("Expected to end at $limit but was $pos")
        limit = token
        return unknownFields.removeLast().readByteString()
    }

    /** The next field number, or -1 at the end of the message. */
    fun nextTag(): Int {
        if (pos >= limit) return -1
        tagPos = pos
        val tag = readVarint64().toInt()
        encoding = tag and 7
        return tag ushr 3
    }

    fun skipField(tag: Int) {
        when (encoding) {
            0 -> readVarint64()
            1 -> advance(8)
            2 -> advance(readVarint64().toInt())
            5 -> advance(4)
            else -> throw ProtocolException("Unexpected field encoding: $encoding of field $tag")
        }
        encoding = -1
        unknownFields.last().write(source.substring(tagPos, pos))
    }

    fun readBytes(): ByteString {
        val length = readVarint64().toInt()
        val start = pos
        advance(length)
        encoding = -1
        return source.substring(start, pos)
    }

    fun readVarint64(): Long {
        var result = 0L
        var shift = 0
        while (shift < 64) {
            if (pos >= limit) throw EOFException()
            val b = source[pos++].toInt()
            result = result or ((b and 0x7f).toLong() shl shift)
            if (b and 0x80 == 0) return result
            shift += 7
        }
        throw ProtocolException("Malformed varint")
    }

    private fun advance(count: Int) {
        if (count < 0 || pos + count > limit) throw EOFException()
        pos += count
    }
}
