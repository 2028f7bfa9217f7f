/*
 * Packs several unrelated callbacks into one Runnable so each can be posted as a task, with an
 * integer kind selecting the branch and two untyped slots carrying its inputs. The branches
 * compress image bytes from a Flutter method call, deliver results to method-channel replies, pass
 * an event to a handler, finish a scheduled job, open an SDK screen from the activity, and forward
 * a cache removal notice. Both fields are read-only, so a single instance runs the same branch
 * with the same inputs each time.
 */
package com.valmenex

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.util.Log

import androidx.exifinterface.media.ExifInterface

import com.fluttercandies.flutter_image_compress.exception.CompressError
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalNotification
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.rewardqueen.app.MainActivity

import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * Runs one of several small tasks, chosen by [kind], with [receiver] and [argument] as its inputs.
 */
class DispatchRunnable(private val kind: Int, private val receiver: Any?, private val argument: Any?) : Runnable {
   /**
    * Each kind casts receiver and argument to fixed types, so a wrong pairing throws
    * ClassCastException from run. Any kind not listed does nothing.
    */
   public override fun run() {
      when (this.kind) {
         6 -> {
            // Compresses image bytes with the arguments of a method call and replies with the result.
            val request = this.receiver as CompressRequest
            val context = this.argument as Context
            // The call's arguments must be a list of at least nine items in this fixed order; a
            // shorter list throws IndexOutOfBoundsException and a wrong type throws
            // ClassCastException before any reply is sent.
            val args = request.call.arguments as List<Any>
            val bytes = args[0] as ByteArray
            val width = args[1] as Int
            val height = args[2] as Int
            val quality = args[3] as Int
            val rotate = args[4] as Int
            val autoCorrectionAngle = args[5] as Boolean
            val format = args[6] as Int
            val keepExif = args[7] as Boolean
            val inSampleSize = args[8] as Int
            var exifRotation = 0
            if (autoCorrectionAngle) {
               // A failure to read EXIF data is ignored, leaving the rotation at 0 so the image is
               // compressed as if upright.
               try {
                  exifRotation = ExifInterface(ByteArrayInputStream(bytes)).rotationDegrees
               } catch (e: Exception) {
               }
            }

            val targetWidth: Int
            val targetHeight: Int
            // A 90 or 270 degree EXIF rotation swaps the target sides, so width 800 and height 600
            // with EXIF 90 become 600 by 800.
            if (exifRotation != 90 && exifRotation != 270) {
               targetWidth = width
               targetHeight = height
            } else {
               targetWidth = height
               targetHeight = width
            }

            // The format number picks a compressor from the registry map; an unknown format logs
            // and replies null instead of throwing.
            val compressor: ImageCompressor? = CompressorRegistry.compressors[format]
            if (compressor == null) {
               CompressLog.logError("No support format.")
               request.reply(null)
            } else {
               val stream = ByteArrayOutputStream()
               // Adds the requested rotation to the EXIF one, so rotate 180 with EXIF 90 gives
               // 270.
               val totalRotation = rotate + exifRotation
               try {
                  compressor.compressBytes(context, bytes, stream, targetWidth, targetHeight, quality, totalRotation, keepExif, inSampleSize)
                  request.reply(stream.toByteArray())
               } catch (e: CompressError) {
                  CompressLog.logError(e.message)
                  if (AppConfig.debug) {
                     e.printStackTrace()
                  }
                  request.reply(null)
               } catch (e: Exception) {
                  if (AppConfig.debug) {
                     e.printStackTrace()
                  }
                  request.reply(null)
               } finally {
                  stream.close()
               }
            }
         }
         7 -> {
            val pendingReply = this.receiver as PendingReply
            val list = this.argument as ArrayList<Any>
            // Hands the list to the waiting method-channel result as a success.
            pendingReply.result.success(list)
         }
         13 -> {
            // The handler is taken from the entry's key, not its value.
            val entry = this.receiver as Map.Entry<*, *>
            val event = this.argument as Event<Any>
            (entry.key as EventHandler<Any>).handle(event)
         }
         20 -> {
            val service: JobService = this.receiver as JobInfoSchedulerService
            val parameters = this.argument as JobParameters
            // Passing false tells JobScheduler the job does not need to be rescheduled.
            service.jobFinished(parameters, false)
         }
         24 -> {
            val activity = this.receiver as MainActivity
            val result = this.argument as MethodChannel.Result

            try {
               // Each path, including a thrown exception, ends in one call on result, so the
               // Flutter side gets either a success map or an error code.
               if (ValmeNex.getInstance().isInitialized()) {
                  ValmeNex.getInstance().open(activity)
                  result.success(mapOf(Pair("success", true)))
               } else {
                  Log.e(activity.logTag, "SDK not initialized when trying to open offerwall")
                  result.error("NOT_INITIALIZED", "Playtime Ads is not initialized", null)
               }
            } catch (e: Exception) {
               Log.e(activity.logTag, "Open offerwall exception: " + e.message, e)
               result.error("OPEN_FAILED", e.message ?: "Failed to open offerwall", null)
            }
         }
         26 -> (this.receiver as RemovalListener<Any, Any>).onRemoval(this.argument as RemovalNotification<Any, Any>)
         28 -> {
            // A null result is skipped silently; otherwise the argument, which may itself be null,
            // is sent as the success value.
            val result = this.receiver as MethodChannel.Result?
            if (result != null) {
               result.success(this.argument)
            }
         }

      }
   }
}
