// A stand-in for the Unity Ads SDK's UnityAdsShowOptions (not served here), not the real thing.
package com.unity3d.ads

class UnityAdsShowOptions
