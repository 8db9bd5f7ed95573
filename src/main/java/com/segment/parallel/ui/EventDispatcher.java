/*
 * Forwards a sentinel event to the manager's host by calling a function whose name is the source's
 * string form plus "_onLoad". Any exception from that call is printed and not rethrown.
 */
package com.segment.parallel.ui;

import com.segment.display.EventHandler;
import com.segment.display.Sentinel;

final class EventDispatcher
    extends EventHandler
{

    final UIManager owner;

    EventDispatcher(UIManager manager) {
        super();
        owner = manager;
    }

    @Override
    final public void handle(Object obj, Sentinel sentinel) {
        try {
            owner.host.callFunction((obj.toString()) + "_onLoad", obj, sentinel);
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
    }

}
