package com.segment.api.result;

/**
 * Result of a purchase or rewarded request: a result code, a count and the request's data.
 */
public interface ResultCallback {
    void fire(int code, int delta, Object arg);
}
