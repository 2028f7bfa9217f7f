// A stand-in for the Unity Ads SDK's AdObject (not served here), not the real thing: an opaque ad.
package com.unity3d.ads.core.data.model

class AdObject
