/*
 * Lazily loads the lines of the multiplicator/multiply asset into a shared static array.
 */
package com.segment.perigon;

import com.segment.radial.media.AssetLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class Multiplicator {
	public static String[] lines = null;
	
	public static void loadLines() {
		if(lines == null) {
			try {
				// The asset may hold at most 83 lines, and unused slots stay null; lines is set
				// before reading, so a failed load is not retried.
				lines = new String[83];
				InputStream is = AssetLoader.openStreamIn("multiplicator/", "multiply");
				BufferedReader fs = new BufferedReader(new InputStreamReader(is));
				String line;
				int counter = 0;
				while((line = fs.readLine()) != null) {
					lines[counter] = line;
					counter++;
				}
				fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
