/*
 * Holds the state shared by plugin loading: the application, the files directory used for dex
 * output, one Bundle passed to every plugin's onCreate, and loaders cached by archive path.
 * LoadHandler reads these fields when a load message arrives.
 */
package com.segment.radial.plugin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import com.segment.base.lifecycle.Disposable;
import com.segment.radial.entry.Application;

import java.util.HashMap;
import java.util.Map;

public final class PluginManager implements Disposable
{
	public final class PluginCall
	{
		public String name;
		public Object[] args;
	}
	
	Application app;
	String filesDir;
	Bundle args;
	HashMap<String, PluginLoader> plugins;
	
	private Handler handler;
	
	@SuppressLint("HandlerLeak")
	public PluginManager(Application app) {
		this.app = app;
		filesDir = app.getAppDataPath() + "/files/";
		args = new Bundle();
		plugins = new HashMap<String, PluginLoader>();
		handler = new LoadHandler(this);
	}
	
	@Override
	public void release() {
		handler = null;
		args = null;
		filesDir = null;
		app = null;
		// The null check makes a second release do nothing.
		if(plugins != null) {
			for(Map.Entry<String, PluginLoader> e : plugins.entrySet()) {
				e.getValue().release();
			}
			plugins.clear();
			plugins = null;
		}
	}
}
