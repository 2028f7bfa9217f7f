// A stand-in for the Unity Ads SDK's initialization listener (the SDK is not served), not the real
// thing: only the failure callback that ResultDeliveryRunnable calls. The SDK's error enum reaches it as
// its ordinal, the form the project's code hands it on in.
package com.unity3d.ads;

public interface InitializationListener {
    void onInitializationFailed(int error, String message);
}
