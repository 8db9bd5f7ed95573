/*
 * Loads a plugin archive from a file path and drives the first activity class it declares through
 * reflection. The constructor builds a dex class loader, creates an instance of that class and
 * looks up its setActivity and onCreate methods. start then calls those two methods in that order,
 * and release drops the references.
 */
package com.segment.radial.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.segment.base.lifecycle.Disposable;
import com.segment.radial.entry.Application;

import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PluginLoader implements Disposable
{
	private Method onCreateMethod;
	private Method setActivityMethod;
	private Object instance;
	
	@SuppressLint("NewApi")
	public PluginLoader(Application app, String path, String filesDir) throws ClassNotFoundException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// Delegates to the system class loader's parent, not to the system loader itself. filesDir
		// receives the optimized dex output.
		ClassLoader appCl = ClassLoader.getSystemClassLoader().getParent();
		DexClassLoader loader = new DexClassLoader(path, filesDir, null, appCl);
		PackageInfo pi = app.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		// If the archive declares no activity, nothing is looked up and start cannot run.
		if(pi.activities != null && pi.activities.length > 0) {
			Class<?> clz = loader.loadClass(pi.activities[0].name);
			instance = clz.getConstructor().newInstance();
			// getDeclaredMethod only finds methods declared on this class itself, and
			// setAccessible lets non-public ones be invoked.
			setActivityMethod = clz.getDeclaredMethod("setActivity", Activity.class, Object[].class);
			setActivityMethod.setAccessible(true);
			onCreateMethod = clz.getDeclaredMethod("onCreate", android.os.Bundle.class);
			onCreateMethod.setAccessible(true);
		}
	}
	
	public void start(Application app, android.os.Bundle bundle, Object[] args) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		setActivityMethod.invoke(instance, app, args);
		onCreateMethod.invoke(instance, bundle);
	}
	
	@Override
	public void release() {
		instance = null;
		onCreateMethod = null;
		setActivityMethod = null;
	}	
}
