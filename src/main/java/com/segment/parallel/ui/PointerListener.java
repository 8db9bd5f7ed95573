package com.segment.parallel.ui;

import com.segment.display.MouseState;
import com.segment.display.MouseHandler;

final class PointerListener
    extends MouseHandler
{

    final WindowForm owner;

    PointerListener(WindowForm form) {
        super();
        owner = form;
    }

    @Override
    final public void handle(Object obj, MouseState event) {
        // Passes the event on only when forwardMouse is false and a listener is set; otherwise the
        // event is dropped.
        if (!owner.forwardMouse && owner.mouseListener != null)
            owner.mouseListener.handle(event);
    }

}
