/*
 * Persists the timers of TimerManager.getInstance() as a count followed by each timer's fields,
 * and recreates them on read through getOrCreate. Initialization clears every existing timer
 * before the base store initializes.
 */
package com.segment.parallel.module.timer;

import com.segment.parallel.archive.RecordStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class TimerStorage extends RecordStore {

	@Override
	public void initialize() {
		TimerManager.getInstance().clearAll();
		super.initialize();
	}

	@Override
	public void readFields(DataInputStream dis) throws Exception {
		int count = dis.readInt();
		TimerManager manager = TimerManager.getInstance();
		for (int i = 0; i < count; ++i) {
			int id = dis.readInt();
			int value = dis.readInt();
			boolean repeat = dis.readBoolean();
			int seconds = dis.readInt();
			long startTime = dis.readLong();
			String label = dis.readUTF();
			// A timer already present under this id keeps its other fields and only takes the
			// stored seconds.
			manager.getOrCreate(id, seconds, repeat, value, startTime, label);
		}
	}

	@Override
	public void writeTo(DataOutputStream dos) throws Exception {
		Map<Integer, CountdownTimer> map = TimerManager.getInstance().getTimers();
		// The count comes first so readFields knows how many records follow.
		dos.writeInt(map.size());
		Entry<Integer, CountdownTimer> e;
		for ( Iterator<Entry<Integer, CountdownTimer>> itr = map.entrySet().iterator(); itr.hasNext(); ) {
			e = itr.next();
			e.getValue().writeTo(dos);
		}
	}

	@Override
	protected String getArchiveName() {
		return ".v";
	}
}
