package com.segment.framework.scripting;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.Invocable;

/**
 * The JavaScript engine over javax.script: one global scope, shared by every call. The script is
 * called from the frame loop and from worker threads, and a javax.script engine is not safe for
 * concurrent use, so each compile, run and call holds this object's lock (a call from inside the
 * script on the same thread re-enters it).
 */
public final class ScriptRuntime implements ScriptEngine {
    private javax.script.ScriptEngine engine;

    ScriptRuntime(javax.script.ScriptEngine engine) {
        this.engine = engine;
    }

    @Override
    public synchronized Script eval(String source) throws Exception {
        final CompiledScript compiled = ((Compilable) engine).compile(source);
        return new Script() {
            @Override
            public Object run() throws Exception {
                synchronized (ScriptRuntime.this) {
                    return compiled.eval();
                }
            }
        };
    }

    /**
     * Calls the script's global function name with args. Throws NoSuchMethodException when the
     * script defines no such function, and the script's own errors as ScriptException.
     */
    public synchronized Object callFunction(String name, Object... args) throws Exception {
        return ((Invocable) engine).invokeFunction(name, args);
    }

    /**
     * Drops the engine and its global scope; any later call throws NullPointerException.
     */
    public synchronized void release() {
        engine = null;
    }
}
