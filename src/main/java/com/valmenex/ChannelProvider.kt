package com.valmenex

import java.nio.channels.FileChannel

/**
 * Opens a file channel over what it holds.
 */
interface ChannelProvider {
    fun openChannel(): FileChannel
}
