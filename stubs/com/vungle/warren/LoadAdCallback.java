// Stand-in for the Vungle SDK (outside code that cannot be had here): told how Vungle.loadAd went.
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
