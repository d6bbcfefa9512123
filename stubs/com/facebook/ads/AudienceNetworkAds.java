/* Stand-in for the Audience Network SDK (ad services are not rebuilt here; see README): nothing to set up. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
