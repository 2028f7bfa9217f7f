package com.valmenex

import java.io.File
import kotlin.io.AccessDeniedException

/**
 * This class contains iteration state for a directory.
 *
 * It lists files in a directory on the first iteration, and then iterates over these files.
 */
internal class DirectoryState(private val walker: FileTreeWalker, rootDir: File) : WalkState(rootDir) {
    private var rootVisited: Boolean = false

    private var files: Array<out File>? = null

    private var index = 0

    private var listingFailed = false

    override fun step(): File? {
        val options = walker.options

        // The directory is listed on the first step only. listingFailed stops a failed listing
        // from being retried on later steps.
        if (!listingFailed && files == null) {
            val onEnter = options.onEnter
            // A rejected directory ends the walk here, without listing it, returning it or calling
            // onLeave.
            if (onEnter != null && !onEnter(root)) return null
            files = root.listFiles()
            if (files == null) {
                // A null listing is reported to onFail, and the directory itself is still returned
                // before leaving.
                options.onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                listingFailed = true
            }
        }
        val currentFiles = files

        if (currentFiles != null) {
            if (index < currentFiles.size) {
                return currentFiles[index++]
            }
        }
        // The directory itself is returned after all of its files.
        if (!rootVisited) {
            rootVisited = true
            return root
        }

        options.onLeave?.invoke(root)
        return null
    }
}
