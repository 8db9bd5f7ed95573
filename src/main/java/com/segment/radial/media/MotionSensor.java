/*
 * Feeds accelerometer readings to one FloatArrayListener, filtered by a mode chosen through
 * configure. start registers for events at the game rate and stop unregisters. Between them, each
 * reading is checked against the mode and, if accepted, passed on together with the mode number.
 */
package com.segment.radial.media;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.segment.core.api.FloatArrayListener;
import com.segment.radial.entry.Application;

public final class MotionSensor implements SensorEventListener, com.segment.base.lifecycle.Disposable
{
    private SensorManager sensorManager;
    private Sensor sensor;
    private FloatArrayListener listener;
    /**
     * 0 reports strong movements only and 1 reports every reading; other values report nothing.
     */
    private int    sensorMode;
    
        
    
    public MotionSensor(Application app)
    {
        sensorManager = (SensorManager)app.getSystemService(Context.SENSOR_SERVICE);
        sensor        = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    
    
    
    public final void stop()
    {
        sensorManager.unregisterListener(this);
    }
    
    public final void start()
    {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public final void configure(int mode, FloatArrayListener Listener)
    {
        sensorMode = mode;
        listener   = Listener;
    }
   
    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        if (listener!= null)
        {
            float[] values = event.values;
            boolean dataValid = false;
            
            switch (sensorMode)
            {
            case 0:
                // Only strong movements on any axis are reported
                float x = values[0];
                float y = values[1];
                float z = values[2];
                
                // Example: readings (3, -20.5, 9.8) pass because |y| exceeds 19, while readings
                // all within ±19 are dropped.
                dataValid = Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19; 
                
                break;
                
            case 1:
                dataValid = true;
                break;
            }
            
            if (dataValid)
                listener.onValues(sensorMode, values);
       }
    }
    
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
        
    @Override
    public final void dispose()
    {
        // Only references are dropped here; unregistering is left to stop.
        sensor    = null;
        listener  = null;
        sensorManager = null;    
    }
}
