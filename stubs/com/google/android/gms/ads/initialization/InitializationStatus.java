/* Stand-in for the AdMob SDK (ad services are not rebuilt here; see README): the status handed to the initialization listener. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
