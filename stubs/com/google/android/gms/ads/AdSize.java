// Stand-in for the AdMob SDK (outside code that cannot be had here): banner sizes, of which only the smart banner is used.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
