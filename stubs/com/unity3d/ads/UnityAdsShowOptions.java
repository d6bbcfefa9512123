/* Stand-in for the Unity Ads SDK (ad services are not rebuilt here; see README): show options, none of them set. */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
