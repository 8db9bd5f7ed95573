/*
 * Calls app.updateSettings on every observed content change, delivered on the thread of the
 * Handler given to the constructor.
 */
package com.segment.radial.entry;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver 
{
    SettingsObserver(Application App, Handler Handler)
    {
        super(Handler);
        app = App;
    }
    
    final Application app;  

    @Override
    public final void onChange(boolean selfChange)
    {
        app.updateSettings();
    }
}
