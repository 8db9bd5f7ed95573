package com.segment.core.effect.base;

/**
 * What an effect is drawn at: a position and a pivot.
 */
public interface Anchor {
    short getX();

    short getY();

    short getPivotX();

    short getPivotY();
}
