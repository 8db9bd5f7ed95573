/*
 * Loads compiled script programs by id from assets and caches them, so each id is parsed only once
 * after a successful load. Programs create their nodes through the NodeFactory set here, which
 * must be in place before the first loadProgram. dispose releases every cached program and then
 * the factory.
 */
package com.segment.parallel.scene.script;

import com.segment.parallel.core.GameEngine;
import com.segment.parallel.module.AnimationBase;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public final class ScriptLoader extends AnimationBase {

    private NodeFactory factory;
    private HashMap<Short, ScriptProgram> programCache = new HashMap<>();

    public final ScriptProgram loadProgram(short id) {
        ScriptProgram program;
        try {
            ScriptProgram cached = programCache.get(id);
            if (cached == null) {
                // The asset name is built from the id by the asset loader.
                InputStream stream = AssetLoader.openStream(AssetLoader.appendMarkedShortC(new StringBuilder(), id).toString());
                DataInputStream dataInputStream = new DataInputStream(stream);
                program = new ScriptProgram(this);
                program.read(dataInputStream);
                dataInputStream.close();
                programCache.put(id, program);
            } else {
                program = cached;
            }
        } catch (Exception e) {
            // On a read failure the id is not cached and null is returned, so a later call tries
            // the load again.
            e.printStackTrace();
            program = null;
        }
        return program;
    }

    @Override
    public final void handleMessage(Object obj) {
    }

    @Override
    public final void load(GameEngine gameEngine) {
        super.register(this);
    }

    @Override
    public final void dispose() {
        // Each cached program is disposed before the map is cleared.
        Set<Entry<Short, ScriptProgram>> entrySet = programCache.entrySet();
        for (Entry<Short, ScriptProgram> entry : entrySet) {
            entry.getValue().dispose();
        }
        programCache.clear();
        programCache = null;
        factory.dispose();
        factory = null;
    }

    public final NodeFactory getFactory() {
        return factory;
    }

    public final void setFactory(NodeFactory nodeFactory) {
        factory = nodeFactory;
    }
}
