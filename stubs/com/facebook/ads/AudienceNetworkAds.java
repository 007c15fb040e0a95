/*
 * Stand-in for the Audience Network SDK, which no registry here serves. Its ads are plain: a load
 * of a non-empty placement id succeeds and is reported on the main looper; a show reports
 * displayed, the impression, then dismissed; nothing is fetched or clicked.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here; the SDK initializes itself.
     */
    public static void initialize(Context context) {
    }
}
