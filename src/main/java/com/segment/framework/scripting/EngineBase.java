package com.segment.framework.scripting;

/**
 * A script engine as EngineManager hands it out. The JavaScript engine is also a ScriptEngine (it
 * evaluates source) and a ScriptRuntime (it calls the script's functions).
 */
public interface EngineBase {
}
