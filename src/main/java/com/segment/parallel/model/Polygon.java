/*
 * Holds one polygon as parallel x and y short arrays. The stream layout is an int count followed
 * by that many x,y short pairs, so both arrays always share one length. Dispose drops both arrays.
 */
package com.segment.parallel.model;

import com.segment.base.lifecycle.Disposable;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

public final class Polygon implements InputReadable, Disposable{
	@Override
	public final void readFields(DataInputStream p1) throws Exception{
		int count = p1.readInt();
		xs = new short[count];
		ys = new short[count];
		for(int i = 0; i < count; i++){
			xs[i] = p1.readShort();
			ys[i] = p1.readShort();
		}
	}

	public final short[] getXs() {
		return xs;
	}

	public final short[] getYs() {
		return ys;
	}

	@Override
	public final void dispose() {
		xs = ys = null;
	}

	private short[] xs, ys;
}
