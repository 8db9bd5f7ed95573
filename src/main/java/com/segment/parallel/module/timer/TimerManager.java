/*
 * Owns all CountdownTimers keyed by id, ticks them at most every 200 ms, calls fire when a timer
 * ends, and persists them through TimerStorage. load must run before any other call because it
 * creates the timer map, the proxy cache and the storage; onAttach supplies the ScriptHost each
 * cached ObjectIntProxy is built with. The most recently constructed instance is published
 * statically so TimerStorage can reach it.
 */
package com.segment.parallel.module.timer;

import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.script.ScriptHost;
import com.segment.parallel.script.proxy.ObjectIntProxy;
import com.segment.parallel.core.GameEngine;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理多个计时器
 */
public class TimerManager extends AnimationBase {

	private static TimerManager instance;

	private Map<Integer, CountdownTimer> timers;
	private Hashtable<String, ObjectIntProxy> resources;
	private ScriptHost context;
	private long lastTickTime;
	private TimerStorage storage;

	public TimerManager() {
		instance = this;
	}

	public static TimerManager getInstance() {
		return instance;
	}

	@Override
	public final void onAttach(Object object) {
		if (object instanceof ScriptHost) {
			this.context = (ScriptHost) object;
		}
	}

	public final Map<Integer, CountdownTimer> getTimers() {
		return timers;
	}

	/**
	 * 取得指定计时器（该计时器必须使用create()先创建）
	 */
	public CountdownTimer getTimer(int id) {
		return timers.get(id);
	}

	public CountdownTimer create(int id, int seconds, boolean repeat, String labelClass) {
		return getOrCreate(id, seconds, repeat, 0, System.currentTimeMillis(), labelClass);
	}

	/**
	 * For an existing id only the duration is replaced; the stored timer keeps its repeat, value,
	 * startTime and label.
	 */
	public final CountdownTimer getOrCreate(int id, int seconds, boolean repeat, int value, long startTime, String proxyClass) {
		CountdownTimer timer = timers.get(id);
		if (timer == null) {
			timer = new CountdownTimer(this, id, seconds, repeat, value, startTime, proxyClass);
			timers.put(id, timer);
		} else {
			timer.setSeconds(seconds);
		}
		return timer;
	}

	public void remove(int id) {
		CountdownTimer timer = timers.remove(Integer.valueOf(id));
		if (timer != null) {
			timer.release();
		}
	}

	public final void clearAll() {
		for ( Iterator<Entry<Integer, CountdownTimer>> itr = timers.entrySet().iterator(); itr.hasNext(); ) {
			itr.next().getValue().release();
		}
		timers.clear();
	}

	public final void tickAll() {
		// A call less than 200 ms after the previous full pass does nothing.
		if (System.currentTimeMillis() - lastTickTime >= 200L) {
			if (timers.size() > 0) {
				byte state;
				CountdownTimer t;
				// The map is a ConcurrentHashMap, whose iterator does not throw if a fired
				// listener adds or removes timers during this loop.
				for ( Iterator<Entry<Integer, CountdownTimer>> itr = timers.entrySet().iterator(); itr.hasNext(); ) {
					t = itr.next().getValue();
					if (!t.isStopped()) {
						state = t.tick();
						// 1: 结束并停止, 2: 结束并重新开始
						switch (state) {
							case 1:
								t.fire();
								break;

							case 2:
								t.fire();
								break;
						}
					}
				}
			}
			lastTickTime = System.currentTimeMillis();
		}
	}

	public void save() {
		storage.save();
	}

	@Override
	public final void load(GameEngine engine) {
		lastTickTime = System.currentTimeMillis();
		timers = new ConcurrentHashMap<Integer, CountdownTimer>();
		resources = new Hashtable<String, ObjectIntProxy>();
		storage = new TimerStorage();
	}

	public final ObjectIntProxy getResource(String className) {
		// One proxy per class name, shared by every timer created with that label.
		ObjectIntProxy proxy = resources.get(className);
		if (proxy == null) {
			proxy = new ObjectIntProxy(this.context, className);
			resources.put(className, proxy);
		}
		return proxy;
	}

	@Override
	public final void release() {
		// Saved before clearAll so the current timers are written out before they are released.
		storage.save();
		clearAll();
		timers = null;
		context = null;
		resources.clear();
		resources = null;
		if (storage != null) {
			storage.release();
			storage = null;
		}
	}
}
