package com.segment.parallel.particle;

import com.segment.platform.graphics.Canvas;
import com.segment.platform.graphics.Font;
import com.segment.base.lifecycle.Disposable;
import com.segment.radial.media.FontAtlas;

/**
 * A text that rises from its origin by step on each render until it has risen past life, then
 * stops drawing.
 */
public final class Particle implements Disposable
{
	private byte texID;
	
	//color is the text size set on the font (the UI's tips pass 20)
	private byte color;
	
	private boolean alive;
	
	//originX and originY represent the location of where the particle originates
	private int originX;
	private int originY;
	
	private short offX;
	private short offY;
	
	//text represents the string to be displayed by the particle
	private String text;
	
	//width passed when drawing the text
	private long width;
	
	//height passed when drawing the text
	private long height;
	
	//how far the particle has risen above its origin so far
	private float elapsed;
	
	//rise distance after which the particle dies
	private short life;
	
	//rise per render, life divided by steps
	private float step;
	
	public Particle(int x, 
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
		this.init(x, y, text, width, height, texID, color, offX, offY, steps, life);
	}
	
	public final void init(int x, 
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
		this.text = text;
		this.width = width;
		this.height = height;
		this.texID = texID;
		this.color = color;
		this.offX = offX;
		this.offY = offY;
		// A step count of zero or less becomes 1. This avoids dividing by zero, and the whole rise
		// then happens in a single render.
		if(steps <= 0)
		{
			steps = 1;
		}
		this.elapsed = 0;
		this.life = life;
		// Example: life 30 and steps 10 give a step of 3.0, a rise of 3 per render.
		this.step = (float)this.life / (float)steps;
		// Null text or a life of zero or less starts the particle dead, so it never draws.
		this.alive = (text != null && life > 0 && steps > 0);
		this.originX = x;
		this.originY = y;
	}
	
	public final boolean isAlive()
	{
		return this.alive;
	}
	
	public final void render(Canvas c, 
							 int scrollX, 
							 int scrollY)
	{
		if(this.alive == false)
		{
			return;
		}
		int renderX;
		int renderY;
		Font p = FontAtlas.get(this.texID);
		p.setSize(this.color);
		p.setScale(1.0F, 1.0F);
		renderX = this.originX - scrollX;
		renderY = this.originY - scrollY;
		c.setFont(p);
		c.drawString(this.text,
					 renderX + this.offX,
					 (int)(this.offY + renderY - this.elapsed),
					 17,
					 (int)this.height,
					 (int)this.width);
		// The test comes after drawing and before adding. With life 30 and step 3 the text is
		// drawn at rises 0, 3, ..., 30, 33 (12 draws) and dies on the render after passing life.
		if(this.elapsed <= this.life)
		{
			this.elapsed += step;
		}
		else
		{
			this.alive = false;
		}
	}
	
	@Override
	public final void release()
	{
		// Only the text reference is dropped; the alive flag is left as it is.
		this.text = null;
	}
}
