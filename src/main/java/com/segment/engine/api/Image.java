package com.segment.engine.api;

import com.segment.base.lifecycle.Disposable;

/**
 * A loaded picture that a Canvas draws from; let go with release().
 */
public interface Image extends Disposable {
    int getWidth();

    int getHeight();
}
