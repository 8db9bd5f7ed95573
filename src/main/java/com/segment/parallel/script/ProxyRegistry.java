/*
 * Hands out one script-backed listener per listener type and script function name. It creates the
 * listener on the first request and returns the same instance on every later request. Each getter
 * looks the name up in the map for its type. On a miss it builds the matching proxy around the
 * shared ScriptHost, stores it and returns it. The seven maps are separate, so one function name
 * can have a proxy of each kind at the same time. release must be the last call, because
 * afterwards every map is null and any getter throws.
 */
package com.segment.parallel.script;

import com.segment.api.ads.AdEvents.AdEventListener;
import com.segment.api.events.BoolStringListener;
import com.segment.core.api.FloatArrayListener;
import com.segment.base.lifecycle.Disposable;
import com.segment.platform.script.ObjectListener;
import com.segment.api.result.ResultCallback;
import com.segment.parallel.actor.ConsumableComparator;
import com.segment.parallel.actor.StateComparator;
import com.segment.parallel.script.proxy.ArrayUpdater;
import com.segment.parallel.script.proxy.BoolStringProxy;
import com.segment.parallel.script.proxy.BooleanProxy;
import com.segment.parallel.script.proxy.IntStringProxy;
import com.segment.parallel.script.proxy.ObjectUpdater;
import com.segment.parallel.script.proxy.TimerProxy;
import com.segment.parallel.script.proxy.ValueComparer;

import java.util.HashMap;

public final class ProxyRegistry implements Disposable
{
	/**
	 * Shared by every proxy this registry creates. Each proxy keeps its own reference, so nulling
	 * this field in release does not detach proxies already handed out.
	 */
	private ScriptHost host;

	/**
	 * One map per listener type, keyed by script function name. A key maps to at most one proxy
	 * for the life of the registry.
	 */
	private HashMap<String, AdEventListener> callbackCache;
	private HashMap<String, ObjectListener> engineCache;
	private HashMap<String, ResultCallback> functionCache;
	private HashMap<String, BoolStringListener> listenerCache;
	private HashMap<String, FloatArrayListener> wrapperCache;
	private HashMap<String, ConsumableComparator> objectCache;
	private HashMap<String, StateComparator> valueCache;

	public ProxyRegistry(ScriptHost host)
	{
		this.host = host;
		this.callbackCache = new HashMap<String, AdEventListener>();
		this.engineCache   = new HashMap<String, ObjectListener>();
		this.functionCache = new HashMap<String, ResultCallback>();
		this.listenerCache = new HashMap<String, BoolStringListener>();
		this.wrapperCache  = new HashMap<String, FloatArrayListener>();
		this.objectCache   = new HashMap<String, ConsumableComparator>();
		this.valueCache    = new HashMap<String, StateComparator>();
	}

	/**
	 * Lazy lookup. The first call for a name such as "onUpdate" creates an ObjectUpdater and
	 * stores it. A second call with "onUpdate" returns that same object, so callers can compare it
	 * by identity.
	 */
	public ObjectListener getEngine(String methodName)
	{
		ObjectListener engine = engineCache.get(methodName);

		// HashMap accepts a null key, so a null name is cached like any other name.
		if(engine == null)
		{
			engine = new ObjectUpdater(host, methodName);
			engineCache.put(methodName, engine);
		}

		return engine;
	}

	/**
	 * Same lookup-or-create pattern as getEngine, backed by objectCache and building a
	 * ValueComparer.
	 */
	public ConsumableComparator getObject(String methodName)
	{
		ConsumableComparator object = objectCache.get(methodName);

		if(object == null)
		{
			object = new ValueComparer(host, methodName);
			objectCache.put(methodName, object);
		}

		return object;
	}

	/**
	 * Same pattern, building a BooleanProxy, whose compareStates returns the script function's
	 * result as the boolean answer.
	 */
	public StateComparator getValue(String methodName)
	{
		StateComparator value = valueCache.get(methodName);

		if(value == null)
		{
			value = new BooleanProxy(host, methodName);
			valueCache.put(methodName, value);
		}

		return value;
	}

	/**
	 * Same pattern, building an IntStringProxy that forwards the int and string of onResult.
	 */
	public AdEventListener getCallback(String methodName)
	{
		AdEventListener callback = callbackCache.get(methodName);

		if(callback == null)
		{
			callback = new IntStringProxy(host, methodName);
			callbackCache.put(methodName, callback);
		}

		return callback;
	}

	/**
	 * Same pattern, building a TimerProxy, whose fire also resets input states after the script
	 * call.
	 */
	public ResultCallback getFunction(String methodName)
	{
		ResultCallback function = functionCache.get(methodName);

		if(function == null)
		{
			function = new TimerProxy(host, methodName);
			functionCache.put(methodName, function);
		}

		return function;
	}

	/**
	 * Same pattern, building a BoolStringProxy that forwards the flag and message of onResult.
	 */
	public BoolStringListener getListener(String methodName)
	{
		BoolStringListener listener = listenerCache.get(methodName);

		if(listener == null)
		{
			listener = new BoolStringProxy(host, methodName);
			listenerCache.put(methodName, listener);
		}

		return listener;
	}

	/**
	 * Same pattern, backed by wrapperCache and building an ArrayUpdater.
	 */
	public FloatArrayListener getWrapper(String methodName)
	{
		FloatArrayListener wrapper = wrapperCache.get(methodName);

		if(wrapper == null)
		{
			wrapper = new ArrayUpdater(host, methodName);
			wrapperCache.put(methodName, wrapper);
		}

		return wrapper;
	}

	/**
	 * Clears and drops every map. Proxies already returned keep their own host reference. This
	 * registry cannot be reused, since every getter would dereference a null map.
	 */
	@Override
	public void release()
	{
		this.host = null;

		this.callbackCache.clear();
		this.callbackCache = null;
		this.engineCache.clear();
		this.engineCache = null;
		this.functionCache.clear();
		this.functionCache = null;
		this.listenerCache.clear();
		this.listenerCache = null;
		this.objectCache.clear();
		this.objectCache = null;
		this.valueCache.clear();
		this.valueCache = null;
		this.wrapperCache.clear();
		this.wrapperCache = null;
	}

}
