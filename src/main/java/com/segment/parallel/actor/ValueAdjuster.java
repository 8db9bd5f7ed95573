/*
 * Disposable transform that maps one int value to an adjusted int.
 */
package com.segment.parallel.actor;

import com.segment.base.lifecycle.Disposable;

public interface ValueAdjuster extends Disposable {
    int adjust(int value);
}
