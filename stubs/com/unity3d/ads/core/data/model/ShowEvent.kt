// A stand-in for the Unity Ads SDK's ShowEvent (not served here), not the real thing: the events
// of an ad player's show.
package com.unity3d.ads.core.data.model

import com.unity3d.ads.adplayer.model.ShowStatus

sealed class ShowEvent {
    object Started : ShowEvent()

    data class Completed(val status: ShowStatus, val reason: String? = null, val reasonDebug: String? = null) : ShowEvent()

    data class Error(val message: String, val errorCode: Int?, val reason: String) : ShowEvent()

    object Clicked : ShowEvent()

    object CancelTimeout : ShowEvent()

    object LeftApplication : ShowEvent()

    object ReceivedReward : ShowEvent()
}
