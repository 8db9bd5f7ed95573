/*
 * Keeps floating text particles in an active list and recycles finished ones through a pool, so
 * later spawns reuse objects instead of allocating new ones. spawn takes a pooled particle or
 * creates one, and render draws the active particles and moves dead ones to the pool. reclaimAll
 * returns every active particle to the pool at once, and release empties and drops both lists.
 */
package com.segment.parallel.particle;

import com.segment.platform.graphics.Canvas;
import com.segment.base.lifecycle.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class ParticleEmitter implements Disposable
{
	/** list of active (being displayed) particles*/
	private List<Particle> active;
	
	/** pool of inactive (ready to display) particles*/
	private List<Particle> pool;
	
	public final void spawn(int x, 
							int y, 
							String text, 
							long width, 
							long height, 
							byte texID, 
							byte color, 
							short offX, 
							short offY, 
							short steps, 
							short life)
	{
		// A null text spawns nothing; both lists are created together on the first real spawn,
		// which render relies on when it adds to the pool.
		if(text == null)
		{
			return;
		}
		if(this.active == null)
		{
			this.active = new ArrayList<Particle>();
		}
		if(this.pool == null)
		{
			this.pool = new ArrayList<Particle>();
		}
		if(this.pool.size() > 0)
		{
			Particle p = this.pool.get(0);
			// Re-initialising sets every field of the reused particle, so nothing from its
			// previous life carries over.
			p.init(x, y, text, width, height, texID, color, offX, offY, steps, life);
			this.pool.remove(0);
			this.active.add(p);
		}
		else
		{
			this.active.add(new Particle(x, y, text, width, height, texID, color, offX, offY, steps, life));
		}
	}
	
	public final void reclaimAll()
	{
		// Does nothing before the first spawn or after release.
		if(this.active == null || this.pool == null)
		{
			return;
		}
		for(Particle p : this.active)
		{
			this.pool.add(p);
		}
		this.active.clear();
	}
	
	public final void render(Canvas c,
							 int scrollX, 
							 int scrollY)
	{
		if(this.active == null)
		{
			return;
		}
		Particle p;
		// Iterating backwards means removing index i does not shift the particles still to be
		// visited.
		for(int i = this.active.size() - 1; i >= 0; --i)
		{
			p = this.active.get(i);
			p.render(c, scrollX, scrollY);
			if(p.isAlive() == false)
			{
				this.active.remove(i);
				this.pool.add(p);
			}
		}
	}
	
	@Override
	public final void release()
	{
		if(this.active != null)
		{
			for(Particle p : this.active)
			{
				p.release();
			}
			this.active.clear();
			this.active = null;
		}
		if(this.pool != null)
		{
			for(Particle p : this.pool)
			{
				p.release();
			}
			this.pool.clear();
			this.pool = null;
		}
	}
}
