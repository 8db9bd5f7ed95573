/*
 * Describes one element of an effect, read from a stream record whose layout depends on the link
 * type and later bound to up to three animations from a pack entry. readFields fills the fields,
 * the optional links and three command lists, resolving a polygon link through the stage while
 * reading. resolveResources must then run before buildDrawable, draw or releaseResource, since
 * they index the resources array it fills. release drops every reference, after which any resource
 * access throws.
 */
package com.segment.parallel.effect;

import com.segment.platform.graphics.Canvas;
import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.model.Polygon;
import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.AnimationPlayer;
import com.segment.parallel.pack.Frame;
import com.segment.parallel.pack.PackEntry;
import com.segment.parallel.scene.actor.command.ActorCommand;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

public final class EffectNode implements InputReadable, Disposable
{
	/**
	 * Polygon picked from the stage's polygon map when linkType is 6; it stays null for other link
	 * types or when either stored index is -1.
	 */
	private Polygon linkTarget;
	private Stage owner;
	/** index of the pack entry whose animations this node uses */
	private short groupIndex;
	/** the type of the node */
	private byte type;
	/** the type of the link (6 links the node to a polygon) */
	private byte linkType;
	/**
	 * Raw 32-bit value returned unchanged by getFlags, separate from the mask that hasFlag tests.
	 */
	private int flags;
	/** x and y offsets for the effect node */
	private short offsetX;
	private short offsetY;
	/** the x anchor position */
	private short anchorX;
	/** the y anchor position */
	private short anchorY;
	/** the x scale, read in thousandths */
	private float scaleX;
	/** the y scale, read in thousandths */
	private float scaleY;
	/** delay of the node, also added to a non-negative depth */
	private short delay;
	/** low 16 bits of the mask tested by hasFlag */
	private short flag;
	/** high 16 bits of the mask tested by hasFlag */
	private short flagHigh;
	/** animations (at most three) that compose the effect node */
	private Animation[] resources;
	/** index of the first animation */
	private short spriteIndex;
	/** one-based index of the second animation, 0 for none */
	private short secondaryIndex;
	/** one-based index of the third animation, 0 for none */
	private short overlayIndex;
	/** index of the target property to adjust */
	private byte propertyIndex;
	/** amount added to the target property */
	private int time;
	/**
	 * Depth read from the stream; a non-negative value has delay added, so depth 10 with delay 3
	 * becomes 13, while a negative depth is kept as read.
	 */
	private int depth;
	private byte layerFlags;
	
	/**
	 * Each link exists only when its presence boolean in the stream is true and is null otherwise.
	 */
	private EffectLink primaryLink;
	private EffectLink secondaryLink;
	
	/**
	 * Read in this order by ActorCommand.readCommands; the action listeners in this package treat
	 * a null list as no commands.
	 */
	private ActorCommand primaryLayers[];
	private ActorCommand secondaryLayers[];
	private ActorCommand tertiaryLayers[];

	public EffectNode(Stage owner)
	{
		super();
		// Slot 0 holds the first animation and slots 1 and 2 the optional ones, and the slots stay
		// null until resolveResources runs.
		this.resources = new Animation[3];
		this.owner = owner;
	}
	
	@Override
	public final void readFields(DataInputStream in) 
								throws Exception 
	{
		short primaryActionIndex;
		short secondaryActionIndex;
		boolean priorityLayer;
		this.groupIndex = in.readShort();
		this.spriteIndex = in.readShort();
		this.secondaryIndex = in.readShort();
		this.type = in.readByte();
		this.linkType = in.readByte();
		this.flags = in.readInt();
		this.offsetX = in.readShort();
		this.offsetY = in.readShort();
		// Link type 6 replaces the four anchor and scale shorts with two polygon indices, so that
		// record is 4 bytes shorter.
		if(this.linkType == 6)
		{
			primaryActionIndex = in.readShort();
			secondaryActionIndex = in.readShort();
			if(primaryActionIndex != -1 && secondaryActionIndex != -1)
			{
				// The stage's polygon map must already be loaded: the first index selects a
				// polygon array and the second a polygon within it.
				this.linkTarget = this.owner.getPolygonMap().getPolygons(primaryActionIndex)[secondaryActionIndex];					
			}
			else
			{
				this.linkTarget = null;
			}
		}
		else
		{
			this.anchorX = in.readShort();
			this.anchorY = in.readShort();
			// For example, a stored 1500 becomes 1.5f and 500 becomes 0.5f.
			this.scaleX = in.readShort() / 1000f;
			this.scaleY = in.readShort() / 1000f;
		}
		this.delay = in.readShort();
		this.flag = in.readShort();
		this.flagHigh = in.readShort();
		this.overlayIndex = in.readShort();
		this.propertyIndex = in.readByte();
		this.time = in.readInt();
		this.depth = in.readInt();
		if(this.depth >= 0)
		{
			this.depth += this.delay;
		}
		this.layerFlags = in.readByte();
		// priorityLayer is reused as the presence flag for each of the two optional links in turn.
		priorityLayer = in.readBoolean();
		if(priorityLayer)
		{
			this.primaryLink = new EffectLink(this.owner);
			this.primaryLink.readFields(in);
		}
		priorityLayer = in.readBoolean();
		if(priorityLayer)
		{
			this.secondaryLink = new EffectLink(this.owner);
			this.secondaryLink.readFields(in);
		}
		this.primaryLayers = ActorCommand.readCommands(in);
		this.secondaryLayers = ActorCommand.readCommands(in);
		this.tertiaryLayers = ActorCommand.readCommands(in);
	}
	
	public final Animation getResource(int index)
	{
		return this.resources[index];
	}
	
	public final void resolveResources(PackEntry group[])
	{
		// spriteIndex is used directly, while the other two are shifted down by one, so
		// secondaryIndex 2 selects animations[1] and a 0 leaves that slot null.
		PackEntry p = group[this.groupIndex];
		Animation animations[] = p.getAnimations();
		this.resources[0] = animations[this.spriteIndex];
		if(this.secondaryIndex != 0)
		{
			this.resources[1] = animations[this.secondaryIndex - 1];
		}
		if(this.overlayIndex != 0)
		{
			this.resources[2] = animations[this.overlayIndex - 1];
		}
	}
	
	/**
	 * Returns the player's current frame for the given slot, or null when that slot holds no
	 * animation.
	 */
	public final Frame buildDrawable(AnimationPlayer player,
									 int index)
	{
		Frame f;
		Animation a = this.resources[index];
		if(a != null)
		{
			f = player.frameAt(a);
		}
		else
		{
			f = null;
		}
		return f;
	}
	
	public final Polygon getLinkTarget()
	{
		return this.linkTarget;
	}
	
	public final void releaseResource(AnimationPlayer player,
									  int index)
	{
		// Slots 1 and 2 may hold null when absent, and that value is passed to the player as it
		// is.
		Animation a = this.resources[index];
		player.advance(a);
	}
	
	public final void draw(Canvas c, 
						   AnimationPlayer player, 
						   int index, 
						   int x,
						   int y)
	{
		int priority;
		// The frame's start time serves as the shader id: a visible frame with a value other than
		// -1 sets it before drawing, and any value other than -1 resets the shader to -1
		// afterwards, even for an invisible frame.
		Frame drawable = this.buildDrawable(player, index);
		priority = drawable.getStartTime();
		if(drawable.isVisible() && priority != -1)
		{
			c.setShader(priority);
		}
		player.drawAnimation(c, this.resources[index], x, y, false, 1, 1);
		if(priority != -1)
		{
			c.setShader(-1);
		}
	}
	
	@Override
	public final void release()
	{
		// Only references are dropped; the polygon, animations and commands themselves are not
		// released here.
		this.linkTarget = null;
		this.resources = null;
		this.primaryLink = null;
		this.secondaryLink = null;
		this.primaryLayers = null;
		this.secondaryLayers = null;
		this.tertiaryLayers = null;
	}

	public final byte getType()
	{
		return this.type;
	}

	public final byte getLinkType()
	{
		return this.linkType;
	}

	public final int getFlags()
	{
		return this.flags;
	}

	public final short getDelay()
	{
		return this.delay;
	}

	public final short getOffsetX()
	{
		return this.offsetX;
	}

	public final short getOffsetY()
	{
		return this.offsetY;
	}

	public final short getAnchorX()
	{
		return this.anchorX;
	}

	public final short getAnchorY()
	{
		return this.anchorY;
	}

	public final float getScaleX()
	{
		return this.scaleX;
	}

	public final float getScaleY()
	{
		return this.scaleY;
	}

	public final boolean hasFlag(int flag)
	{
		// Builds a 32-bit mask with flag in the low half and flagHigh in the high half, so flag
		// 0x0004 with flagHigh 0x0001 gives 0x00010004 and hasFlag(0x10000) is true; the
		// 0x0000FFFF mask keeps a negative flag from sign-extending into the high bits.
		int mask = 0;
		mask |= ((int)this.flag) & 0x0000FFFF;
		mask |= (((int)this.flagHigh) << 16) & 0xFFFF0000;
		return (mask & flag) != 0;
	}

	public final byte getPropertyIndex()
	{
		return this.propertyIndex;
	}

	public final ActorCommand[] getPrimaryLayers()
	{
		return this.primaryLayers;
	}

	public final ActorCommand[] getSecondaryLayers()
	{
		return this.secondaryLayers;
	}

	public final ActorCommand[] getTertiaryLayers()
	{
		return this.tertiaryLayers;
	}

	public final int getTime()
	{
		return this.time;
	}

	public final EffectLink getPrimaryLink()
	{
		return this.primaryLink;
	}

	public final EffectLink getSecondaryLink()
	{
		return this.secondaryLink;
	}

	public final int getDepth()
	{
		return this.depth;
	}

	public final byte getLayerFlags()
	{
		return this.layerFlags;
	}
}
