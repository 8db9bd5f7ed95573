package com.segment.parallel.ui;

import com.segment.display.Control;
import com.segment.display.MouseState;
import com.segment.display.MouseHandler;
import com.segment.geometry.Rectangle;

final class ReleaseHandler
    extends MouseHandler
{

    final FlowScrollPanel owner;

    ReleaseHandler(FlowScrollPanel panel) {
        super();
        owner = panel;
    }

    @Override
    final public void handle(Object source, MouseState event) {
        // The selection is cleared on every release and is set again only when the release lands
        // inside an item.
        owner.selectedIndex = -1;

        // A release while the panel is still scrolling selects nothing.
        if (owner.scrollSpeed == 0) {
            Control control = (Control) source;
            ListItem h = FlowScrollPanel.findListItem(control);
            if (!owner.canClickDisabledItem && !h.isEnabled()) {
                owner.enabled2 = false;
                return;
            }
            // enabled2 is set by DragHandler once a drag reaches sensitivity, so that gesture
            // counts as a scroll, not a click.
            if (!owner.enabled2) {
                if (owner.scrollable) {
                    Rectangle bounds = h.getClientArea();

                    int x = event.getX();
                    int y = event.getY();

                    // shift the point by the offset between control and item
                    if ((h.isContainer()) && (h != control)) {
                        x += control.getLeftTo(h);
                        y += control.getTopTo(h);
                    }

                    if (bounds.contains(x, y)) {
                        owner.selectedIndex = owner.getControls().indexOf(h);
                        owner.clickInfo.setListItem(h);
                        owner.clickInfo.setClickedControl(control);
                        owner.attachEvents(owner.clickInfo);
                    }
                }
            }
        }
        // Cleared so that the next press starts without the drag flag.
        owner.enabled2 = false;
    }

}
