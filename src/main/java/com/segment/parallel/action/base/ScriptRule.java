/*
 * One conditional rule of a script block. load reads its check mode, flow type, test id, checks
 * and actions from a stream. tryExecute tests them against a thread and, when they pass, hands the
 * actions to the runner. state records the last outcome so ScriptRunner.run can chain rules.
 */
package com.segment.parallel.action.base;

import com.segment.base.lifecycle.Disposable;

import java.io.DataInputStream;

public final class ScriptRule implements Disposable {

	/**
	 * flowType picks how ScriptRunner.run treats this rule; state is 1 when the checks passed, 0
	 * when they failed and 2 when run skipped the rule.
	 */
	protected byte flowType;
	protected byte state;
	private byte checkMode;
	private byte testId;
	private ScriptCheck[] checks;
	private ScriptAction[] actions;
	private ScriptRunner runner;

	protected ScriptRule(ScriptRunner runner) {
		this.runner = runner;
	}

	protected final void load(DataInputStream r) throws Exception {
		ScriptPool pool = this.runner.getPool();

		checkMode = r.readByte();
		flowType = r.readByte();
		testId = r.readByte();

		short len1 = r.readShort();
		checks = new ScriptCheck[len1];
		for (int i = 0; i < len1; i++) {
			ScriptCheck check = pool.getCheck(r.readShort());
			check.readFields(r);
			checks[i] = check;
		}

		short len2 = r.readShort();
		actions = new ScriptAction[len2];
		for (int i = 0; i < len2; i++) {
			ScriptAction action = pool.getAction(r.readShort());
			action.readFields(r);
			actions[i] = action;
		}
	}

	public final boolean tryExecute(ScriptRunner runner, Condition condition, ScriptThread thread, int index) {
		boolean hasTestId = false;
		if (condition.test(testId, thread)) { // 是否满足条件2
			thread.setChecks(checks);
			ScriptCheck[] checks = thread.getChecks();
			int len = checks.length; // 是否满足条件1
			boolean satisfied = true;
			if (len != 0) {
				switch (checkMode) {
				case 0: // 所有条件都要满足
					for (int i = 0; i < len; i++) {
						if (!checks[i].evaluate(thread)) {
							
							satisfied = false;
							break;
						}
					}
					break;
				case 1: // 只要有一个条件被满足即可
					satisfied = false;
					for (int i = 0; i < len; i++) {
						if (checks[i].evaluate(thread)) {
							satisfied = true;
							break;
						}
					}
					break;
				default:
					// 未知的判断方式：不满足，且不更新状态
					return false;
				}
				// state is written only when the rule has checks; a rule without checks counts as
				// satisfied and keeps its previous state.
				state = (byte) (satisfied ? 1 : 0);
			}
			if (satisfied) {
				// Setting the position to index + 1 makes the next run resume after this rule; the
				// thread stays paused until ScriptRunner.update finishes the actions.
				thread.setPosition(index + 1);
				thread.setPaused(true);
				thread.setActions(actions);
				runner.start(thread);
				hasTestId = true;
			}
		}
		return hasTestId;
	}

	@Override
	public final void dispose() {
		if (checks != null) {
			for (int i = 0; i < checks.length; i++) {
				if (checks[i] != null) {
					checks[i].dispose();
					checks[i] = null;
				}
			}
			checks = null;
		}

		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				if (actions[i] != null) {
					actions[i].dispose();
					actions[i] = null;
				}
			}
			actions = null;
		}
	}
	
}
