package com.segment.core.effect.base;

/**
 * What an effect is drawn at: a position and a pivot.
 */
public interface Anchor {
    int getX();

    int getY();

    int getPivotX();

    int getPivotY();
}
