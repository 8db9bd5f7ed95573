// Stand-in for the Facebook Audience Network SDK (outside code that cannot be had here): what an interstitial load caches.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
