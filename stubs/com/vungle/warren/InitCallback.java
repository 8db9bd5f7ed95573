// Stand-in for the Vungle SDK (outside code that cannot be had here): told how Vungle.init went.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
