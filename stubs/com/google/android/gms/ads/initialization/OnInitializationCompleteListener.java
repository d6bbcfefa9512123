/* Stand-in for the AdMob SDK (ad services are not rebuilt here; see README): told when initialization is done. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
