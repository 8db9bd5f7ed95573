package com.segment.parallel.ui;

import com.segment.ui.base.Listener;

/**
 * Base class for handlers of direction events; subclasses implement
 * {@link #handle(Object, DirectionEvent)}.
 */
public abstract class TypedEventHandler
    implements Listener
{

    /**
     * Called when a direction event occurs.
     * 
     * @param panel source associated with the event
     * @param item the direction event
     */
    public abstract void handle(Object panel, DirectionEvent item);

    /**
     * Unpacks the generic arguments: args[0] is the source, args[1] the
     * direction event.
     */
    @Override
    final public void dispatch(Object args[]) {
        // args must have at least two elements and args[1] must be a DirectionEvent. Otherwise the
        // index or the cast throws.
        DirectionEvent param1 = (DirectionEvent) args[1];
        handle(args[0], param1);

    }

}
