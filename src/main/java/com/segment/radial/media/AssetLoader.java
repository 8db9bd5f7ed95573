/*
 * Locates game files and builds strings from tables read at startup. initialize stores the
 * application and asset manager, then loadTables fills four public string arrays from one asset.
 * Every file read prefers a copy under Application.getRootPath() and falls back to the APK assets.
 * The many append helpers write table entries into a caller's StringBuilder, mostly wrapping a
 * value between the keyTable and valueTable entries of the same index, so initialize must run
 * before any of them, and reset leaves them unusable until it runs again.
 */
package com.segment.radial.media;

import android.content.res.AssetManager;
import android.os.Environment;

import com.segment.engine.util.AppKey;
import com.segment.engine.util.StreamReader;
import com.segment.radial.entry.Application;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class AssetLoader {
	private static AssetManager assets;
	private static Application app;
	private static long key;
	/**
	 * Built once by getBasePath and kept until reset clears it.
	 */
	private static String basePath;
	private static HashMap<byte[], String> byteCache;
	/**
	 * Filled by loadTables; entry 0 is put in front of every asset name that readBytes, withPrefix
	 * and the sound loaders open.
	 */
	public static String[] stringTable;
	/**
	 * keyTable and valueTable are read as 13 pairs, and each index n is used together: keyTable[n]
	 * goes before a value and valueTable[n] after it.
	 */
	public static String[] keyTable;
	public static String[] valueTable;
	public static String[] labelTable;

	/**
	 * Must run before any other member, since readBytes uses assets, getBasePath uses app and the
	 * append helpers index the tables.
	 */
	public static void initialize(Application application) {
		app = application;
		assets = application.getResources().getAssets();
        byteCache = new HashMap();
		// These sizes must match the counts loadTables reads: 15 strings, 13 key/value pairs and
		// 17 labels. They are made on each start, since reset() drops them when an activity ends
		// and the next one may start in the same process.
		stringTable = new String[15];
		keyTable = new String[13];
		valueTable = new String[13];
		labelTable = new String[17];
		// Runs after the arrays exist because it writes into them.
		loadTables();
	}

	// The string tables are read from an asset named by a slice of the app key
	private static void loadTables() {
        int i = 0;
        // With no key nothing is read and every table entry stays null, which the append helpers
        // skip.
        if(AppKey.value != null) {
            // Takes characters 8 through 23, sixteen in all, as the asset name; this sits outside
            // the try, so a key shorter than 24 characters throws out of initialize.
            String tableName = AppKey.value.substring(8, 24);
            try {
                // An empty path makes readBytesIn look for a root-level file of this name, first
                // under the internal root and then in the assets.
                InputStream input = AssetLoader.openStreamIn("", tableName);
                if(input != null) {
                    DataInputStream data = new DataInputStream(input);
                    // The layout is fixed: 15 strings, then 13 key/value pairs interleaved, then
                    // 17 labels, each in the length-prefixed modified UTF-8 form that readUTF
                    // expects.
                    for(int j = 0; j < 15; j++) {
                        AssetLoader.stringTable[j] = data.readUTF();
                    }
                    for(int j = 0; j < 13; j++) {
                        AssetLoader.keyTable[j] = data.readUTF();
                        AssetLoader.valueTable[j] = data.readUTF();
                    }
                    for(; i < 17; i++) {
                        AssetLoader.labelTable[i] = data.readUTF();
                    }
                    data.close();
                }
            } catch(Exception e) {
                // A short file ends in EOFException here; entries read before it keep their values
                // and the rest stay null.
                e.printStackTrace();
            }
        }
	}

	public static void setKey(long value) {
		key = value;
	}

	/**
	 * Loads the whole file through readBytes and serves it from memory; returns null when neither
	 * the internal copy nor the asset could be read.
	 */
	public static InputStream openStream(String fileName) {
		InputStream stream = null;
		byte[] bytes = AssetLoader.readBytes(fileName);
		if(bytes != null) {
			stream = new ByteArrayInputStream(bytes);
		}

		return ((InputStream)stream);
	}

	/**
	 * Gives the asset name readBytes would try: with stringTable[0] "x/" and "a.png" it returns
	 * "x/a.png".
	 */
	public static String withPrefix(String fileName) {
		return AssetLoader.stringTable[0] + fileName;
	}

    /**
     * Looks under the internal root first, using fileName without the prefix, and falls back to
     * the asset stringTable[0] + fileName when that file is absent or the check throws. Open
     * failures are printed and give a null result rather than an exception.
     */
    public static byte[] readBytes(String fileName) {
        InputStream is = null;
        try {
            File file = internalFile(fileName);
            if(file.exists())
                is = new FileInputStream(file);
            else
                try {
                    is = assets.open(AssetLoader.stringTable[0] + fileName);
                } catch(IOException e) {
                    e.printStackTrace();
                }
        } catch(Exception ex) {
            try {
                is = assets.open(AssetLoader.stringTable[0] + fileName);
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        byte[] bs = null;
        if(is != null) {
            StreamReader.prepare();
            bs = StreamReader.readAll(is);
        }
        return bs;
    }

    /**
     * Unlike readBytes, the prefix is the caller's path and is used only for the asset fallback;
     * the internal lookup uses name alone. For path "snd/" and name "a.ogg" it tries <root>/a.ogg,
     * then asset snd/a.ogg. Any failure is printed and returns null.
     */
    public static byte[] readBytesIn(String path, String name) {
        InputStream input = null;
        try {
            File file = internalFile(name);
            if(file.exists())
                input = new FileInputStream(file);
            else
                input = assets.open(path + name);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        byte bytes[] = null;
        if(input != null) {
            StreamReader.prepare();
            bytes = StreamReader.readAll(input);
        }
        return bytes;
    }

	/**
	 * Same as openStream but resolved through readBytesIn, so the whole file is held in memory.
	 */
	public static InputStream openStreamIn(String path, String fileName) {
		byte[] bs = AssetLoader.readBytesIn(path, fileName);
		InputStream is = null;
		if(bs != null) {
			is = new ByteArrayInputStream(bs);
		}
		return is;
	}

	/**
	 * Resolves under Application.getStoragePath(), a different root from internalFile, which the
	 * read methods use.
	 */
	public static File externalFile(String fileName) {
		File file = new File(Application.getStoragePath(), fileName);
		return file;
	}

	/**
	 * Does nothing when the file is not there.
	 */
	public static void deleteExternal(String fileName) {
		File file = externalFile(fileName);
		if(file.exists()) {
			file.delete();
		}
	}

	/**
	 * Built on first call from the external storage directory, "/bytegame/bin/" and the package
	 * name, so package a.b gives <external>/bytegame/bin/a.b/, then cached; it needs initialize to
	 * have set app.
	 */
	public static String getBasePath() {
		if(basePath == null) {
			StringBuilder sb = new StringBuilder();
			basePath = sb.append(Environment.getExternalStorageDirectory().toString()).append("/bytegame/bin/").append(app.getPackageName()).append("/").toString();
		}
		return basePath;
	}

	public static String getInternalPath() {
        String path = Application.getRootPath();
		return path;
	}

	/**
	 * This is the directory every read method checks before the assets.
	 */
	public static File internalFile(String fileName) {
		String internalPath = Application.getRootPath();
        File file = new File(internalPath, fileName);
		return file;
	}

	public static String identity(String value) {
		return value;
	}

	/**
	 * Must follow initialize, since it clears byteCache before dropping it; a second reset without
	 * a new initialize throws NullPointerException. Afterwards the append helpers fail on the null
	 * tables until initialize runs again.
	 */
	public static void reset() {
        AssetLoader.basePath = null;
        AssetLoader.byteCache.clear();
        AssetLoader.byteCache = null;
        AssetLoader.labelTable = null;
        AssetLoader.stringTable = null;
        AssetLoader.keyTable = null;
        AssetLoader.valueTable = null;
	}

	/**
	 * Each appendEntry helper appends one or two stringTable entries and then labelTable[n], where
	 * n is the number in its name; entries 3 and 4 share stringTable[4].
	 */
	public static StringBuilder appendEntry3(StringBuilder builder) {
		return AssetLoader.appendTable(builder, ((byte)4)).append(AssetLoader.labelTable[3]);
	}

	public static StringBuilder appendEntry4(StringBuilder builder) {
		return AssetLoader.appendTable(builder, ((byte)4)).append(AssetLoader.labelTable[4]);
	}

	public static StringBuilder appendEntry12(StringBuilder builder) {
		return AssetLoader.appendTable(builder, ((byte)7)).append(AssetLoader.labelTable[12]);
	}

	public static StringBuilder appendEntry13(StringBuilder builder) {
		return AssetLoader.appendTable(builder, ((byte)7)).append(AssetLoader.labelTable[13]);
	}

	/**
	 * appendEntry7 to appendEntry10 all start with stringTable[6] and differ only in the second
	 * entry, 10 to 13, and the label.
	 */
	public static StringBuilder appendEntry7(StringBuilder builder) {
		builder = AssetLoader.appendTable(builder, ((byte)6));
		StringBuilder result = AssetLoader.appendTable(builder, ((byte)10));
		String label = AssetLoader.labelTable[7];
		return result.append(label);
	}

	/**
	 * The only appendEntry helper with no stringTable part.
	 */
	public static StringBuilder appendEntry2(StringBuilder builder) {
		builder.append(AssetLoader.labelTable[2]);
		return builder;
	}

	public static StringBuilder appendEntry5(StringBuilder builder) {
		return AssetLoader.appendTable(builder, ((byte)5)).append(AssetLoader.labelTable[5]);
	}

	public static StringBuilder appendEntry6(StringBuilder builder) {
		return AssetLoader.appendTable(builder, ((byte)6)).append(AssetLoader.labelTable[6]);
	}

	public static StringBuilder appendEntry8(StringBuilder builder) {
		builder = AssetLoader.appendTable(builder, ((byte)6));
		StringBuilder result = AssetLoader.appendTable(builder, ((byte)11));
		String label = AssetLoader.labelTable[8];
		return result.append(label);
	}

	public static StringBuilder appendEntry9(StringBuilder builder) {
		builder = AssetLoader.appendTable(builder, ((byte)6));
		StringBuilder result = AssetLoader.appendTable(builder, ((byte)12));
		String label = AssetLoader.labelTable[9];
		return result.append(label);
	}

	public static StringBuilder appendEntry10(StringBuilder builder) {
		builder = AssetLoader.appendTable(builder, ((byte)6));
		StringBuilder result = AssetLoader.appendTable(builder, ((byte)13));
		String label = AssetLoader.labelTable[10];
		return result.append(label);
	}

	public static StringBuilder appendEntry11(StringBuilder builder) {
		return AssetLoader.appendTable(builder, ((byte)7)).append(AssetLoader.labelTable[11]);
	}

	/**
	 * Entries 15 and 16 share stringTable[1].
	 */
	public static StringBuilder appendEntry15(StringBuilder builder) {
		return AssetLoader.appendTable(builder, ((byte)1)).append(AssetLoader.labelTable[15]);
	}

	public static StringBuilder appendEntry16(StringBuilder builder) {
		return AssetLoader.appendTable(builder, ((byte)1)).append(AssetLoader.labelTable[16]);
	}

	/**
	 * Wraps the number in the index-0 pair: for 42 it appends keyTable[0], "42", valueTable[0].
	 * The other appendMarked, appendNamed and appendStripped helpers follow this pattern with
	 * their own index.
	 */
	public static StringBuilder appendMarkedInt(StringBuilder builder, int i) {
		builder = AssetLoader.appendTableB(builder, ((byte)0));
		builder.append(i);
		return AssetLoader.appendTableC(builder, ((byte)0));
	}

	public static StringBuilder appendMarkedIntB(StringBuilder builder, int i) {
		builder = AssetLoader.appendTableB(builder, ((byte)1));
		builder.append(i);
		return AssetLoader.appendTableC(builder, ((byte)1));
	}

	/**
	 * Adds stringTable[8] ahead of the same index-2 wrapping that appendMarkedStringB does.
	 */
	public static StringBuilder appendMarkedString(StringBuilder builder, String s) {
		builder = AssetLoader.appendTable(builder, ((byte)8));
		return AssetLoader.appendMarkedStringB(builder, s);
	}

	public static StringBuilder appendMarkedStringB(StringBuilder builder, String s) {
		builder = AssetLoader.appendTableB(builder, ((byte)2));
		builder.append(s);
		return AssetLoader.appendTableC(builder, ((byte)2));
	}

	/**
	 * Appends stringTable[7], then the value wrapped in the index-8 pair.
	 */
	public static StringBuilder appendMarkedStringC(StringBuilder builder, String s) {
		builder = AssetLoader.appendTable(builder, ((byte)7));
		builder = AssetLoader.appendTableB(builder, ((byte)8));
		builder.append(s);
		return AssetLoader.appendTableC(builder, ((byte)8));
	}

	/**
	 * Cuts at the last '.', char code 46: "song.ogg" gives "song", "a.b.c" gives "a.b", ".ogg"
	 * gives an empty string; null, empty and dot-free names come back unchanged.
	 */
	private static String stripExtension(String name) {
		if(name != null) {
			if(name.length() > 0) {
				int dot = name.lastIndexOf(46);
				if(dot >= 0 && dot < name.length()) {
					name = name.substring(0, dot);
				}
			}

		}
		return ((String)name);
	}

	/**
	 * Shares index 9 with appendMarkedShort, so both put the same wrapping around different
	 * values.
	 */
	public static StringBuilder appendStripped(StringBuilder builder, String stripped) {
		builder = AssetLoader.appendTableB(builder, ((byte)9));
		builder.append(AssetLoader.stripExtension(stripped));
		return AssetLoader.appendTableC(builder, ((byte)9));
	}

	public static StringBuilder appendMarkedShort(StringBuilder builder, short i) {
		builder = AssetLoader.appendTableB(builder, ((byte)9));
		builder.append(i);
		return AssetLoader.appendTableC(builder, ((byte)9));
	}

	/**
	 * Index 10 is shared likewise with appendMarkedShortB.
	 */
	public static StringBuilder appendStrippedB(StringBuilder builder, String stripped) {
		builder = AssetLoader.appendTableB(builder, ((byte)10));
		builder.append(AssetLoader.stripExtension(stripped));
		return AssetLoader.appendTableC(builder, ((byte)10));
	}

	public static StringBuilder appendMarkedShortB(StringBuilder builder, short i) {
		builder = AssetLoader.appendTableB(builder, ((byte)10));
		builder.append(i);
		return AssetLoader.appendTableC(builder, ((byte)10));
	}

	public static StringBuilder appendNamed(StringBuilder builder, String s) {
		builder = AssetLoader.appendTableB(builder, ((byte)11));
		builder.append(s);
		return AssetLoader.appendTableC(builder, ((byte)11));
	}

	public static StringBuilder appendNamedB(StringBuilder builder, String s) {
		builder = AssetLoader.appendTableB(builder, ((byte)12));
		builder.append(s);
		return AssetLoader.appendTableC(builder, ((byte)12));
	}

	public static StringBuilder appendMarkedIntC(StringBuilder builder, int i) {
		builder = AssetLoader.appendTableB(builder, ((byte)6));
		builder.append(i);
		return AssetLoader.appendTableC(builder, ((byte)6));
	}

	public static StringBuilder appendMarkedIntD(StringBuilder builder, int i) {
		builder = AssetLoader.appendTable(builder, ((byte)5));
		builder = AssetLoader.appendTableB(builder, ((byte)3));
		builder.append(i);
		return AssetLoader.appendTableC(builder, ((byte)3));
	}

	/**
	 * Prefixes stringTable[6] and stringTable[14], the highest index any helper reads, before the
	 * index-7 pair.
	 */
	public static StringBuilder appendMarkedIntE(StringBuilder builder, int i) {
		builder = AssetLoader.appendTable(builder, ((byte)6));
		builder = AssetLoader.appendTable(builder, ((byte)14));
		builder = AssetLoader.appendTableB(builder, ((byte)7));
		builder.append(i);
		return AssetLoader.appendTableC(builder, ((byte)7));
	}

	public static StringBuilder appendMarkedIntF(StringBuilder builder, int i) {
		builder = AssetLoader.appendTable(builder, ((byte)6));
		builder = AssetLoader.appendTableB(builder, ((byte)4));
		builder.append(i);
		return AssetLoader.appendTableC(builder, ((byte)4));
	}

	public static StringBuilder appendMarkedShortC(StringBuilder builder, short i) {
		builder = AssetLoader.appendTable(builder, ((byte)6));
		builder = AssetLoader.appendTable(builder, ((byte)9));
		builder = AssetLoader.appendTableB(builder, ((byte)5));
		builder.append(i);
		return AssetLoader.appendTableC(builder, ((byte)5));
	}

    /**
     * Null entries, left by a missing or short table file, are skipped, but a null stringTable
     * array throws, so this needs initialize first.
     */
    public static StringBuilder appendTable(StringBuilder builder, byte idx) {
        String entry = AssetLoader.stringTable[idx];
        if(entry != null) {
            builder.append(entry);
        }

        return builder;
    }

    /**
     * Of the three lookups, only this one also tolerates a null keyTable, appending nothing.
     */
    private static StringBuilder appendTableB(StringBuilder builder, byte idx) {
        if(AssetLoader.keyTable != null) {
            String entry = AssetLoader.keyTable[idx];
            if(entry != null) {
                builder.append(entry);
            }
        }

        return builder;
    }

    /**
     * Indexes valueTable directly, so after reset it throws even where appendTableB passed
     * quietly.
     */
    private static StringBuilder appendTableC(StringBuilder builder, byte idx) {
        String entry = AssetLoader.valueTable[idx];
        if(entry != null) {
            builder.append(entry);
        }

        return builder;
    }
}
