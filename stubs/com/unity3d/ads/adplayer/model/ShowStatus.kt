// A stand-in for the Unity Ads SDK's ShowStatus (not served here), not the real thing.
package com.unity3d.ads.adplayer.model

enum class ShowStatus { COMPLETED, SKIPPED, ERROR }
