/*
 * Reads a count-prefixed array of effect node groups from a stream, each group reading its own
 * nodes from the same stream in turn. It then hands the groups out by index until release tears
 * them down.
 */
package com.segment.parallel.effect;

import com.segment.base.lifecycle.Disposable;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

public final class EffectGroupList implements InputReadable, Disposable
{
	private EffectNodeGroup groups[];
	
	private Stage owner;
	
	public EffectGroupList(Stage owner)
	{
		super();
		this.owner = owner;
	}
	
	public final EffectNodeGroup getGroup(int index)
	{
		// Throws if readFields has not run yet, if release has already run, or if index is outside
		// the range read.
		return this.groups[index];
	}
	
	@Override
	public void readFields(DataInputStream in) 
						  throws Exception 
	{
		// The count is a signed short, so a stored value above 32767 reads as negative and the
		// array allocation throws.
		short groupCount = in.readShort();
		this.groups = new EffectNodeGroup[groupCount];
		for(int i = 0; i < groupCount; ++i)
		{
			this.groups[i] = new EffectNodeGroup(this.owner);
			this.groups[i].readFields(in);
		}
	}
	
	@Override
	public void release() 
	{
		EffectNodeGroup g;
		// Only valid after readFields, and only once, because groups is null afterwards.
		for(int i = 0; i < this.groups.length; ++i)
		{
			g = this.groups[i];
			g.release();
			this.groups[i] = null;
		}
		this.groups = null;
	}	
}
