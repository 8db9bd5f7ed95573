/*
 * Counts down a duration from a wall-clock start time, optionally renders the remaining time into
 * a bound Control, and reports expiry to TimerManager through tick's return code. startTime
 * doubles as the run state: 0 means stopped, and a repeating timer restarts from the moment expiry
 * is seen. Because startTime is an absolute System.currentTimeMillis value and writeTo persists
 * it, time that passes while the program is not running still counts once TimerStorage reads the
 * timer back.
 */
package com.segment.parallel.module.timer;

import com.segment.base.lifecycle.Disposable;
import com.segment.display.Control;
import com.segment.ui.serial.OutputWritable;

import java.io.DataOutputStream;

/**
 * 计时器
 */
public final class CountdownTimer implements OutputWritable, Disposable {

	private Control textView;
	private byte format;
	private boolean repeat;
	private long durationMillis;
	private long startTime;
	private int timerId;
	private int elapsedSeconds;
	/** 动态值 */
	private int value;
	private String label;
	// 说明等待时间到后触发某操作
	private TimerListener listener;

	public CountdownTimer(TimerManager manager, int id, int seconds, boolean repeat, int value, long startTime, String label) {
		this.timerId = id;
		this.value = value;
		// Multiplying by a long keeps large second counts from overflowing int arithmetic.
		this.durationMillis = seconds * 1000L;
		this.repeat = repeat;
		this.label = label;
		// The script proxy the manager caches for this label; timers sharing a label share one
		// listener.
		this.listener = manager.getResource(label);
		this.startTime = startTime;
	}

	public void addSeconds(int seconds) {
		durationMillis += seconds * 1000L;
	}

	public void setSeconds(int seconds) {
		durationMillis = seconds * 1000L;
	}

	/**
	 * 取得当前剩余等待时间，以毫秒为单位
	 */
	public int getSeconds() {
		int remaining = (int) (durationMillis - (System.currentTimeMillis() - startTime));
		return (remaining < 0) ? 0 : remaining;
	}

	/**
	 * Matching is case-insensitive; an unknown pattern leaves the previous format, which starts as
	 * DEFAULT.
	 */
	public void bindingControl(Control t, String s) {
		textView = t;
		if (s.equalsIgnoreCase("s")) {
			format = DisplayFormat.DEFAULT;
		} else if (s.equalsIgnoreCase("ss")) {
			format = DisplayFormat.SS;
		} else if (s.equalsIgnoreCase("sss")) {
			format = DisplayFormat.SSS;
		} else if (s.equalsIgnoreCase("m:s")) {
			format = DisplayFormat.M_S;
		} else if (s.equalsIgnoreCase("mm:ss")) {
			format = DisplayFormat.MM_SS;
		} else if (s.equalsIgnoreCase("h:m:s")) {
			format = DisplayFormat.H_M_S;
		} else if (s.equalsIgnoreCase("hh:mm:ss")) {
			format = DisplayFormat.HH_MM_SS;
		}
	}

	public byte tick() {
		long remaining = durationMillis - (System.currentTimeMillis() - startTime);
		if (remaining < 0) {
			remaining = 0;
		}
		if (isBinding()) {
			String output = null;
			// Truncated to whole seconds, so 2999 ms remaining shows as 2.
			int seconds = (int) (remaining / 1000L);
			switch (format) {
			case DisplayFormat.DEFAULT:
				output = String.valueOf(seconds);
				break;

			case DisplayFormat.SS:
				output = (seconds < 10) ? ("0" + String.valueOf(seconds)) : String.valueOf(seconds);
				break;

			case DisplayFormat.SSS:
				output = (seconds < 10)
						   ? ("00" + String.valueOf(seconds))
						   : ((seconds < 100) ? ("0" + String.valueOf(seconds)) : String.valueOf(seconds));
				break;

			case DisplayFormat.M_S:
				output = String.valueOf((seconds / 60) + ":" + (seconds % 60));
				break;

			case DisplayFormat.MM_SS: {
					int min = seconds / 60;
					int sec = seconds % 60;
					String head = (min < 10) ? ("0" + min + ":") : (String.valueOf(min) + ":");
					output = (sec < 10) ? (head + "0" + sec) : (head + String.valueOf(sec));
				}
				break;

			// Unpadded, so 3725 seconds gives "1:2:5".
			case DisplayFormat.H_M_S: {
					int hour = seconds / 3600;
					int minSec = seconds - hour * 3600;
					output = String.valueOf((hour + ":") + (minSec / 60) + ":" + (minSec % 60));
				}
				break;

			// Zero-padded, so 3725 seconds gives hour 1, minSec 125, minutes 2, seconds 5 and the
			// text "01:02:05"; hours above 99 keep all their digits.
			case DisplayFormat.HH_MM_SS: {
					int hour = seconds / 3600;
					int minSec = seconds - hour * 3600;
					int minSecOnly = minSec / 60;
					int sec = minSec % 60;
					String head = (hour < 10) ? ("0" + hour + ":") : (String.valueOf(hour) + ":");
					String head2 = (minSecOnly < 10) ? (head + "0" + minSecOnly + ":") : (head + String.valueOf(minSecOnly) + ":");
					output = (sec < 10) ? (head2 + "0" + sec) : (head2 + String.valueOf(sec));
				}
				break;
			}
			textView.setText(output);
		}
		// 0: 计时中, 1: 结束并停止, 2: 结束并重新开始
		byte value = 0;
		if (remaining == 0) {
			// Measured at the tick that notices expiry, so it can exceed the duration by up to the
			// gap between ticks.
			elapsedSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000L);
			if (repeat) {
				startTime = System.currentTimeMillis();
				value = 2;
			} else {
				// Zero is the stopped marker read by isStopped, so tickAll skips this timer until
				// restart is called.
				startTime = 0L;
				value = 1;
			}
		}
		return value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getId() {
		return timerId;
	}

	public void fire() {
		if (listener != null) {
			listener.onTimerFinished(this, elapsedSeconds);
		}
	}

	public boolean isStopped() {
		return (startTime == 0L);
	}

	public boolean isBinding() {
		return (textView != null && textView.isCreated());
	}

	public void restart() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public void release() {
		timerId = -1;
		value = 0;
		startTime = 0L;
		durationMillis = 0L;
		listener = null;
	}

	@Override
	public void writeTo(DataOutputStream dos) throws Exception {
		// The field order here must match TimerStorage.readFields, which reads id, value, repeat,
		// seconds, start time and label in turn.
		dos.writeInt(timerId);
		dos.writeInt(value);
		dos.writeBoolean(repeat);
		dos.writeInt((int) (durationMillis / 1000L)); // 使用秒存放
		dos.writeLong(startTime);
		dos.writeUTF(label);
	}

	private static final class DisplayFormat {

		public static final byte DEFAULT   = 0;
		public static final byte SS        = 1;
		public static final byte SSS       = 2;
		public static final byte M_S       = 3;
		public static final byte MM_SS     = 4;
		public static final byte H_M_S     = 5;
		public static final byte HH_MM_SS  = 6;
	}
}
