package com.segment.parallel.pack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.segment.platform.graphics.Canvas;
import com.segment.radial.media.GameEngine;

/**
 * The skeleton of a type 1 pack entry: Spine skeleton data read from the named file, with the
 * atlas of the same name beside it. Its items are the skeleton's animations; each player poses
 * its own SheetCache.
 */
public final class Sheet {
	private static final SkeletonRenderer renderer = new SkeletonRenderer();
	private TextureAtlas atlas;
	private SkeletonData data;

	public Sheet(String filename) {
		FileHandle file = Gdx.files.internal(filename);
		atlas = new TextureAtlas(file.sibling(file.nameWithoutExtension() + ".atlas"));
		data = new SkeletonJson(atlas).readSkeletonData(file);
	}

	public SkeletonData getData() {
		return data;
	}

	public int getSize() {
		return data.getAnimations().size;
	}

	public Animation getItem(int index) {
		return data.getAnimations().get(index);
	}

	/**
	 * Poses the cache's skeleton at the given time of animation index, looping.
	 */
	public void update(SheetCache cache, int index, float time) {
		getItem(index).apply(cache.skeleton, time, time, true, null, 1f, Animation.MixPose.setup,
				Animation.MixDirection.in);
	}

	/**
	 * Draws like SpriteEffect: the canvas must be a GameEngine, and y grows upward on its batch.
	 */
	public void draw(Canvas g, SheetCache cache, int x, int y, boolean hFlipped) {
		cache.skeleton.setPosition(x + g.getTranslateX(), GameEngine.screenHeight - (y + g.getTranslateY()));
		cache.skeleton.setFlipX(hFlipped);
		cache.skeleton.updateWorldTransform();
		renderer.draw(((GameEngine) g).getBatch(), cache.skeleton);
	}

	public void release() {
		atlas.dispose();
		atlas = null;
		data = null;
	}
}
