/*
 * Manages which animation entries, sprite sheets and sounds of one resource pack are held in
 * memory. The constructor reads only the header and sizes the sheet, sound and entry slot arrays.
 * The load methods release entries that were not asked for and load missing ones from per-entry
 * files. They then walk the loaded entries' frames to find the sheet and sound indices in use,
 * release those no longer referenced and load those still missing. After each load call, the sheet
 * and sound arrays match the loaded entries.
 */
package com.segment.parallel.pack;

import com.segment.parallel.sprite.SpriteFrame;
import com.segment.parallel.sprite.SpriteSheet;
import com.segment.base.lifecycle.Disposable;
import com.segment.media.audio.Sound;
import com.segment.radial.media.AssetLoader;
import com.segment.radial.media.SoundInstance;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ResourcePack implements Disposable
{
	/*
	 * sprite-sheets & sounds for this pack
	 */
	private SpriteSheet[] sheets;
	private Sound[] sounds;
	
	/*
	 * file names of the sounds, indexed like the sounds array
	 */
	private String[] names;
	
	/*
	 * pack entries, loaded on demand
	 */
	private PackEntry[] entries;
	
	/**
	 * Header layout: short sheet count, then the sound names block, then short entry count. Any
	 * read failure is rethrown as IllegalStateException naming the file.
	 */
	public ResourcePack(String file)
	{
		try
		{
			InputStream is = AssetLoader.openStream(file);
			DataInputStream in = new DataInputStream(is);

			// first load number of sprite sheets and names and number of entries
			short numSheets = in.readShort();
			readNames(in);
			short numAnimations = in.readShort();
			in.close();
			
			// set up stuff
			sheets = new SpriteSheet[numSheets];
			entries = new PackEntry[numAnimations];
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot read pack header: " + file, e);
		}
	}
	
	public final SpriteSheet[] getSheets()
	{
		return sheets;
	}
	public final Sound[] getSounds()
	{
		return sounds;
	}
	
	/*
	 * reading in names for sounds
	 */
	private void readNames(DataInputStream in) throws IOException
	{
		short numNames = in.readShort();
		
		// A count of -1 leaves names and sounds null, and the loop below then runs zero times;
		// stopUnusedSounds accepts the null array.
		if (numNames != -1)
		{
			names = new String[numNames];
			sounds = new Sound[numNames];
		}
		
		for (int j = 0; j < numNames; j++)
		{
			names[j] = in.readUTF();
		}
	}
	/**
	 * Shared second half of loadEntries and loadEntriesArray. The caller's buffer is cleared
	 * first, reused to build each sheet and sound asset name, and cleared again after each use.
	 */
	private void loadSheetsAndSounds(String filename, StringBuilder buffer) throws Exception
	{
		/*
		 * first load/unload sprite sheets
		 */
		List<Integer> referencedSheets = collectSheetIds(entries);

		// Unreferenced sheets are released before missing ones load. Sheet-type entries contribute
		// no indices, because collectSheetIds skips entries without animations.
		releaseUnusedSheets(sheets, referencedSheets);
		int lim = referencedSheets.size();
		buffer.delete(0, buffer.length());
		for (int j = 0; j < lim; j++)
		{
			int involvedSheet = referencedSheets.get(j);
			if (sheets[involvedSheet] == null)
			{
				buffer = AssetLoader.appendMarkedIntB(buffer, involvedSheet);
				sheets[involvedSheet] = SpriteSheet.load(filename, buffer);
				buffer.delete(0, buffer.length());
			}
		}
		referencedSheets.clear();
		
		/*
		 * load/unload sounds
		 */
		List<Integer> referencedSounds = collectSoundIds(entries);

		// Every loaded sound is stopped here, referenced or not; unreferenced ones are also closed
		// and their slot cleared.
		stopUnusedSounds(sounds, referencedSounds);
		lim = referencedSounds.size();
		for (int j = 0; j < lim; j++)
		{
			int sndIndex = referencedSounds.get(j);
			// Negative sound indices are skipped and never index the arrays.
			if (sndIndex >= 0)
			{
				if (sounds[sndIndex] == null)
				{
					buffer = AssetLoader.appendMarkedString(buffer.append(filename), names[sndIndex]);
					sounds[sndIndex] = SoundInstance.createStream(buffer);
					buffer.delete(0, buffer.length());
					sounds[sndIndex].setLoopCount(1);
				}
			}
		}
		referencedSounds.clear();
	}
	/**
	 * Makes the loaded entry set match entryIds. Example: with four slots, entries 0 and 2 loaded
	 * and entryIds [2, 3, -1], entry 0 is released, 2 is kept, 3 is loaded and -1 is ignored;
	 * sheets and sounds are then reconciled.
	 */
	public final void loadEntries(String filename, List<Short> entryIds) throws Exception
	{
		int len = entries.length;
		
		/*
		 * clear entries which are not in entryIds
		 */
		for (short j = 0; j < len; j++)
		{
			if (entries[j] == null) continue;
			boolean remove = true;
			for (int k = 0; k < entryIds.size(); k++)
			{
				// j is a short and the list element unboxes to a short, so this is a numeric
				// comparison, not a reference one.
				if (j == entryIds.get(k))
				{
					remove = false;
					break;
				}
			}
			if (remove)
			{
				entries[j].release();
				entries[j] = null;
			}
		}
		
		/*
		 * load the entries that are not yet loaded
		 */
		StringBuilder buffer = new StringBuilder();
		for (int k = 0; k < entryIds.size(); k++)
		{
			short id = entryIds.get(k);
			
			if (id == -1) continue;
			// Any id other than -1 that lies outside 0 to entries.length - 1 throws from the array
			// access.
			if (entries[id] == null)
			{
				// The entry's asset name is the pack file name with the id appended by
				// AssetLoader.
				buffer = AssetLoader.appendMarkedInt(buffer.append(filename), (int)id);
				entries[id] = PackEntry.load(buffer.toString(), this);
				buffer.delete(0, buffer.length());
			}
		}
		
		loadSheetsAndSounds(filename, buffer);
	}
	
	/**
	 * Works the same as loadEntries but takes a plain array and a caller-supplied buffer, which is
	 * cleared before each entry name is built rather than after.
	 */
	public final void loadEntriesArray(String filename, short[] packedEntries, StringBuilder buffer) throws Exception
	{
		int len = entries.length;
		
		/*
		 * clear entries which are not in packedEntries
		 */
		for (short j = 0; j < len; j++)
		{
			if (entries[j] == null) continue;
			boolean remove = true;
			for (int k = 0; k < packedEntries.length; k++)
			{
				if (j == packedEntries[k])
				{
					remove = false;
					break;
				}
			}
			if (remove)
			{
				entries[j].release();
				entries[j] = null;
			}
		}
		
		/*
		 * load the entries that are not yet loaded
		 */
		for (int k = 0; k < packedEntries.length; k++)
		{
			short id = packedEntries[k];
			
			if (id == -1) continue;
			if (entries[id] == null)
			{
				buffer.delete(0, buffer.length());
				buffer = AssetLoader.appendMarkedInt(buffer.append(filename), (int)id);
				entries[id] = PackEntry.load(buffer.toString(), this);
			}
		}
		loadSheetsAndSounds(filename, buffer);
	}
	/**
	 * Loads one entry without releasing any other, then runs the same sheet and sound pass as
	 * loadSheetsAndSounds over all loaded entries. An id of -1 skips loading but still reconciles
	 * sheets and sounds.
	 */
	public final void loadEntry(String resFilename, short id) throws Exception
	{
		StringBuilder buffer = new StringBuilder();
		/*
		 * load entry with given id
		 */
		if (id != -1)
		{
			if (entries[id] == null)
			{
				buffer = AssetLoader.appendMarkedInt(buffer.append(resFilename), (int)id);
				entries[id] = PackEntry.load(buffer.toString(), this);
				buffer.delete(0, buffer.length());
			}
		}

		/*
		 * first load/unload sprite sheets
		 */
		List<Integer> referencedSheets = collectSheetIds(entries);

		releaseUnusedSheets(sheets, referencedSheets);
		int lim = referencedSheets.size();
		for (int j = 0; j < lim; j++)
		{
			int involvedSheet = referencedSheets.get(j);
			if (sheets[involvedSheet] == null)
			{
				buffer = AssetLoader.appendMarkedIntB(buffer, involvedSheet);
				sheets[involvedSheet] = SpriteSheet.load(resFilename, buffer);
				buffer.delete(0, buffer.length());
			}
		}
		referencedSheets.clear();
		
		/*
		 * load/unload sounds
		 */
		List<Integer> referencedSounds = collectSoundIds(entries);

		stopUnusedSounds(sounds, referencedSounds);
		lim = referencedSounds.size();
		for (int j = 0; j < lim; j++)
		{
			int sndIndex = referencedSounds.get(j);
			if (sndIndex >= 0)
			{
				if (sounds[sndIndex] == null)
				{
					buffer = AssetLoader.appendMarkedString(buffer.append(resFilename), names[sndIndex]);
					sounds[sndIndex] = SoundInstance.createStream(buffer);
					buffer.delete(0, buffer.length());
					sounds[sndIndex].setLoopCount(1);
				}
			}
		}
		referencedSounds.clear();
	}
	/**
	 * Releases only the entry; its sheets and sounds stay loaded until the next load call finds
	 * them unreferenced.
	 */
	public final void unloadEntry(short id) 
	{
		if (entries[id] != null)
		{
			entries[id].release();
			entries[id] = null;
		}
	}
	
	/**
	 * Releases and clears each loaded sheet slot whose index is absent from the list; empty slots
	 * are left alone.
	 */
	private static void releaseUnusedSheets(SpriteSheet[] sheetArray, List<Integer> referencedSheets)
	{
		int len = sheetArray.length;
		for (int j = 0; j < len; j++)
		{
			if (sheetArray[j] != null)
			{
				if (!referencedSheets.contains(j))
				{
					sheetArray[j].release();
					sheetArray[j] = null;
				}
			}
		}
	}
	private static void stopUnusedSounds(Sound[] soundArray, List<Integer> referencedSounds)
	{
		if (soundArray == null) return;
		for (int j = 0; j < soundArray.length; j++)
		{
			if (soundArray[j] != null)
			{
				if (!referencedSounds.contains(j))
				{
					soundArray[j].stop();
					soundArray[j].close();
					soundArray[j] = null;
				}
				else soundArray[j].stop();
			}
		}
	}
	/**
	 * Gathers distinct sheet indices in first-seen order across all parts of all frames. Example:
	 * parts on sheets 2, 0, 2 give [2, 0].
	 */
	private static List<Integer> collectSheetIds(PackEntry[] pkentries)
	{
		List<Integer> sheets = new ArrayList<Integer>();
		int lim = pkentries.length;
		for (int j = 0; j < lim; j++)
		{
			if (pkentries[j] == null) continue;
			Animation[] animations = pkentries[j].getAnimations();
			if (animations == null) continue;
			for (int k = 0; k < animations.length; k++)
			{
				Frame[] frm = animations[k].getFrames();
				for (int m = 0; m < frm.length; m++)
				{
					SpriteFrame[] polys = frm[m].getParts();
					for (int n = 0; n < polys.length; n++)
					{
						short ssi = polys[n].getSheetIndex();
						if (!sheets.contains((int) ssi)) sheets.add((int) ssi);
					}
				}
			}
		}
		return sheets;
	}
	/**
	 * Collects one sound index per frame without duplicates, including negative ones, which the
	 * callers then skip.
	 */
	private static List<Integer> collectSoundIds(PackEntry[] pkentries)
	{
		List<Integer> sounds = new ArrayList<Integer>();
		int lim = pkentries.length;
		for (int j = 0; j < lim; j++)
		{
			if (pkentries[j] == null) continue;
			Animation[] animations = pkentries[j].getAnimations();
			if (animations == null) continue;
			for (int k = 0; k < animations.length; k++)
			{
				Frame[] frm = animations[k].getFrames();
				for (int m = 0; m < frm.length; m++)
				{
					short si = frm[m].getSoundIndex();
					if (!sounds.contains((int) si)) sounds.add((int) si);
				}
			}
		}
		return sounds;
	}
	
	public final PackEntry[] getEntries()
	{
		return entries;
	}
	
	/**
	 * Frees every loaded sheet, entry and sound but keeps the arrays and names, so the pack can be
	 * filled again by the load methods.
	 */
	public final void releaseAll()
	{
		int len = 0;
		
		if (sheets != null)
		{
			len = sheets.length;
			for (int j = 0; j < len; j++)
			{
				if (sheets[j] != null)
				{
					sheets[j].release();
					sheets[j] = null;
				}
			}
		}

		if (entries != null)
		{
			len = entries.length;
			for (int j = 0; j < len; j++)
			{
				if (entries[j] != null)
				{
					entries[j].release();
					entries[j] = null;
				}
			}
		}
		
		if (sounds != null)
		{
			len = sounds.length;
			for (int j = 0; j < len; j++)
			{
				if (sounds[j] != null)
				{
					sounds[j].stop();
					sounds[j].close();
					sounds[j] = null;
				}
			}
		}
	}

	/**
	 * Unlike releaseAll, this also drops the arrays and names, so the header data is gone
	 * afterwards.
	 */
	@Override
	public final void release()
	{
		releaseAll();
		sheets = null;
		entries = null;
		sounds = null;
		names = null;
	}
}
