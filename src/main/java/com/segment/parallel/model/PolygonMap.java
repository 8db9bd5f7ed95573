/*
 * Loads every polygon set from one asset stream at load time and serves the polygons of one set by
 * index. The stream starts with an int set count, and each PolygonSet then reads its own polygons
 * from the same stream in order. Any read error is printed rather than thrown.
 */
package com.segment.parallel.model;

import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.core.GameEngine;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;

public class PolygonMap extends AnimationBase{
	public final Polygon[] getPolygons(int index) {
		// polygonSets stays null when the stream could not be opened, so this call then throws
		// NullPointerException.
		return polygonSets[index].getPolygons();
	}
	
	@Override
	public final void load(GameEngine p1) {
		String path = AssetLoader.appendEntry10(new StringBuilder()).toString();
		try{
			InputStream ins = AssetLoader.openStream(path);
			DataInputStream dis = new DataInputStream(ins);
			int count = dis.readInt();
			polygonSets = new PolygonSet[count];
			for(int i = 0; i < count; i++){
				PolygonSet set = polygonSets[i] = new PolygonSet();
				set.readFields(dis);
			}
			dis.close(); ins.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Runs whether or not reading succeeded, registering this map with the base class.
		super.load((Object) this);
	}
	
	@Override
	public final void dispose() {
		// Requires that load created the array.
		for(int i = 0; i < polygonSets.length; i++){
			polygonSets[i].dispose();
			polygonSets[i] = null;
		}
		polygonSets = null;
	}

	@Override
	public final void onEvent(Object p1) {
		
	}

	private PolygonSet[] polygonSets;

}
