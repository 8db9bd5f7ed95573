/*
 * Tracks screen state for AppListener from the broadcasts it is registered for: screen-off marks
 * the screen off, and an unlock marks it on and resumes sounds if the app is visible.
 * AppListener.resume reads isScreenOn to decide whether to resume sounds itself.
 */
package com.segment.radial.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.segment.radial.media.SoundInstance;

public class Secant extends BroadcastReceiver
{
    private boolean screenOn = true;
    private AppListener appListener;

    public Secant(AppListener listener)
    {
        appListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if (Intent.ACTION_USER_PRESENT.equals(action))
        {
            if (appListener.isVisible())
            	SoundInstance.resumeAll();
            
            screenOn = true;
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(action))
        {
            screenOn = false;
        }
        else if (Intent.ACTION_SCREEN_ON.equals(action))
        {
            screenOn = false;  
        } 
    }

    public final boolean isScreenOn()
    {
        return screenOn;
    }
}
