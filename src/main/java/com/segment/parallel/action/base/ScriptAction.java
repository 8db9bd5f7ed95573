/*
 * Base for script actions; the code returned by execute steers the action loop in
 * ScriptRunner.update.
 */
package com.segment.parallel.action.base;

public abstract class ScriptAction extends ScriptBase {

	/**
	 * 返回 0：继续执行下一个动作；1：暂停等待；2：结束本组动作
	 */
	public abstract byte execute(ScriptThread thread);
	
}
