package com.segment.api.events;

/**
 * Result of an input or load request: whether it succeeded, and its text.
 */
public interface BoolStringListener {
    void onResult(boolean ok, String text);
}
