package com.segment.platform.script;

/**
 * Receives one result object.
 */
public interface ObjectListener {
    void onResult(Object result);
}
