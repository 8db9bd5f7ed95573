/*
 * A themed control whose clone creates an empty Box and then copies this one's state into it.
 */
package com.segment.parallel.ui;

public class Box
    extends ThemedControl
{

    public Box() {}

    public Box(int width, int height) {
        super(width, height);
    }

    @Override
    public Object clone() {
        Box box = new Box();
        box.copyFrom(this);
        return box;
    }

}
