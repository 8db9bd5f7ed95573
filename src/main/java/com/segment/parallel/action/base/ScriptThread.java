/*
 * Per-thread script state: the block being run, the rule position to resume from, a paused flag,
 * and the checks and actions of the rule last started.
 */
package com.segment.parallel.action.base;

import com.segment.parallel.battle.unit.EffectHolder;

/**
 * 脚本的运行状态
 */
public abstract class ScriptThread extends EffectHolder {
	
	private ScriptBlock block;
	private short position;
	/**
	 * 是否暂停
	 */
	private boolean paused;

	private ScriptCheck[] checks;

	private ScriptAction[] actions;

	/**
	 * 当前执行的位置
	 */
	public final short getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		// The position is narrowed to short, so indexes above 32767 wrap.
		this.position = (short) position;
	}

	public final ScriptBlock getBlock() {
		return block;
	}

	public final void setBlock(ScriptBlock block) {
		this.block = block;
	}

	public final boolean getPaused() {
		return paused;
	}

	public final void setPaused(boolean paused) {
		// Set to true when a rule starts its actions and to false when ScriptRunner.update
		// finishes them.
		this.paused = paused;
	}

	public final ScriptCheck[] getChecks() {
		return checks;
	}

	public final void setChecks(ScriptCheck[] checks) {
		this.checks = checks;
	}

	public final ScriptAction[] getActions() {
		return actions;
	}

	public final void setActions(ScriptAction[] actions) {
		this.actions = actions;
	}
}
