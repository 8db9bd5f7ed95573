// Stand-in for the Play Games services client (outside code that cannot be had here): connects only when a test sets GoogleApiClient.connectable.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {

    /**
     * Connection callbacks.
     */
    public interface BYgTJXey9 {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /**
     * Connection failure listener.
     */
    public interface xKi3rftB3l {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Whether connect() succeeds. Only a test sets it.
     */
    public static boolean connectable = false;

    private final BYgTJXey9 callbacks;
    private final xKi3rftB3l failedListener;
    private boolean connected;

    private GoogleApiClient(BYgTJXey9 callbacks, xKi3rftB3l failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * Reports the outcome on the main looper: onConnected(null) when connectable, otherwise a
     * failure without resolution.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connectable) {
                connected = true;
                callbacks.onConnected(null);
            } else {
                failedListener.onConnectionFailed(new ConnectionResult());
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {
        private BYgTJXey9 callbacks;
        private xKi3rftB3l failedListener;

        public Builder(Context context) {
        }

        public Builder Hnfz(BYgTJXey9 callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder Hnfz(xKi3rftB3l failedListener) {
            this.failedListener = failedListener;
            return this;
        }

        public Builder Hnfz(Api api) {
            return this;
        }

        public Builder Hnfz(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failedListener);
        }
    }
}
