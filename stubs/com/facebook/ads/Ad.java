/* Stand-in for the Audience Network SDK (ad services are not rebuilt here; see README): an ad. */
package com.facebook.ads;

public interface Ad {
}
