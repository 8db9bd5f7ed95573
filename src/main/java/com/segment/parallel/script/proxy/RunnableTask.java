/*
 * Lets a script function run as a Runnable: run calls the inherited invoke with a shared
 * zero-length argument array.
 */
package com.segment.parallel.script.proxy;

import com.segment.parallel.script.ScriptHost;

public final class RunnableTask extends ProxyBase implements Runnable {
	/**
	 * One instance serves every run, so no array is allocated per call.
	 */
	private final static Object[] EMPTY_PARAM = new Object[] {};
	public boolean finished;

	public RunnableTask(ScriptHost scriptHost, String function) {
		super(scriptHost, function);
	}
	@Override
	public final void run() {
		super.invoke(EMPTY_PARAM);
	}

}
