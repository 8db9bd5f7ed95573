/*
 * Reads a count-prefixed array of effect nodes, each node reading its own record from the same
 * stream in sequence, and hands out the whole array through getNodes.
 */
package com.segment.parallel.effect;

import com.segment.base.lifecycle.Disposable;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

public final class EffectNodeGroup implements InputReadable, Disposable
{
	private EffectNode nodes[];
	
	private Stage owner;
	
	public EffectNodeGroup(Stage owner)
	{
		super();
		this.owner = owner;
	}

	public final EffectNode[] getNodes()
	{
		// Returns the internal array itself, so callers see and can change the group's nodes; it
		// is null before readFields and after release.
		return this.nodes;
	}
	
	@Override
	public void readFields(DataInputStream in) 
						  throws Exception 
	{
		short nodeCount = in.readShort();
		this.nodes = new EffectNode[nodeCount];
		for(int i = 0; i < nodeCount; ++i)
		{
			// Every node gets the group's stage, which a node needs while reading to resolve a
			// polygon link.
			this.nodes[i] = new EffectNode(this.owner);
			this.nodes[i].readFields(in);
		}
	}
	
	@Override
	public void release() 
	{
		EffectNode g;
		// Only valid after readFields has set nodes, and only once, because nodes is null
		// afterwards.
		for(int i = 0; i < this.nodes.length; ++i)
		{
			g = this.nodes[i];
			g.release();
			this.nodes[i] = null;
		}
		this.nodes = null;
	}	
}
