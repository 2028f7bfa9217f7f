package com.valmenex

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.graphics.Typeface
import android.location.Location
import android.os.StrictMode
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.res.ResourcesCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.work.impl.constraints.trackers.ConstraintTracker

import com.fluttercandies.flutter_image_compress.exception.CompressError
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.base.Supplier
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.Callables
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.ImageDownload
import com.rewardqueen.app.MainActivity
import com.unity3d.ads.InitializationListener
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.core.properties.SdkProperties

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.JavaScriptChannel

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Runs one of several small tasks, chosen by [kind], with [receiver] and [argument] as its inputs.
 */
class DispatchRunnable(private val kind: Int, private val receiver: Any?, private val argument: Any?) : Runnable {
   /**
    * Each kind casts receiver and argument to fixed types, so a wrong pairing throws
    * ClassCastException from run. Any kind not listed falls to the last branch.
    */
   public override fun run() {
      when (this.kind) {
         0 -> BiddingBaseManager.a(this.receiver as BiddingBaseManager, this.argument as BiddingSignals)
         1 -> BiddingBaseManager.b(this.receiver as BiddingBaseManager, this.argument as String)
         2 -> Callables.a(this.receiver as Supplier<String>, this.argument as Runnable)
         3 -> ComponentActivity.b(this.receiver as ComponentActivity, this.argument as OnBackPressedDispatcher)
         4 -> ComponentRuntime.b(this.receiver as ComponentRegistration, this.argument as Provider<Any>)
         5 -> ComponentRuntime.d(this.receiver as ComponentSet, this.argument as Provider<Any>)
         6 -> {
            // Compresses image bytes with the arguments of a method call and replies with the result.
            val request = this.receiver as CompressRequest
            val context = this.argument as Context
            // Arguments are positional: bytes, width, height, quality, rotate, auto-correction
            // flag, format, keepExif and inSampleSize. A shorter list throws before any reply is
            // sent.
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
            // Unreadable EXIF data is ignored and leaves the rotation at 0, which only turns off
            // the correction.
            if (autoCorrectionAngle) {
               try {
                  exifRotation = ExifInterface(ByteArrayInputStream(bytes)).rotationDegrees
               } catch (e: Exception) {
               }
            }

            val targetWidth: Int
            val targetHeight: Int
            // For a 90 or 270 degree EXIF rotation the bounds swap. For example, a requested
            // 800x600 becomes 600x800.
            if (exifRotation != 90 && exifRotation != 270) {
               targetWidth = width
               targetHeight = height
            } else {
               targetWidth = height
               targetHeight = width
            }

            // An unsupported format replies null instead of throwing.
            val compressor: CompressFormat? = CompressorRegistry.compressors[format]
            if (compressor == null) {
               CompressLog.logError("No support format.")
               request.reply(null)
            } else {
               val stream = ByteArrayOutputStream()
               // Caller and EXIF rotations add up. For example, rotate 90 with EXIF 90 gives 180.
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
            pendingReply.result.success(list)
         }
         8 -> ConstraintTracker.a(this.receiver as List<Any>, this.argument as ConstraintTracker<Any>)
         9 -> {
            val config = this.receiver as ThreadConfig
            val runnable = this.argument as Runnable
            // Priority and StrictMode policy are set on the running thread before the task, and
            // they are not restored afterwards.
            android.os.Process.setThreadPriority(config.priority)
            val policy: StrictMode.ThreadPolicy? = config.threadPolicy
            if (policy != null) {
               StrictMode.setThreadPolicy(policy)
            }

            runnable.run()
         }
         10 -> DefaultSpecialEffectsController.c(
            this.receiver as DefaultSpecialEffectsController,
            this.argument as SpecialEffectsController.Operation
         )
         11 -> {
            val callable = this.receiver as Callable<Any>
            // The argument's delegate must be a ResultFuture. Exceptions from the callable are
            // stored in the future rather than thrown from run.
            val future = (this.argument as TaggedHandler).delegate as ResultFuture<Any>

            try {
               future.set(callable.call())
            } catch (e: Exception) {
               future.setException(e)
            }
         }
         12 -> DispatchQueue.a(this.receiver as DispatchQueue, this.argument as Runnable)
         13 -> {
            val entry = this.receiver as Map.Entry<*, *>
            val event = this.argument as Event<Any>
            (entry.key as EventHandler<Any>).handle(event)
         }
         14 -> ExtensionEmbeddingBackend.SplitListenerWrapper.a(
            this.receiver as ExtensionEmbeddingBackend.SplitListenerWrapper,
            this.argument as ArrayList<SplitInfo>
         )
         15 -> FragmentStrictMode.b(this.receiver as FragmentStrictMode.Policy, this.argument as Violation)
         16 -> FragmentStrictMode.a(this.receiver as String, this.argument as Violation)
         17 -> ImageDownload.c(this.receiver as ImageDownload, this.argument as DownloadResult)
         18 -> (this.receiver as EventConsumer).accept(this.argument as DownloadEvent)
         19 -> JavaScriptChannel.a(this.receiver as JavaScriptChannel, this.argument as String)
         20 -> {
            val service: JobService = this.receiver as JobInfoSchedulerService
            val parameters = this.argument as JobParameters
            // Passing false tells the scheduler not to reschedule this job.
            service.jobFinished(parameters, false)
         }
         21 -> {
            val guard = this.receiver as SemaphoreGuard
            val runnable = this.argument as Runnable
            val semaphore = guard.semaphore

            // The permit is released and scheduleNext runs even if the task throws.
            try {
               runnable.run()
            } finally {
               semaphore.release()
               guard.scheduleNext()
            }
         }
         22 -> LocationManagerCompat.a(this.receiver as Consumer<Location>, this.argument as Location)
         23 -> {
            val pending = this.receiver as PendingQueue<Any>
            val item = this.argument as QueueItem<Any>
            // The item is reset before it goes back onto the queue.
            item.reset()
            (pending.queue as ConcurrentLinkedDeque<QueueItem<Any>>).add(item)
         }
         24 -> {
            val activity = this.receiver as MainActivity
            val result = this.argument as MethodChannel.Result

            try {
               // Exactly one reply is sent: a success map, NOT_INITIALIZED, or OPEN_FAILED with a
               // fallback message when the exception has none.
               if (ValmeNex.getInstance().isInitialized()) {
                  ValmeNex.getInstance().open(activity)
                  result.success(mapOf(Pair("success", true)))
               } else {
                  Log.e(activity.tag, "SDK not initialized when trying to open offerwall")
                  result.error("NOT_INITIALIZED", "Playtime Ads is not initialized", null)
               }
            } catch (e: Exception) {
               Log.e(activity.tag, "Open offerwall exception: " + e.message, e)
               result.error("OPEN_FAILED", e.message ?: "Failed to open offerwall", null)
            }
         }
         25 -> `MultiInstanceInvalidationClient$callback$1`.p(
            this.receiver as MultiInstanceInvalidationClient,
            this.argument as Array<String>
         )

         26 -> RemovalListeners.a(this.receiver as RemovalListener<Any, Any>, this.argument as RemovalNotification<Any, Any>)
         27 -> ResourcesCompat.FontCallback.a(this.receiver as ResourcesCompat.FontCallback, this.argument as Typeface)
         28 -> {
            val result = this.receiver as MethodChannel.Result?
            if (result != null) {
               result.success(this.argument)
            }
         }

         else -> SdkProperties.c(this.receiver as InitializationListener, this.argument as String)
      }
   }
}
