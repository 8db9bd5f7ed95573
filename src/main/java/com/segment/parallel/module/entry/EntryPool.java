/*
 * Maps effect names from an index file to positions, loads each effect template lazily on first
 * use, and hands out copies from a pool of SpriteEffect instances. load must run first, because it
 * sizes the template array and fills the name index that getByName and findByName read. acquire
 * reuses any pooled copy of the same effect whose dirty flag is clear, which EntryGroup resets
 * when an entry is removed or released, and otherwise adds a new copy.
 */
package com.segment.parallel.module.entry;

import com.segment.core.effect.base.Effect;
import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.core.GameEngine;
import com.segment.radial.effect.SpriteEffect;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EntryPool extends AnimationBase {

	/**
	 * Static, so the first loadEntry call in any instance fixes it for every later load.
	 */
	private static String basePath = null;
	private Effect[] entries;
	private List<Effect> loadedEntries;
	private HashMap<String, Integer> indexByName;

	public EntryPool() {
		loadedEntries = new ArrayList<Effect>();
		indexByName = new HashMap<String, Integer>();
	}
	
	@Override
	public final void onAttach(Object x) {}

	@Override
	public final void load(GameEngine engine) {
		StringBuilder table = AssetLoader.appendEntry9(new StringBuilder());
		String path = table.toString();
		table.delete(0, table.length());
		try {
			InputStream is = AssetLoader.openStream(path);
			DataInputStream dis = new DataInputStream(is);
			// The file holds an int count followed by that many UTF names; each name's position
			// becomes its template index.
			int count = dis.readInt();
			if (count > 0) {
				entries = new Effect[count];
				for (int i = 0; i < count; ++i) {
					String name = dis.readUTF();
					indexByName.put(name, i);
				}
			}
			dis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The broadcast happens even when reading failed and the exception was only printed.
		super.broadcast(this);
	}

	public final Effect getByName(String name) {
		Integer index = indexByName.get(name);
		return (index != null) ? acquire(index.intValue()) : null;
	}

	public final Effect acquire(int index) {
		Effect entry = loadEntry(index);
		if (entry != null) {
			Effect sp;
			for ( Iterator<Effect> itr = loadedEntries.iterator(); itr.hasNext(); ) {
				sp = itr.next();
				// The pool grows only when every copy of this effect is still dirty; a reusable
				// copy is paused before it is returned.
				if (!sp.isDirty() && sp.isSameEffect(entry)) {
					sp.pause();
					return sp;
				}
			}
			sp = SpriteEffect.copy(entry);
			loadedEntries.add(sp);
			return sp;
		} else {
			return null;
		}
	}
	
	/**
	 * Unlike acquire, this returns the first pooled copy whatever its dirty flag, never creates
	 * one, and gives null if none exists yet.
	 */
	public final Effect find(int index) {
		Effect entry = loadEntry(index);
		if (entry != null) {
			Effect sp;
			for ( Iterator<Effect> itr = loadedEntries.iterator(); itr.hasNext(); ) {
				sp = itr.next();
				if (sp.isSameEffect(entry)) {
					return sp;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Returns the shared template itself, not a pooled copy as getByName does.
	 */
	public final Effect findByName(String name) {
		Integer index = indexByName.get(name);
		return (index != null) ? loadEntry(index.intValue()) : null;
	}

	private Effect loadEntry(int index) {
		if (entries[index] == null) {
			StringBuilder table = AssetLoader.appendTable(AssetLoader.appendTable(new StringBuilder(), (byte) 6), (byte) 12);
			if (basePath == null) {
				basePath = table.toString();
			}
			table = AssetLoader.appendMarkedIntC(table, index);
			entries[index] = SpriteEffect.load(table, basePath);
			table.delete(0, table.length());
		}
		return entries[index];
	}

	@Override
	public final void dispose() {
		if (entries != null) {
			for ( Effect entri : entries ) {
				if (entri != null) {
					entri.dispose();
				}
			}
			entries = null;
		}
		for ( Effect entri : loadedEntries ) {
			if (entri != null) {
				entri.dispose();
			}
		}
		loadedEntries.clear();
		loadedEntries = null;
		indexByName.clear();
		indexByName = null;
	}
}
