/* Stand-in for the Unity Ads SDK (ad services are not rebuilt here; see README): told how initialization ended. */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
