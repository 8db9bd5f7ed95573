package com.segment.parallel.action.base;

/**
 * 企划设置的条件
 */
public interface Condition {
	/**
	 * 测试是否满足指定条件
	 */
	boolean test(int id, ScriptThread thread);
}
