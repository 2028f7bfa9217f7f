package com.valmenex

import java.io.File
import java.io.IOException

/** A file tree walk and the callbacks its states call. */
internal class FileTreeWalker(@JvmField val options: Options) {
    class Options(
        val onEnter: ((File) -> Boolean)? = null,
        val onFail: ((File, IOException) -> Unit)? = null,
        val onLeave: ((File) -> Unit)? = null
    )
}

/** Iteration state of one node of a walk; step() gives the next file, or null when done. */
internal abstract class WalkState(val root: File) {
    abstract fun step(): File?
}
