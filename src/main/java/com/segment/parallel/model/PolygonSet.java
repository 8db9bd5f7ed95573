/*
 * Reads a group of polygons from a stream, an int count followed by each polygon's own fields, and
 * frees them on dispose. Polygon and PolygonSet share the same readFields/dispose contract, so
 * PolygonMap can drive both the same way.
 */
package com.segment.parallel.model;

import com.segment.base.lifecycle.Disposable;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

public final class PolygonSet implements InputReadable, Disposable{
	public final Polygon[] getPolygons() {
		return polygons;
	}
	
	private Polygon[] polygons;

	@Override
	public final void readFields(DataInputStream p1) throws Exception{
		int count = p1.readInt();
		polygons = new Polygon[count];
		for(int i = 0; i < count; i++){
			polygons[i] = new Polygon();
			// Each polygon consumes its bytes from the shared stream, so the polygons must appear
			// back to back in the data.
			polygons[i].readFields(p1);
		}
	}

	@Override
	public final void dispose() {
		// Only valid after readFields. The array is null after the first dispose.
		for(int i = 0; i < polygons.length; i++){
			polygons[i].dispose();
			polygons[i] = null;
		}
		polygons = null;
	}
}
