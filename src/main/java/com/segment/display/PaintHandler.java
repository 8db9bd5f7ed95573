/*
 * Base for paint listeners: dispatch casts params[1] to RenderContext and passes it, with
 * params[0] as the receiver, to the subclass's handlePaint.
 */
package com.segment.display;

import com.segment.ui.base.Listener;

public abstract class PaintHandler implements Listener {
    public abstract void handlePaint(Object rcv, RenderContext context);

    @Override
    public final void dispatch(Object... params) {
        RenderContext g = (RenderContext) params[1];
        handlePaint(params[0], g);
    }
}
