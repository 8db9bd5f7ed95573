/*
 * Holds the system vibrator fetched in initialize and runs it for the given number of
 * milliseconds; initialize must be called before vibrate.
 */
package com.segment.radial.media;

import android.os.Build;
import android.os.Vibrator;

import com.segment.radial.entry.Application;

public final class VibrationHelper {
	private static Vibrator vibrator;

	public static void initialize(Application application) {
		vibrator
		=
		(Vibrator)application.getSystemService("vibrator");
	}

	// Vibration is skipped on API levels 19 and 20
	public static void vibrate(int duration) {
		if(Build.VERSION.SDK_INT != 19 &&
				Build.VERSION.SDK_INT != 20) {
			vibrator.vibrate(((long)duration));
		}

	}
}
