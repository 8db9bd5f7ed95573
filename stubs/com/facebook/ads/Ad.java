// Stand-in for the Facebook Audience Network SDK (outside code that cannot be had here): the ad a listener is told about; loads answer no fill unless a test sets Ad.fill.
package com.facebook.ads;

public abstract class Ad {
    /**
     * Set only by tests: when true, loads succeed and a loaded ad plays through when shown.
     */
    public static boolean fill = false;
}
