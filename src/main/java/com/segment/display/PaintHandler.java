package com.segment.display;

import com.segment.ui.core.Handler;

public abstract class PaintHandler implements Handler {
    public abstract void handlePaint(Object rcv, RenderContext context);

    @Override
    public final void handle(Object... params) {
        // Expects params[0] as the receiver and params[1] as a RenderContext. Fewer entries throw.
        RenderContext g = (RenderContext) params[1];
        handlePaint(params[0], g);
    }
}
