/*
 * Drives ScriptRuntime as a JavaScript engine obtained from EngineManager: a source string is
 * evaluated and run to define functions, which are then invoked by name with Java arguments
 * through callFunction. The tests cover return values, missing functions and script errors
 * surfacing as checked exceptions, and calls arriving from several threads at once.
 */
package com.segment.framework.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.segment.parallel.script.ScriptHost;
import java.util.ArrayList;
import java.util.List;
import javax.script.ScriptException;
import org.junit.Test;

public class ScriptRuntimeTest {

    private static ScriptRuntime engine(String source) throws Exception {
        ScriptRuntime engine = (ScriptRuntime) new EngineManager().getEngine("javascript");
        // eval returns something runnable; run executes the top-level code so the functions and
        // the count variable exist before any callFunction.
        engine.eval(source).run();
        return engine;
    }

    @Test
    public void functionsAreCalledByNameWithJavaArguments() throws Exception {
        ScriptRuntime engine = engine("var count = 0; function add(a, b) { count++; return a + b; }"
                + " function size(list) { return list.size(); }");
        // Script numbers arrive as a Number and are compared as a double: add(2, 3) gives 5.0.
        assertEquals(5.0, ((Number) engine.callFunction("add", 2, 3)).doubleValue(), 0);
        List<String> list = new ArrayList<String>();
        list.add("x");
        // A Java List reaches the script as an object whose size method it can call.
        assertEquals(1.0, ((Number) engine.callFunction("size", list)).doubleValue(), 0);
        // An unknown engine name yields null rather than an exception.
        assertNull(new EngineManager().getEngine("no-such-language"));
    }

    @Test
    public void missingFunctionsAndScriptErrorsReachTheCaller() throws Exception {
        ScriptRuntime engine = engine("function fails() { throw new Error('bad'); }");
        try {
            engine.callFunction("absent");
            fail();
        } catch (NoSuchMethodException expected) {
        }
        try {
            engine.callFunction("fails");
            fail();
        } catch (ScriptException expected) {
        }
        try {
            // A new ScriptHost with nothing loaded has no hs_main function.
            new ScriptHost().callFunction("hs_main");
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void callsFromWorkerThreadsAreSerialised() throws Exception {
        final ScriptRuntime engine = engine("var count = 0; function bump() { count = count + 1; return count; }");
        Thread[] workers = new Thread[4];
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int n = 0; n < 250; n++) {
                            engine.callFunction("bump");
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            workers[i].start();
        }
        for (Thread worker : workers) {
            worker.join();
        }
        // Four workers make 250 calls each, 1000 in all, so the next call returns 1001 only if no
        // increment was lost; a worker's exception ends that thread and shows up as a lower count.
        assertEquals(1001.0, ((Number) engine.callFunction("bump")).doubleValue(), 0);
    }
}
