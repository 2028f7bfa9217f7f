package com.valmenex

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * An image compression call and its reply, which is sent on the main thread.
 */
class CompressRequest(val call: MethodCall, private val result: MethodChannel.Result?) {
   fun reply(value: Any?) {
      Handler(Looper.getMainLooper()).post(DispatchRunnable(28, result, value))
   }
}

/** A reply waiting to be sent with a list. */
class PendingReply(val result: MethodChannel.Result)

/** Compressors by format index, numbered as the Dart side numbers them (2, HEIC, has no encoder here). */
object CompressorRegistry {
   @JvmField
   val compressors: MutableMap<Int, ImageCompressor> = hashMapOf(
      0 to BitmapImageCompressor(Bitmap.CompressFormat.JPEG),
      1 to BitmapImageCompressor(Bitmap.CompressFormat.PNG),
      3 to BitmapImageCompressor(Bitmap.CompressFormat.WEBP),
   )
}

object CompressLog {
   @JvmStatic
   fun logError(message: String?) {
      android.util.Log.e("ImageCompress", message ?: "")
   }
}

object AppConfig {
   @JvmField
   var debug = false
}
