/*
 * Mutable integer point. The no-argument constructor leaves both values at 0, and the two-argument
 * constructor sets them through the setters.
 */
package com.segment.geometry;

public final class Coordinate {
    private int x;
    private int y;

    public Coordinate() {
    }

    public Coordinate(int x, int y) {
        setX(x);
        setY(y);
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
