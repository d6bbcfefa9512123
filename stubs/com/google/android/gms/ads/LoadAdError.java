/* Stand-in for the AdMob SDK (ad services are not rebuilt here; see README): the error a failed load reports. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
