/*
 * Adapts a libGDX text-input dialog to a BoolStringListener: entered text arrives as (true, text)
 * and cancelling as (false, null), and both do nothing when the callback is null.
 */
package com.segment.radial.entry;

import com.badlogic.gdx.Input;

final class LoadCallback implements Input.TextInputListener
{
    final Application app;
    final com.segment.api.events.BoolStringListener callback;
    
    LoadCallback(Application App, com.segment.api.events.BoolStringListener Callback)
    {
        app      = App;
        callback = Callback;
    }

    @Override
    public final void input(String data)
    {
        if (callback != null)
            callback.onResult(true, data);
    }

    @Override
    public final void canceled()
    {
        if (callback != null)
            callback.onResult(false, null);
    }	
}
