/*
 * Owns a JavaScript engine taken from an EngineManager, loads one script asset into it, and lets
 * proxies call named functions in that script. The constructor picks the engine. load evaluates
 * and runs the script source, then broadcasts this host. callFunction forwards a name and
 * arguments to the engine. release frees the manager and the engine, so callFunction cannot be
 * used after it.
 */
package com.segment.parallel.script;

import com.segment.framework.scripting.EngineBase;
import com.segment.framework.scripting.EngineManager;
import com.segment.framework.scripting.ScriptEngine;
import com.segment.framework.scripting.ScriptRuntime;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.module.AnimationBase;
import com.segment.radial.media.AssetLoader;

import java.io.InputStream;

/**
 * script脚本宿主
 */
public class ScriptHost extends AnimationBase
{

	private ScriptRuntime engine;
	private EngineManager engineManager;

	public ScriptHost()
	{
		initEngine();
	}

	/**
	 * engine stays null when the manager's "javascript" engine is not a ScriptEngine.
	 */
	public final void initEngine()
	{
		this.engineManager = new EngineManager();
		EngineBase scriptEngine = engineManager.getEngine("javascript");

		if(scriptEngine instanceof ScriptEngine)
			this.engine = (ScriptRuntime) scriptEngine;
	}

	@Override
	public final void load(GameEngine gameEngine)
	{
		// The script is evaluated before the broadcast, so receivers of this host find its
		// functions already defined.
		loadScript();
		super.broadcast(this);
	}

	public final void loadScript() 
	{
		try
		{
			// The whole asset is read in one read sized by available(). Any failure here or during
			// evaluation is printed and swallowed, which leaves the script unloaded.
			InputStream locBuffer = AssetLoader.openStream(AssetLoader.appendEntry13(new StringBuilder()).toString());

			int available = locBuffer.available();

			byte[] contents = new byte[available];
			locBuffer.read(contents);
			locBuffer.close();

			String source = new String(contents, "UTF-8");
			((ScriptEngine) engine).eval(source).run();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public final void onEvent(Object event) 
	{

	}

	@Override
	public final void release()
	{
		engineManager.release();
		engineManager = null;
		engine.release();
		engine = null;
		

		// 调用GC回收内存
		System.gc();
	}

	/**
	 * Engine exceptions propagate to the caller; every proxy catches and prints them.
	 */
	public final Object callFunction(String methodName, Object ... args) throws Exception
	{
		return engine.callFunction(methodName, args);
	}

}
