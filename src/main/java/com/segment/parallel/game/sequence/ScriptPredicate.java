/*
 * A disposable test over variable arguments that decides whether a step starts.
 */
package com.segment.parallel.game.sequence;

import com.segment.base.lifecycle.Disposable;

public interface ScriptPredicate extends Disposable {
	boolean test(Object ...args);
}
