/*
 * Holds one block of script rules, read from a stream as a short count followed by that many
 * rules, each built against the owning runner.
 */
package com.segment.parallel.action.base;

import com.segment.base.lifecycle.Disposable;

import java.io.DataInputStream;

public final class ScriptBlock implements Disposable {
	
	private ScriptRunner runner;
	private ScriptRule[] rules;

	public final ScriptRule[] getRules() {
		return rules;
	}

	protected ScriptBlock(ScriptRunner runner) {
		this.runner =runner;
	}

	protected final ScriptBlock load(DataInputStream r) throws Exception {
		short length = r.readShort();
		rules = new ScriptRule[length];
		for (int i = 0; i < length; i++) {
			rules[i] = new ScriptRule(runner);
			rules[i].load(r);
		}
		return this;
	}
	
	@Override
	public final void dispose() {
		// Each rule is disposed and cleared, and after this getRules returns null.
		if (rules != null) {
			for (int i = 0; i < rules.length; i++) {
				if (rules[i] != null) {
					rules[i].dispose();
					rules[i] = null;
				}
			}
			rules = null;
		}
	}

}
