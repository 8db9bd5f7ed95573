/*
 * Base for rule checks; the result of evaluate feeds ScriptRule's all-or-any test.
 */
package com.segment.parallel.action.base;

public abstract class ScriptCheck extends ScriptBase {
	
	public abstract boolean evaluate(ScriptThread thread) ;
}
