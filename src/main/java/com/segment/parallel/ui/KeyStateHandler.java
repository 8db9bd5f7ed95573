/*
 * Turns direction events from a direction control into platform key presses or an angle, depending
 * on the control's mode2. In modes 0–3 and 5–8, each direction code 0–3 and 9–12 maps to a key
 * value taken from the control. The key of the previous direction is released and the key of the
 * new one is pressed. In modes 4 and 9 the event's amount goes to setAngle instead. Any other mode
 * does nothing.
 */
package com.segment.parallel.ui;

import com.segment.parallel.core.PlatformBridge;

final class KeyStateHandler
    extends TypedEventHandler
{

    final DirectionControl owner;

    KeyStateHandler(DirectionControl pad) {
        super();
        owner = pad;
    }

    @Override
    final public void handle(Object obj, DirectionEvent event) {
        PlatformBridge player = PlatformBridge.getInstance();

        switch (owner.mode2) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                // release the key of the previous direction, press the new one
                byte curD = event.getDirection();
                byte oldD = event.getPreDirection();
                // Both codes are equal only while both are still -1, before any direction is set;
                // after that, setDirection keeps them different.
                if (curD != oldD) {
                    // Codes 4–8 and -1 have no key, so leaving those directions releases nothing.
                    switch (oldD) {
                        case 0:
                            player.keyReleased(owner.getZOrder());
                            break;
                        case 1:
                            player.keyReleased(owner.getDrawOrder());
                            break;
                        case 2:
                            player.keyReleased(owner.originX);
                            break;
                        case 3:
                            player.keyReleased(owner.arrowLength);
                            break;
                        case 9:
                            player.keyReleased(owner.maxDistance);
                            break;
                        case 10:
                            player.keyReleased(owner.sizeLimit);
                            break;
                        case 11:
                            player.keyReleased(owner.originY);
                            break;
                        case 12:
                            player.keyReleased(owner.threshold);
                            break;
                    }
                }
                // Codes 0 and 1 use the control's z-order and draw order as keys; the others use
                // its fields. For example, a move from 3 to 10 releases arrowLength and then
                // presses sizeLimit.
                switch (curD) {
                    case 0:
                        player.keyPressed(owner.getZOrder());
                        break;
                    case 1:
                        player.keyPressed(owner.getDrawOrder());
                        break;
                    case 2:
                        player.keyPressed(owner.originX);
                        break;
                    case 3:
                        player.keyPressed(owner.arrowLength);
                        break;
                    case 9:
                        player.keyPressed(owner.maxDistance);
                        break;
                    case 10:
                        player.keyPressed(owner.sizeLimit);
                        break;
                    case 11:
                        player.keyPressed(owner.originY);
                        break;
                    case 12:
                        player.keyPressed(owner.threshold);
                        break;
                }
                break;

            case 4:
            case 9:
                // amount stays -1 until setAmount is called, and that -1 is passed on as it is.
                player.setAngle(event.getAmount());
                break;
        }
    }

}
