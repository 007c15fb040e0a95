/* Stand-in for the Audience Network SDK (see AudienceNetworkAds). */
package com.facebook.ads;

public interface Ad {
}
