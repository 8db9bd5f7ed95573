// Stand-in for the Vungle SDK (outside code that cannot be had here): told when an ad played by Vungle.playAd starts and ends.
package com.vungle.warren;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, Throwable throwable);
}
