/*
 * Stores the ids of finished step groups in the ".prep" archive and marks matching groups finished
 * when loading. Each add saves at once, and writeTo and readFields share one layout: a count
 * followed by that many ints.
 */
package com.segment.parallel.game.sequence;

import com.segment.parallel.archive.RecordStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PrepRecordStore extends RecordStore {
	private List<StepGroup> groups;
	private List<Integer> completedIds;
	
	public PrepRecordStore(List<StepGroup> groups) {
		this.groups = groups;
		this.completedIds = new ArrayList<Integer>();
		this.initialize();
	}
	
	public final void add(int id) {
		this.completedIds.add(id);
		this.save();
	}
	
	@Override
	public final void initialize() {
		// The check skips all work once dispose has nulled the list. Clearing first matters
		// because readFields only appends to the list.
		if(this.completedIds != null) {
			this.completedIds.clear();
			super.initialize();
			for(int id : this.completedIds) {
				for(StepGroup group : this.groups) {
					// A group finished here does not notify its owner, so loading never records an
					// id a second time.
					if(group.matchesId(id)) group.finish();
				}
			}
		}
	}
	
	@Override
	protected final String getArchiveName() {
		return ".prep";
	}
	
	@Override
	public final void readFields(DataInputStream in) throws Exception {
		int count = in.readInt();
		for(int i = 0; i < count; i++) {
			int id = in.readInt();
			this.completedIds.add(id);
		}
	}
	
	@Override
	public final void writeTo(DataOutputStream out) throws Exception {
		// Writes the count, then each id, the same layout readFields reads.
		out.writeInt(this.completedIds.size());
		for(int id : this.completedIds) {
			out.writeInt(id);
		}
	}
	
	@Override
	public final void dispose() {
		super.dispose();
		
		this.completedIds.clear();
		this.completedIds = null;
		this.groups = null;
	}
}
