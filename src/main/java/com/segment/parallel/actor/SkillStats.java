package com.segment.parallel.actor;

import com.segment.geometry.Rectangle;

/**
 * Stat getters of a skill. getEffect returns its hit box placed at x, y, mirrored for faceMode 3.
 */
public interface SkillStats {
	
	    public Rectangle getEffect(short x, short y, short faceMode);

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
