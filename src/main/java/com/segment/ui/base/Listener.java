package com.segment.ui.base;

/**
 * The one event handler of the UI: args[0] is the sender, args[1] the event.
 */
public interface Listener {
    void dispatch(Object... args);
}
