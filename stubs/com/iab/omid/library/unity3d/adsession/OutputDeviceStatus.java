// A stand-in for the OMID library's OutputDeviceStatus (shaded in the Unity Ads SDK), not the real thing.
package com.iab.omid.library.unity3d.adsession;

public enum OutputDeviceStatus {
    UNKNOWN, NOT_DETECTED
}
