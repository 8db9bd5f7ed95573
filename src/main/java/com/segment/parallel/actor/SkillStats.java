package com.segment.parallel.actor;

import com.segment.geometry.Rectangle;

/**
 * Stat getters of a skill. getEffect returns a rectangle for a type, level and flags.
 */
public interface SkillStats {
	
	    public Rectangle getEffect(short effectType, short level, short flags);

	    short getPower();

	    short getGuard();

	    byte getElement();

	    int getCost();

	    short getRange();

	    short getSpeed();

	    short getDuration();

	    short getWeight();

	    short getCritical();

	    byte getType();
}
