/*
 * Builds the objects that read device and settings signals from an Android Context;
 * createDeviceSources and createSettingsSources are the public entry points. Most builders call
 * dispatch with four HashMixer.current() values and a fixed key pair, then cast the returned
 * object to the type they expect. Service lookups run inside invokeSafely, which calls a
 * reflectively resolved helper, and successOrNull turns a failure result into null, so each source
 * receives a nullable service. Nearly every builder rewrites the shared counters below, and the
 * parity checks read them, so the order of calls decides whether a check throws.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.HashMixer
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.hardware.SensorManager
import android.hardware.input.InputManager
import android.os.Environment
import android.os.StatFs
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zalmeza.android.fpjs_pro.IntMath
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

object SignalSourceFactory {
    // Guard counters; the parity checks below throw when they fall out of step.
    private var counter = 1
    /**
     * Read only in init; it is 0 there.
     */
    private var seedCounter = 0
    /**
     * Written as some sum modulo 128 by several builders and read by setActivityManagerHolder,
     * setContentResolverHolder and the else branch of dispatch.
     */
    private var mirrorCounter = 0
    /**
     * Assigned only in init.
     */
    private var stateFlag = 1

    init {
        // (a xor b) + ((a and b) shl 1) equals a + b, so seed is 0 + 0x53 = 83; 83 is odd, so the
        // check below does not throw.
        val seed = (seedCounter xor 0x53) + ((seedCounter and 0x53) shl 1)
        stateFlag = seed % 128
        if (seed % 2 == 0) {
            throw NullPointerException()
        }
    }

    private fun createDescriptorHolder(): DescriptorHolder {
        val holder = DescriptorHolder()
        // ((a or b) shl 1) - (a xor b) equals a + b, so next is counter + 93, and the check throws
        // when counter is even; with counter 1, next is 94, mirrorCounter becomes 94 and the
        // holder is returned.
        val next = ((counter or 0x5d) shl 1) - (counter xor 0x5d)
        mirrorCounter = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return holder
    }

    private fun getContentResolverHolder(context: Context): ContextSource {
        val args = arrayOf<Any?>(context)
        val second = HashMixer.current()
        val third = HashMixer.current()
        // HashMixer.current() is read for the second and third salts before the first and fourth;
        // a selector that does not land on the else branch makes this cast throw
        // ClassCastException.
        return dispatch(HashMixer.current(), second, third, HashMixer.current(), args, 1945231495, -1945231495) as ContextSource
    }

    private fun setActivityManagerHolder(): StaticDeviceSource {
        val source = StaticDeviceSource()
        // next is mirrorCounter + 7, so this throws when mirrorCounter is odd; from mirrorCounter
        // 0, next is 7 and counter becomes 7.
        val next = ((mirrorCounter or 7) shl 1) - (mirrorCounter xor 7)
        counter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return source
    }

    private fun getSensorManagerProvider(context: Context): SensorSource {
        // The lambda defers getSystemService and its cast until invokeSafely runs the block.
        val sensorManagerBlock = { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
        // MeasureSpec.getSize(0) is 0, Color.rgb(0, 0, 0) is 0xFF000000 (-16777216) and
        // resolveOpacity(0, 0) is 0, so the helper keys are 51, the char 41533 and 1620.
        val result = invokeSafely(
            sensorManagerBlock,
            51 - View.MeasureSpec.getSize(0),
            (Color.rgb(0, 0, 0) + 16818749).toChar(),
            1620 - Drawable.resolveOpacity(0, 0)
        )
        // A failed lookup yields a null manager here instead of an exception.
        val manager = successOrNull(result) as SensorManager?
        return SensorCollector(manager)
    }

    private fun setContentResolverHolder(): FeatureSource {
        val source = FeatureSourceImpl()
        // Same sum as setActivityManagerHolder, mirrorCounter + 7, but the even case throws
        // ArithmeticException.
        val next = ((mirrorCounter or 7) shl 1) - (mirrorCounter xor 7)
        counter = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return source
    }

    private fun getActivityManagerProvider(context: Context): GlVersionProvider {
        val args = arrayOf<Any?>(context)
        val second = HashMixer.current()
        val third = HashMixer.current()
        // Only selector 2 returns a GlVersionProvider; any other case fails this cast.
        return dispatch(HashMixer.current(), second, third, HashMixer.current(), args, 8271941, -8271939) as GlVersionProvider
    }

    /**
     * Each of the three lookups is wrapped separately, so a failure leaves only that value null.
     */
    private fun createMemorySource(context: Context): MemoryStorageInfoProvider {
        val activityManagerBlock = { context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
        val managerResult = invokeSafely(
            activityManagerBlock,
            51 - TypedValue.complexToFloat(0).compareTo(0.0f),
            (41533 - Color.green(0)).toChar(),
            1620 - TextUtils.indexOf("", "", 0, 0)
        )
        val manager = successOrNull(managerResult) as ActivityManager?
        val internalStorageBlock = { StatFs(Environment.getDataDirectory().absolutePath) }
        val internalResult = invokeSafely(
            internalStorageBlock,
            51 - TextUtils.getCapsMode("", 0, 0),
            (TextUtils.getTrimmedLength("") + 41533).toChar(),
            1620 - TypedValue.complexToFloat(0).compareTo(0.0f)
        )
        val internalStorage = successOrNull(internalResult) as StatFs?
        val externalStorageBlock = {
            context.getExternalFilesDir(null)?.takeIf { it.canRead() }?.let { StatFs(it.absolutePath) }!!
        }
        // When getExternalFilesDir returns null or the directory cannot be read, the !! in the
        // block throws NullPointerException inside the call that invokeSafely makes.
        val externalResult = invokeSafely(
            externalStorageBlock,
            51 - Color.green(0),
            (41533 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1620
        )
        val externalStorage = successOrNull(externalResult) as StatFs?
        return MemoryStorageInfoProvider(manager, internalStorage, externalStorage)
    }

    private fun getPackageManagerProvider(context: Context): InputDeviceSource {
        val args = arrayOf<Any?>(context)
        val second = HashMixer.current()
        val third = HashMixer.current()
        // Only selector 5 returns an InputDeviceSource.
        return dispatch(HashMixer.current(), second, third, HashMixer.current(), args, 1773312493, -1773312488) as InputDeviceSource
    }

    private fun createSettingsSource(context: Context): AndroidId {
        val args = arrayOf<Any?>(context)
        val second = HashMixer.current()
        val third = HashMixer.current()
        // Only selector 3 returns an AndroidId.
        return dispatch(HashMixer.current(), second, third, HashMixer.current(), args, -1135978619, 1135978622) as AndroidId
    }

    @JvmStatic
    fun createDeviceSources(context: Context): DeviceSources {
        val args = arrayOf<Any?>(context)
        val second = HashMixer.current()
        val third = HashMixer.current()
        // Only selector 4 returns DeviceSources, through buildDeviceSources.
        return dispatch(HashMixer.current(), second, third, HashMixer.current(), args, 1364862989, -1364862985) as DeviceSources
    }

    private fun createAndroidIdProvider(context: Context): AndroidIdProvider {
        // Unlike the dispatch cases, this reads the ContentResolver directly and wraps it in
        // AndroidIdProvider.
        val contentResolverBlock = { context.contentResolver }
        val result = invokeSafely(
            contentResolverBlock,
            TextUtils.indexOf("", "") + 51,
            (CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 41533).toChar(),
            1620 - View.MeasureSpec.getSize(0)
        )
        val resolver = successOrNull(result) as ContentResolver?
        return AndroidIdProvider(resolver)
    }

    @JvmStatic
    fun createSettingsSources(context: Context): SettingsSources {
        // Kotlin evaluates these arguments left to right, so the dispatch call in
        // createSettingsSource runs before the parity check in createDescriptorHolder.
        val sources = SettingsSources(createSettingsSource(context), createAndroidIdProvider(context), createDescriptorHolder())
        // (a and b) + (a or b) equals a + b, so this is (counter + 0x77) % 128; counter 1 gives
        // 120.
        mirrorCounter = ((counter and 0x77) + (counter or 0x77)) % 128
        return sources
    }

    private fun buildDeviceSources(args: Array<Any?>): DeviceSources {
        // args must hold a Context at index 0, or this throws.
        val context = args[0] as Context
        // Arguments run in order: setActivityManagerHolder reads mirrorCounter, and later
        // builders, including the dispatch call in createDeviceInfo, rewrite the counters, so
        // reordering changes what the checks see.
        val sources = DeviceSources(
            setActivityManagerHolder(),
            createMemorySource(context),
            getSensorManagerProvider(context),
            getPackageManagerProvider(context),
            getContentResolverHolder(context),
            setContentResolverHolder(),
            getActivityManagerProvider(context),
            createDeviceInfo()
        )
        // Throws when counter is odd at this point, after every builder above has run.
        val next = counter + 33
        mirrorCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return sources
    }

    /**
     * Picks the source to build from a selector derived from the salts and the key pair.
     */
    @JvmStatic
    fun dispatch(salt1: Int, salt2: Int, salt3: Int, salt4: Int, args: Array<Any?>, key: Int, keyOffset: Int): Any? {
        val notOffset = keyOffset.inv()
        val notSalt2 = salt2.inv()
        // pairMask is the bitwise majority of keyOffset, salt2 and the inverse of key.
        val pairMask = (notOffset or notSalt2).inv() or (notOffset or key).inv() or (notSalt2 or key).inv()
        // crossMask keeps bits set in keyOffset and clear in salt2.
        val crossMask = (salt2 or notOffset).inv()
        // Equals key or (salt2 xor keyOffset), since the last term keeps bits set in salt2 and
        // clear in keyOffset.
        val keyMask = key or crossMask or (notSalt2 or keyOffset).inv()
        // The key pair enters only as key + keyOffset here, and the selector mixes this partial
        // with the salts and masks.
        val partial = IntMath.mix3(salt4, 1930545336, 1997535707 * salt1 + (key + keyOffset + salt3))
        val selector = IntMath.mix5(
            partial,
            -2139684864,
            931574424 * salt4 + (1502648999 * salt1 + (-2054694363 * salt3
                    + (keyMask * 890 + (crossMask * -890 + (pairMask * -890 + (keyOffset * -2054693473
                    + (-2054695253 * key + 138751921))))))),
            -174260224,
            392888320 * partial + (-2070937600 * salt4 + (-1408630784 * salt1 + (1262354432 * salt3
                    + (-1679707278 * keyMask + (1679707278 * crossMask + (pairMask * 1679707278
                    + (-417352845 * keyOffset + (-1352905585 * key + 1468203008))))))))
        )
        // Every case except 1 reads args[0] as a Context, so an empty args array works only for
        // selector 1; any value outside 1 to 5 builds a ContextSource.
        return when (selector) {
            1 -> {
                val source = DeviceInfo()
                // Same a + b identity: mirrorCounter becomes (counter + 99) % 128.
                mirrorCounter = (((counter or 0x63) shl 1) - (counter xor 0x63)) % 128
                source
            }
            2 -> {
                val context = args[0] as Context
                val activityManagerBlock = { context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
                val result = invokeSafely(
                    activityManagerBlock,
                    51 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    (TypedValue.complexToFloat(0).compareTo(0.0f) + 41533).toChar(),
                    1620 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                )
                // A failed lookup gives GlVersionProvider a null manager.
                val manager = successOrNull(result) as ActivityManager?
                GlVersionProvider(manager)
            }
            3 -> {
                val context = args[0] as Context
                val contentResolverBlock = { context.contentResolver }
                val result = invokeSafely(
                    contentResolverBlock,
                    KeyEvent.normalizeMetaState(0) + 51,
                    (ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 41533).toChar(),
                    1620 - Color.red(0)
                )
                // A failed lookup gives AndroidId a null resolver.
                val resolver = successOrNull(result) as ContentResolver?
                AndroidId(resolver)
            }
            4 -> buildDeviceSources(args)
            5 -> {
                val context = args[0] as Context
                val inputManagerBlock = { context.getSystemService(Context.INPUT_SERVICE) as InputManager }
                val result = invokeSafely(
                    inputManagerBlock,
                    -16777165 - Color.rgb(0, 0, 0),
                    (View.getDefaultSize(0, 0) + 41533).toChar(),
                    1619 - TextUtils.indexOf("", '0', 0)
                )
                val manager = successOrNull(result) as InputManager?
                InputDeviceSource(manager)
            }
            else -> {
                val context = args[0] as Context
                val source = ContextSource(context)
                // counter becomes (mirrorCounter + 13) % 128.
                counter = (mirrorCounter + 13) % 128
                source
            }
        }
    }

    private fun createDeviceInfo(): DeviceInfo {
        // Empty args suit only selector 1, which needs no Context.
        val args = arrayOf<Any?>()
        val second = HashMixer.current()
        val third = HashMixer.current()
        return dispatch(HashMixer.current(), second, third, HashMixer.current(), args, -189618736, 189618737) as DeviceInfo
    }

    /**
     * Runs the block through a reflectively resolved helper and returns its raw result value.
     */
    private fun invokeSafely(block: () -> Any?, keyBase: Int, keyChar: Char, keyOffset: Int): Any? {
        try {
            // The order matches the parameter types passed to resolve: long, boolean, boolean,
            // Function0, int, Object; the block fills the Function0 slot.
            val args = arrayOf<Any?>(0L, false, false, block, 7, null)
            // A cached Method skips resolve, so the three key arguments are used only on a cache
            // miss.
            var method = ReflectionCache.lookup(291914265)
            if (method == null) {
                method = ReflectionCache.resolve(
                    keyBase, keyChar, keyOffset, 305128927, false, "setPivotYN16904",
                    arrayOf<Class<*>?>(
                        Long::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Function0::class.java,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                )
            }
            // A null receiver means the resolved method is invoked as static.
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Method.invoke wraps a thrown exception in InvocationTargetException, so rethrowing
            // its cause surfaces the original exception; a throwable with no cause is rethrown as
            // is.
            throw e.cause ?: e
        }
    }

    /**
     * Returns null for a failed result and the value otherwise.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun successOrNull(result: Any?): Any? = if (result is Result.Failure) null else result
}
