/*
 * Holds seven integer view parameters, with value equality and copying. assign takes flags as its
 * first argument and then fills originX, originY, width, depth, mode and layer in that order. copy
 * passes its values in that same order, so a copy equals its source.
 */
package com.segment.geometry;

public final class ViewState {
    public int originX;
    public int originY;
    public int width;
    public int depth;
    public int mode;
    public int layer;
    public int flags;

    /**
     * A shared, all-zero instance whose fields stay public and writable.
     */
    public static final ViewState DEFAULT = new ViewState();

    private ViewState(int targetModel, int view, int slot, int style, int get, int id,
            int interpolation) {
        assign(targetModel, view, slot, style, get, id, interpolation);
    }

    public ViewState() {

    }

    public final void assign(int targetModel, int view, int slot, int style, int get, int id,
            int interpolation) {
        originX = view;
        originY = slot;
        width = style;
        depth = get;
        mode = id;
        layer = interpolation;
        flags = targetModel;
    }

    public final ViewState copy() {
        // flags comes first to match assign's order; putting originX first would shift every value
        // by one field.
        return new ViewState(flags, originX, originY, width, depth, mode, layer);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Returns copy() instead of calling Object.clone, so the declared
        // CloneNotSupportedException is not thrown here.
        return copy();
    }

    @Override
    public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; otherwise all seven fields
        // must match.
        if (o instanceof ViewState) {
            ViewState vs = (ViewState) o;
            int targetModel = vs.flags;
            int view = vs.originX;
            int slot = vs.originY;
            int style = vs.width;
            int get = vs.depth;
            int id = vs.mode;
            int interpolation = vs.layer;
            return (flags == targetModel && originX == view && originY == slot && width == style
                    && depth == get && mode == id && layer == interpolation);
        } else {
            return false;
        }
    }
}
