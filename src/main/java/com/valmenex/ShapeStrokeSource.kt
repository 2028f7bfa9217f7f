package com.valmenex

/**
 * A shape drawn with a stroke, which insets its corners by the stroke's inset.
 */
interface ShapeStrokeSource {
    fun getStrokeInset(): Float
}
