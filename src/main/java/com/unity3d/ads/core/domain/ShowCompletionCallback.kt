/*
 * Acts as a no-argument callable that tells listeners the show for a placement is complete. It
 * maps the ShowStatus to a completion state, passing the session's configured default state into
 * that mapping.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.adplayer.model.ShowStatus
import com.unity3d.ads.core.data.model.Listeners
import com.unity3d.ads.core.extensions.toUnityAdsShowCompletionState

internal class ShowCompletionCallback(
    private val listeners: Listeners,
    private val placement: String,
    private val status: ShowStatus,
    private val showUseCase: LegacyShowUseCase
) : () -> Unit {
    /**
     * The default completion state is read when the callback is invoked, not when it is built, so
     * it reflects the session configuration at that moment.
     */
    override operator fun invoke() {
        listeners.onComplete(
            placement,
            status.toUnityAdsShowCompletionState(
                showUseCase.sessionRepository.nativeConfiguration.defaultShowCompletionState
            )
        )
    }
}
