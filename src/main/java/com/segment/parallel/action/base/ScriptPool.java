/*
 * Source of check and action instances, looked up by the short ids that ScriptRule.load reads.
 */
package com.segment.parallel.action.base;

import com.segment.base.lifecycle.Disposable;

public interface ScriptPool extends Disposable {
	ScriptCheck getCheck(int id);

	ScriptAction getAction(int id);
}
