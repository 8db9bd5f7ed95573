package com.segment.base.lifecycle;

/**
 * Something that holds resources until it is let go. Implementers override dispose() or
 * release(); the two names are one step, so each calls the other unless overridden.
 */
public interface Disposable {
    default void dispose() {
        release();
    }

    default void release() {
        dispose();
    }
}
