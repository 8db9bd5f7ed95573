/*
 * Manages sprite sheets for map models. load sizes the sheet table from an index file. loadSet
 * reads a tile map, drops the sheets that map does not use and loads the ones it needs, so sheets
 * shared between consecutive maps are kept rather than reloaded.
 */
package com.segment.parallel.scene.model;

import com.segment.parallel.core.GameEngine;
import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.sprite.SpriteFrame;
import com.segment.parallel.sprite.SpriteSheet;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ModelBank extends AnimationBase {

	private SpriteSheet[] models;

	@Override
	public final void load(GameEngine engine) {
		StringBuilder sb = AssetLoader.appendEntry5(new StringBuilder());
		String filename = sb.toString();
		sb.delete(0, sb.length());

		try {
			InputStream is = AssetLoader.openStream(filename);
			DataInputStream r = new DataInputStream(is);
			// The first short is the number of sheet slots; the second is read and ignored. If
			// reading fails, the error is printed and the table stays unset, but the module still
			// registers.
			short unitCount = r.readShort();
			r.readShort();
			r.close();

			models = new SpriteSheet[unitCount];
		} catch (Exception e) {
			System.out.println(filename + " load failed!");
		}
		super.register((Object) this);
	}

	@Override
	public final void dispose() {
		releaseModels();
		models = null;
		TileMap.releaseShared();
	}

	@Override
	public final void setDataSource(Object dataSource) {
	}

	public final TileMap loadSet(int setFlag) throws Exception {
		StringBuilder sb = AssetLoader.appendMarkedIntD(new StringBuilder(), setFlag);
		String filename = sb.toString();
		sb.delete(0, sb.length());

		TileMap tilemap = new TileMap(models);
		tilemap.load(filename);

		// 释放未被地图引用的模型图片资源
		List<Integer> idxList = collectUsedIndices(tilemap);
		// Unloading before loading frees the sheets the new map no longer uses before any new ones
		// are read; sheets the map still uses are kept and not reloaded.
		unloadUnused(models, idxList);

		// 加载地图所需的模型图片资源
		for (int i = 0, size = idxList.size(); i < size; i++) {
			int index = idxList.get(i);
			if (models[index] == null) {
				sb = AssetLoader.appendMarkedIntB(sb, index);
				models[index] = SpriteSheet.load(AssetLoader.stringTable[5], sb);
				sb.delete(0, sb.length());
			}
		}
		idxList.clear();
		return tilemap;
	}

	public final void releaseModels() {
		for (int i = 0; i < models.length; i++) {
			if (models[i] != null) {
				models[i].dispose();
				models[i] = null;
			}
		}
	}

	private static List<Integer> collectUsedIndices(TileMap tilemap) {
		List<Integer> idxList = new ArrayList<Integer>();
		// 图块使用的索引号
		short[] table = tilemap.getTileTable();
		// The tile table holds triples whose first entry is a sheet index, with -1 meaning no
		// sheet; for example, {2,0,0, -1,0,0, 2,1,0} yields [2].
		for (int i = 0, size = table.length / 3; i < size; i++) {
			short idx = table[i * 3];
			if (idx == -1) {
				continue;
			}

			if (!idxList.contains((int) idx)) {
				idxList.add((int) idx);
			}
		}

		// 动画使用的索引号
		TileAnimation[] anis = tilemap.getAnimations();
		// Animation frames add their sheet indices as well, without the -1 skip used for tiles.
		for (TileAnimation ani1 : anis) {
			ModelNode[] nodes = ani1.getFrames();
			for (ModelNode node : nodes) {
				SpriteFrame[] frames = node.getChildren();
				for (SpriteFrame frame : frames) {
					short idx = frame.getSheetIndex();
					if (!idxList.contains((int) idx)) {
						idxList.add((int) idx);
					}
				}
			}
		}
		return idxList;
	}

	private static void unloadUnused(SpriteSheet[] models, List<Integer> idxList) {
		for (int i = 0; i < models.length; i++) {
			if (models[i] == null) {
				continue;
			}

			if (!idxList.contains(i)) {
				models[i].dispose();
				models[i] = null;
			}
		}
	}
}
