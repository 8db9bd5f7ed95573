/*
 * Full-screen activity that AdPanel.openNext launches to show a cached ad image, whose path
 * arrives as an intent extra. onCreate picks portrait or landscape from the image's shape, removes
 * the title bar, fills the screen and wires the image to LinkClickListener and the close button to
 * CloseClickListener; any failure finishes the activity. When the screen is landscape, except on
 * API 26, updateOrientation picks a landscape variant, and it is applied again on restart and on
 * auto-rotate changes through RotationObserver. onDestroy unregisters the observer.
 */
package com.segment.perigon.radial.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.leg.Sine;
import com.segment.perigon.Multiplicator;

public class Similar extends Activity {

    /**
     * The Handler binds to the thread that constructs the activity, so onChange runs there.
     */
    private ContentObserver rotationObserver = new RotationObserver(this, new Handler());
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bitmap bmp = BitmapFactory.decodeFile(getIntent().getStringExtra(Multiplicator.lines[22]));
            // decodeFile returns null for a missing or unreadable file, so getWidth throws into
            // the catch and the activity finishes. A 1280x720 image gives landscape, while a
            // square one gives portrait, because the test is strictly greater.
            if (bmp.getWidth() > bmp.getHeight())
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Window features must be requested before setContentView, or the request throws.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(Sine.adLayout);
            BitmapDrawable bg = new BitmapDrawable(getResources(), bmp);
            View adView = findViewById(Sine.adImage);
            adView.setBackgroundDrawable(bg);
            adView.setOnClickListener(new LinkClickListener(this));
            findViewById(Sine.closeButton).setOnClickListener(new CloseClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // Checks the current screen orientation, not the one just requested.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateOrientation();
            Uri settingUri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
            getApplication().getContentResolver().registerContentObserver(settingUri, true, rotationObserver);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            updateOrientation();
    }

    /**
     * On API 18 and above the user's landscape choice applies; on API 9 to 17 sensor landscape
     * applies only when auto-rotate is on; otherwise landscape is fixed. It asks for a change only
     * when the target differs from the current request.
     */
    final void updateOrientation() {
        int targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            boolean isRotationEnabled = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
            if (isRotationEnabled) targetOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        if (targetOrientation != getRequestedOrientation())
            setRequestedOrientation(targetOrientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered through the same application content resolver that registered it.
        getApplication().getContentResolver().unregisterContentObserver(rotationObserver);
        rotationObserver = null;
        System.gc();
    }

}
