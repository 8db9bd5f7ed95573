/*
 * Handles drag moves for a scroll panel in one of two modes, chosen by the panel's mouseMoveX.
 * When it is zero, the panel moves on every event, and a drag delta along the layout axis that
 * reaches sensitivity becomes the scroll speed. Otherwise the panel takes one fixed step of
 * mouseMoveX toward mouseMoveTarget, in the direction of the drag. In both modes a delta that
 * reaches sensitivity sets enabled2.
 */
package com.segment.parallel.ui;

import com.segment.display.MouseState;
import com.segment.display.MouseHandler;

final class DragHandler
    extends MouseHandler
{

    final FlowScrollPanel owner;

    DragHandler(FlowScrollPanel panel) {
        super();
        owner = panel;
    }

    @Override
    final public void handle(Object source, MouseState event) {
        // Cleared first so that it stays false unless this event's delta reaches sensitivity.
        owner.enabled2 = false;
        if (owner.mouseMoveX == 0.0F) { // speeding scroll

            owner.move();

            if (owner.verticalLayout) {
                if (Math.abs(event.getDeltaY()) >= owner.sensitivity) {
                    owner.scrollSpeed = event.getDeltaY();
                    owner.enabled2 = true;
                    // A drag that reaches sensitivity sets scrollable false, so ReleaseHandler does
                    // not select an item for it.
                    owner.scrollable = false;
                }
            }
            else {
                if (Math.abs(event.getDeltaX()) >= owner.sensitivity) {
                    owner.scrollSpeed = event.getDeltaX();
                    owner.enabled2 = true;
                    owner.scrollable = false;
                }
            }
        }
        else { // fix scroll

            // Stays zero when the delta is below sensitivity, which skips fixedMove; e.g. with
            // sensitivity 5, a deltaY of -8 gives -mouseMoveX and a deltaY of 3 gives no step.
            float fixStep = 0.0F;

            if (owner.verticalLayout) {
                if (Math.abs(event.getDeltaY()) >= owner.sensitivity) {
                    if (event.getDeltaY() > 0)
                        fixStep = owner.mouseMoveX;
                    else
                        fixStep = -owner.mouseMoveX;
                    owner.enabled2 = true;
                    owner.scrollable = false;
                }
            }
            else {
                if (Math.abs(event.getDeltaX()) >= owner.sensitivity) {
                    if (event.getDeltaX() > 0)
                        fixStep = owner.mouseMoveX;
                    else
                        fixStep = -owner.mouseMoveX;
                    owner.enabled2 = true;
                    owner.scrollable = false;
                }
            }
            if (fixStep != 0.0F)
                owner.fixedMove(fixStep, owner.mouseMoveTarget);
        }
    }

}
