/*
 * Callback given a finished timer and whole seconds since its start.
 */
package com.segment.parallel.module.timer;

/**
 * 计时器
 */
public interface TimerListener {

	void onTimerFinished(CountdownTimer timer, int secondsElapsed);
}
