/*
 * Singleton bridge that gives script code engine services: sprite lookups, sound loading, calendar
 * fields, time queries, string and long helpers, file streams and QR handling. Construction stores
 * the instance and dispose clears it, so getInstance after disposal builds a new bridge. Methods
 * that take a callback name resolve it to an ObjectListener through jsBridge, start a new thread
 * with a task and return at once. That task later calls the listener from its own thread. The
 * calendar getters use the default time zone.
 */
package com.segment.parallel.core;

import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.debug.DebugFlags;
import com.segment.radial.media.AssetLoader;
import com.segment.radial.media.CpuInfo;
import com.segment.radial.media.FontAtlas;
import com.segment.radial.media.RecordStorage;
import com.segment.radial.media.SoundInstance;
import com.segment.media.audio.Sound;
import com.segment.platform.script.ObjectListener;
import com.segment.ui.serial.RecordBuffer;
import com.segment.common.util.ComparisonUtil;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;

public final class PlatformBridge extends GameEngine
{
	/**
	 * Holds the most recently constructed bridge; each construction replaces it.
	 */
	private static PlatformBridge gameInstance;
	
	public PlatformBridge()
	{
		gameInstance = this;
	}

	/**
	 * Returns the current bridge, creating one when none exists yet or dispose has cleared it.
	 */
	public static PlatformBridge getInstance()
	{
		if (gameInstance == null)
			gameInstance = new PlatformBridge();
		return gameInstance;
	}

	@Override
	public final void dispose()
	{
		// Engine cleanup runs first; the static reference is cleared only after it.
		super.dispose();
		
		gameInstance = null;
	}

	public final PlayerUnit getCurHero()
	{
		return SpriteMap.getCurrentSprite();
	}

	public final PlayerUnit[] getHeros()
	{
		return SpriteMap.getSpriteTable();
	}

	public final void debugPrint(String str)
	{
		System.out.println(str);
	}

	public final void setVolume(int vol)
	{
		SoundInstance.setGlobalVolume(vol);
	}

	public final HashMap<String, String> createHashMap()
	{
		return new HashMap<>();
	}

	public final int stringWidth(String txt)
	{
		return FontAtlas.getDefault().stringWidth(txt);
	}

	/**
	 * Builds the asset path from two fixed table entries and the bare file name, so "sfx/hit.mp3"
	 * loads "hit.mp3". Any exception, including one from a null name, is printed and null is
	 * returned.
	 */
	public final Sound createSound(String mp3)
	{
		try
		{
			// Only the file name is used; assets are looked up in a fixed folder
			if (mp3.contains("/")) mp3 = mp3.substring(mp3.lastIndexOf("/") + 1);
			StringBuilder buf = AssetLoader.appendTable(new StringBuilder(), (byte)6);
			buf = AssetLoader.appendTable(buf, (byte)10);
			return SoundInstance.createStream(AssetLoader.appendMarkedStringB(buf, mp3));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same path building as createSound, but the sound is made with SoundInstance.createSound
	 * instead of createStream; it returns null on failure.
	 */
	public final Sound createMusic(String mp3)
	{
		try
		{
			if (mp3.contains("/")) mp3 = mp3.substring(mp3.lastIndexOf("/") + 1);
			StringBuilder buf = AssetLoader.appendTable(new StringBuilder(), (byte)6);
			buf = AssetLoader.appendTable(buf, (byte)10);
			return SoundInstance.createSound(AssetLoader.appendMarkedStringB(buf, mp3));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calendar field 1 is YEAR.
	 */
	public final int getYear(long ms)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ms);
		return cal.get(1);
	}

	/**
	 * Field 2 is the zero-based MONTH, so adding 1 gives 1 for January through 12 for December.
	 */
	public final int getMonth(long ms)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ms);
		return cal.get(2) + 1;
	}

	/**
	 * Field 5 is DAY_OF_MONTH, starting at 1.
	 */
	public final int getDay(long ms)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ms);
		return cal.get(5);
	}

	/**
	 * Field 11 is HOUR_OF_DAY, 0 to 23.
	 */
	public final int getHour(long ms)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ms);
		return cal.get(11);
	}

	/**
	 * Field 12 is MINUTE.
	 */
	public final int getMinute(long ms)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ms);
		return cal.get(12);
	}

	/**
	 * Field 13 is SECOND.
	 */
	public final int getSecond(long ms)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ms);
		return cal.get(13);
	}

	/**
	 * Field 7 is DAY_OF_WEEK with Sunday as 1, so subtracting 1 maps Sunday to 0 and Saturday to
	 * 6.
	 */
	public final int getWeek(long ms)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ms);
		return cal.get(7) - 1;
	}

	/**
	 * Returns before the value exists; the listener gets it later from a new thread.
	 */
	public final void getCurrentDayFromLocal(String callbackObject)
	{
		ObjectListener listener = this.jsBridge.getEngine(callbackObject);
		(new Thread(new LocalDayTask(this, listener))).start();
	}

	public final void getCurrentMillionSecondsFromLocal(String callbackObject)
	{
		ObjectListener listener = this.jsBridge.getEngine(callbackObject);
		(new Thread(new LocalMillisTask(this, listener))).start();
	}

	/**
	 * The network time is read on its own thread, so this call does not wait for it.
	 */
	public final void getCurrentDayFromNetwork(String callbackObject)
	{
		ObjectListener listener = this.jsBridge.getEngine(callbackObject);
		(new Thread(new NetworkDayTask(this, listener))).start();
	}

	public final void getCurrentMillionSecondsFromNetwork(String callbackObject)
	{
		ObjectListener listener = this.jsBridge.getEngine(callbackObject);
		(new Thread(new NetworkMillisTask(this, listener))).start();
	}

	/**
	 * Runs the call listener on a new thread; the callback listener then gets true, or false if
	 * the call threw.
	 */
	public final void threadRun(String call, String callback)
	{
		ObjectListener listener = this.jsBridge.getEngine(call);
		ObjectListener cbListener = this.jsBridge.getEngine(callback);
		(new Thread(new ThreadRunTask(this, listener, cbListener))).start();
	}

	public final long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}

	public final int separateLongLow(long a)
	{
		return ComparisonUtil.lowInt(a);
	}

	public final int separateLongHigh(long a)
	{
		return ComparisonUtil.highInt(a);
	}

	public final long combineLong(int high, int low)
	{
		return ComparisonUtil.combine(high, low);
	}

	public final int getRandomInt(int min, int max)
	{
		return ComparisonUtil.randomBetween(min, max);
	}

	/**
	 * The separator is a regular expression: "a.b" split on "." gives an empty array, so literal
	 * dots need escaping.
	 */
	public final String[] split(String str, String regex)
	{
		return str.split(regex);
	}

	/**
	 * Replaces every literal occurrence of the text; no regular expression is applied.
	 */
	public final String replace(String str, String regex, String replacement)
	{
		return str.replace(regex, replacement);
	}

	public final int getCpuMaxMhz()
	{
		return CpuInfo.readMaxFrequency();
	}

	/**
	 * Returns null when the file is missing and debug flags are off, or when the bundled fallback
	 * has no content; callers must check for null and close the stream.
	 */
	public final DataInputStream newDataInputStream(String path)
	{
		DataInputStream in = null;
		String basePath = RecordStorage.getBasePath();
		// The path is appended to the base path as is; no separator is inserted between them.
		File file = new File(basePath + path);
		if (file.exists())
		{
			try
			{
				in = new DataInputStream(new FileInputStream(file));
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				in = null;
			}
		}
		else if (DebugFlags.enabled)
		{
			// Fall back to the record bundled with the application
			byte[] content = getApplication().readFile("/record/", path);
			if (content != null)
			{
				ByteArrayInputStream bin = new ByteArrayInputStream(content);
				in = new DataInputStream(bin);
			}
		}

		return in;
	}

	public final RecordBuffer newDataOutputStream(String path)
	{
		RecordBuffer rb = new RecordBuffer(path);
		return rb;
	}

	/**
	 * Reads path as given, not under the record base folder; on any error the trace is printed and
	 * an empty or partly filled Properties is returned.
	 */
	public final Properties newProperties(String path)
	{
		Properties pts = new Properties();
		try
		{
			try (FileInputStream in = new FileInputStream(path))
			{
				pts.load(in);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return pts;
	}

	public final boolean showQRcode(byte[] content)
	{
		return getApplication().handleQrBytes(content);
	}

	/**
	 * The QR result is delivered to the named script object's listener.
	 */
	public final void scanQRcode(String callback)
	{
		ObjectListener listener = this.jsBridge.getEngine(callback);
		getApplication().handleQr(listener);
	}
}
