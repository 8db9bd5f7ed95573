package com.segment.framework.scripting;

/**
 * An engine that compiles source text; run() on the result executes it in the engine's global
 * scope.
 */
public interface ScriptEngine extends EngineBase {
    Script eval(String source) throws Exception;

    interface Script {
        Object run() throws Exception;
    }
}
