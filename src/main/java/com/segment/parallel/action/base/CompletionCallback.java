/*
 * Callback that ScriptRunner.start calls right after a thread's action group is set up.
 */
package com.segment.parallel.action.base;

public interface CompletionCallback {
	void onComplete();
}
