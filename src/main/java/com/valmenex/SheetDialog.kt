package com.valmenex

import android.content.Context
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A dialog that shows its content in a bottom sheet.
 */
open class SheetDialog(context: Context) : AppCompatDialog(context) {
    @JvmField
    val bottomSheet: FrameLayout = FrameLayout(context)

    @JvmField
    val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior()

    /** Keeps the sheet clear of the system bars; replaced when the insets change. */
    @JvmField
    var insetsCallback: InsetsCallback? = null
}

/**
 * Pads the sheet by the top inset while it is expanded to the top of the window.
 */
class InsetsCallback(private val bottomSheet: View, private val insets: WindowInsetsCompat) :
    BottomSheetBehavior.BottomSheetCallback() {
    private var window: Window? = null

    fun setWindow(window: Window?) {
        this.window = window
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val top = if (newState == BottomSheetBehavior.STATE_EXPANDED) insets.systemWindowInsetTop else 0
        bottomSheet.setPadding(bottomSheet.paddingLeft, top, bottomSheet.paddingRight, bottomSheet.paddingBottom)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
