/*
 * Holds one pack entry read from a binary stream: either an array of animations (type 0) or a
 * single sheet (type 1). The type byte read at load decides which field getCount, isMissing and
 * getItem use, and release frees whichever of the two is set.
 */
package com.segment.parallel.pack;

import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;

public final class PackEntry extends OwnedNode
{
	/*
	 * can be animations, or a sheet
	 */
	private byte type;
	private Animation[] animations;
	private Sheet sheet;

	private PackEntry()
	{
	}

	/**
	 * For a type other than 0 or 1 the count stays 0.
	 */
	public final int getCount()
	{
		int len = 0;
		switch (type)
		{
		case 0: len = animations.length; break;
		case 1: len = sheet.getSize(); break;
		}
		return len;
	}
	/**
	 * Any type other than 0 or 1 counts as missing; once release has run, both fields are null, so
	 * the entry reports missing.
	 */
	public final boolean isMissing()
	{
		boolean missing = true;
		switch (type)
		{
		case 0: missing = animations == null; break;
		case 1: missing = sheet == null; break;
		}
		return missing;
	}
	public final Animation[] getAnimations()
	{
		return animations;
	}
	public final Sheet getSheet()
	{
		return sheet;
	}
	
	public final byte getType()
	{
		return type;
	}
	/**
	 * Returns null for an unknown type; the index is not checked here, so an out-of-range index
	 * for type 0 throws from the array access.
	 */
	public final Object getItem(int index)
	{
		Object bj = null;
		switch (type)
		{
		case 0: bj = animations[index]; break;
		case 1: bj = sheet.getItem(index); break;
		}
		return bj;
	}
	
	@Override
	public final void release()
	{
		if (animations != null)
		{
			for (int j = 0; j < animations.length; j++)
			{
				animations[j].release();
			}
			animations = null;
		}
		if (sheet != null)
		{
			sheet.release();
			sheet = null;
		}
	}
	
	/**
	 * Reads the type byte first. For type 0 it then reads a short count followed by that many
	 * animations from the same stream. For type 1 it reads a UTF sheet file name and then a float
	 * that is read and dropped, so the stream position stays in step.
	 */
	private PackEntry load(DataInputStream in, ResourcePack k) throws Exception
	{
		setOwner(k);
		
		type = in.readByte();
		
		switch (type)
		{
		case 0:
			short numAnimations = in.readShort();
			animations = new Animation[numAnimations];

			for (int j = 0; j < numAnimations; j++)
			{
				// Each animation is built with this entry as its parent before it reads its own
				// data, so the whole entry comes from one stream in order.
				Animation a = new Animation(this);
				animations[j] = a.load(in, k);
			}
			break;
		case 1:
			String sheetFilename = in.readUTF();
			in.readFloat();
			sheet = new Sheet(sheetFilename);
			break;
		}
		
		return this;
	}
	
	/**
	 * Opens the named asset, fills a fresh entry owned by the pack, and closes the stream once
	 * reading returns.
	 */
	public static PackEntry load(String filename, ResourcePack k) throws Exception
	{
		InputStream is = AssetLoader.openStream(filename);
		DataInputStream in = new DataInputStream(is);

		PackEntry e = new PackEntry();
		e.load(in, k);

		in.close();
		
		return e;
	}
}
