/*
 * Sends a direction control's pointer events to trackPointer according to the mouse type. Type 0
 * records a clamped start point, type 1 re-centres on the control, and type 2 follows the pointer.
 */
package com.segment.parallel.ui;

import com.segment.display.MouseState;
import com.segment.display.MouseHandler;

final class MouseButtonHandler
    extends MouseHandler
{

    final DirectionControl owner;

    MouseButtonHandler(DirectionControl pad) {
        super();
        owner = pad;
    }

    @Override
    final public void handle(Object obj, MouseState event) {
        int state = event.getMouseType();
        int pX = event.getX();
        int pY = event.getY();

        switch (state) {
            case 0:
                // Outside joystick mode, the press x becomes startX, kept at least radius away
                // from each edge. With width 100 and radius 20, x 5 becomes 20 and x 95 becomes
                // 80. In joystick mode the stored startX is used instead; keypad mode handles
                // startY the same way.
                if (!DirectionControl.isJoystickMode(owner)) {
                    owner.startX = (short) pX;
                    if (owner.startX < owner.radius)
                        owner.startX = owner.radius;
                    else if (owner.startX > owner.getWidth() - owner.radius)
                        owner.startX = (short) (owner.getWidth() - owner.radius);
                }
                else
                    pX = owner.startX;
                if (!DirectionControl.isKeyPadMode(owner)) {
                    owner.startY = (short) pY;
                    if (owner.startY < owner.radius)
                        owner.startY = owner.radius;
                    else if (owner.startY > owner.getHeight() - owner.radius)
                        owner.startY = (short) (owner.getHeight() -
                            owner.radius);
                }
                else
                    pY = owner.startY;
                DirectionControl.trackPointer(owner, pX, pY, false);
                break;

            case 1:
                // Passes the control's centre, e.g. 50,30 for a 100 by 60 control, with true as
                // the last argument.
                DirectionControl.trackPointer(owner, owner.getWidth() >> 1,
                    owner.getHeight() >> 1, true);
                break;

            case 2:
                // The axis locked by joystick mode (x) or keypad mode (y) keeps its start
                // coordinate, so only the free axis follows the pointer.
                if (DirectionControl.isJoystickMode(owner))
                    pX = (int) owner.startX;
                if (DirectionControl.isKeyPadMode(owner))
                    pY = (int) owner.startY;
                DirectionControl.trackPointer(owner, pX, pY, false);
                break;
        }
    }

}
