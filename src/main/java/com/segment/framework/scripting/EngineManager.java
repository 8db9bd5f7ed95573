package com.segment.framework.scripting;

import javax.script.Compilable;
import javax.script.Invocable;
import javax.script.ScriptEngineManager;

/**
 * Finds script engines by name among those on this class's class path (javax.script); Rhino
 * registers "javascript", "JavaScript", "rhino" and "Rhino".
 */
public final class EngineManager {
    private ScriptEngineManager manager =
            new ScriptEngineManager(EngineManager.class.getClassLoader());

    /**
     * A new engine, with its own global scope, on each call; null when no engine of that name
     * that can compile and call functions is found.
     */
    public EngineBase getEngine(String name) {
        javax.script.ScriptEngine engine = manager.getEngineByName(name);
        if (engine instanceof Compilable && engine instanceof Invocable)
            return new ScriptRuntime(engine);
        return null;
    }

    public void release() {
        manager = null;
    }
}
