/*
 * Mutable integer rectangle with public fields and helpers for edges, containment, intersection,
 * translation and copying. Edges are half-open, so right() and bottom() lie just outside the
 * rectangle. A width or height of 0 or less makes it empty, and an empty rectangle intersects
 * nothing. The containment checks do not test for emptiness.
 */
package com.segment.geometry;

public class Rectangle {
    /**
     * One shared instance, all zeros, whose fields are public, so a write to it is seen by every
     * user.
     */
    public static final Rectangle DEFAULT = new Rectangle();

    public Rectangle() {

    }

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int x;
    public int y;
    public int width;
    public int height;

    public final int right() {
        return x + width;
    }

    public final int bottom() {
        return y + height;
    }

    public final boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits the field comparison, and instanceof makes a null or
        // non-Rectangle argument return false.
        if (o == this) {
            return true;
        }

        if (o instanceof Rectangle) {
            Rectangle r2 = (Rectangle) o;
            return r2.x == this.x && r2.y == this.y && r2.width == this.width
                    && r2.height == this.height;
        }

        return false;
    }

    @Override
    public String toString() {
        return "{X=" + x + ",Y=" + y + ",Width=" + width + ",Height=" + height + "}";
    }

    /**
     * 检查点(x, y)是否在矩形中。
     */
    public final boolean contains(int x, int y) {
        // Half-open test: for x 0 and width 10, contains(9, 0) is true and contains(10, 0) is
        // false.
        return this.x <= x && x < this.x + this.width && this.y <= y && y < this.y + this.height;
    }

    /**
     * 检查矩形r是否在矩形中。
     * 
     * @param r 矩形实体
     */
    public final boolean containsRect(Rectangle r) {
        // Shared edges are allowed, so a rectangle equal to this one counts as contained.
        return this.x <= r.x && (r.x + r.width) <= (this.x + this.width) && this.y <= r.y
                && (r.y + r.height) <= (this.y + this.height);
    }

    /**
     * 检查给定的矩形是否相交
     * 
     * @param r2 矩形实体
     * @return true 相交，false 不相交
     */
    public final boolean intersects(Rectangle r2) {
        // Strict comparisons mean rectangles that only touch do not intersect; e.g. (0,0,10,10)
        // and (10,0,5,5) give false because 10 < 10 fails.
        return !isEmpty() && !r2.isEmpty() && r2.x < this.x + this.width && this.x < r2.x + r2.width
                && r2.y < this.y + this.height && this.y < r2.y + r2.height;
    }

    public final boolean intersectsRect(int x2, int y2, int width2, int height2) {
        // The same test on raw values, with width2 > 0 and height2 > 0 standing in for
        // r2.isEmpty().
        return !isEmpty() && width2 > 0 && height2 > 0 && x2 < this.x + this.width
                && this.x < x2 + width2 && y2 < this.y + this.height && this.y < y2 + height2;
    }

    public final void translate(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * Writes into the caller's rectangle instead of allocating one, so r must not be null.
     */
    public final void copyTo(Rectangle r) {
        r.x = x;
        r.y = y;
        r.width = width;
        r.height = height;
    }
}
