/*
 * Loads a UTF-8 text file with one string per line, the line's position being the string's index,
 * then builds a translation map for the engine's current language. Translations are keyed by
 * source text: a default-language table lists which line indices are translatable, and a
 * per-language file supplies one UTF string for each of those indices in the same order. getString
 * and translate fall back to the source text when no translation exists.
 */
package com.segment.parallel.module.text;

import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.core.GameEngine;
import com.segment.radial.media.AssetLoader;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StringTable extends AnimationBase {

	private List<String> strings;
	/**
	 * Stays null when the default language table could not be opened, in which case translate
	 * returns its input unchanged.
	 */
	private HashMap<String, String> translations; 

	@Override
	public final void onAttach(Object x) {}
	
	@Override
	public final void load(GameEngine engine) {
		StringBuilder table = AssetLoader.appendEntry4(new StringBuilder());
		strings = new ArrayList<String>();
		try {
			String str = null;
			InputStream is = AssetLoader.openStream(table.toString());
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			str = br.readLine();
			strings.add(str);
			while (str != null) {
				str = br.readLine();
				strings.add(str);
			}
			br.close();
			isr.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadTranslations(engine);
	}

	private void loadTranslations(GameEngine engine) {
		String current = engine.getLanguage();
		StringBuilder table = AssetLoader.appendEntry3(new StringBuilder());
		int[] indices = null;
		String defaultLang;
		try {
			InputStream is = AssetLoader.openStream(table.toString());
			DataInputStream dis = new DataInputStream(is);
			// The first file only names the default language; the table opened next fixes the
			// index order the current language's file is read in.
			defaultLang = dis.readUTF();
			dis.close();
			is.close();

			table.delete(0, table.length());
			table = AssetLoader.appendTable(table, (byte) 4);
			table.append(defaultLang);
			is = AssetLoader.openStream(table.toString());
			table.delete(0, table.length());
			if (is != null) {
				dis = new DataInputStream(is);
				int count = dis.readInt();
				indices = new int[count];
				translations = new HashMap<String, String>(count);
				for (int i = 0; i < count; ++i) {
					indices[i] = dis.readInt();
				}
				dis.close();
				is.close();
			}

			// When the engine already uses the default language no entries are added, so lookups
			// return the source text.
			if (!current.equals(defaultLang)) {
				String path = AssetLoader.appendTable(table, (byte) 4).append(current).toString();
				is = AssetLoader.openStream(path);
				if (is != null) {
					dis = new DataInputStream(is);
					for (int i = 0, len = indices.length; i < len; ++i) {
						int idx = indices[i];
						String tstr = dis.readUTF();
						// Keyed by text, so two lines with identical source text share whichever
						// translation is read last.
						translations.put(strings.get(idx), tstr);
					}
					dis.close();
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getString(int index) {
		// -1 serves as the "no string" index and yields an empty string.
		return (index == -1) ? "" : translate(strings.get(index));
	}
	
	public final String translate(String value) {
		if (translations != null) {
			String str = translations.get(value);
			if (str != null) {
				value = str;
			}
		}
		return value;
	}

	@Override
	public final void release() {
		strings.clear();
		strings = null;
		if (translations != null) {
			translations.clear();
			translations = null;
		}
	}
}
