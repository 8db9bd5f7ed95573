/*
 * Holds an ordered list of steps with a cursor, so only the step at the cursor can start. Each
 * advance moves the cursor and reports the group to its owner when the end is reached. finish
 * jumps to the end without reporting, for groups already recorded.
 */
package com.segment.parallel.game.sequence;

import com.segment.parallel.ui.WindowForm;
import com.segment.base.lifecycle.Disposable;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class StepGroup implements InputReadable, Disposable {
	public StepGroup(SequenceAnimation owner, int id) {
		this.id = id;
		this.owner = owner;
		this.steps = new ArrayList<SequenceStep>();
	}
	
	private int id;
	private short index;
	private List<SequenceStep> steps;
	private SequenceAnimation owner;
	
	public final SequenceStep findStep(WindowForm parent) {
		// A group with no steps counts as complete from the start and is never reported.
		if(this.index == this.steps.size()) return null;
		else {
			SequenceStep step = this.steps.get(this.index);
			// tryStart has side effects, so a non-null result means the step is already listening.
			return step != null && step.tryStart(parent) ? step : null;
		}
	}
	
	public final void advance() {
		this.index++;
		if(this.isComplete()) this.owner.onGroupComplete(this);
	}
	
	public final boolean isComplete() {
		return this.index == this.steps.size();
	}
	
	public final void finish() {
		this.index = (short)this.steps.size();
	}
	
	public final boolean matchesId(int value) {
		return this.id == value;
	}
	
	public final int getId() { return this.id; }

	@Override
	public final void dispose() {
		for(SequenceStep step : this.steps) {
			step.dispose();
		}
		this.steps.clear();
		this.steps = null;
		
		this.owner = null;
	}

	@Override
	public final void readFields(DataInputStream in) throws Exception {
		int count = in.readInt();
		for(int i = 0; i < count; i++) {
			SequenceStep step = new SequenceStep(this.owner, this);
			step.readFields(in);
			this.steps.add(step);
		}
	}
}
