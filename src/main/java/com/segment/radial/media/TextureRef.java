/*
 * A reference-counted image whose texture is created and disposed only on the render thread, with
 * tasks posted when a call comes from another thread. obtain gets the shared ref for a path
 * through TagCache and counts it. Each release must pair with one obtain, and the last one removes
 * the ref from the cache and frees the texture.
 */
package com.segment.radial.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.segment.engine.api.Image;
import com.segment.radial.entry.AppListener;

public final class TextureRef implements Image {
	private int refCount;
	Texture texture;

	protected TextureRef(String path) {
		super();
		try {
			Thread current = Thread.currentThread();
			byte[] data = AssetLoader.readBytes(path);
			// A missing file gives null data, so the length access throws; the exception is caught
			// below and texture stays null. The final true lets the texture data dispose the
			// pixmap.
			PixmapTextureData textureData = new
					PixmapTextureData(new Pixmap(data, 0, data.length), null, false, true);
			// Textures can only be created on the render thread
			if(AppListener.renderThread == current) {
				this.texture = new Texture(textureData);
                Texture.TextureFilter filter = Texture.TextureFilter.Linear;
				(this.texture).setFilter(filter, filter);
				return;
			}
			Gdx.app.postRunnable(new TextureLoadTask(this, textureData));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static TextureRef obtain(String path) {
		TextureRef ref = TagCache.getInstance().getOrCreate(path);
		++ref.refCount;
		return ref;
	}

	@Override
	public final int getWidth() {
		// texture is null until the posted load runs, or after a failed load, so size queries must
		// wait for it.
		return (this.texture).getWidth();
	}

	@Override
	public final int getHeight() {
		return (this.texture).getHeight();
	}

	public final Texture getTexture() {
		return this.texture;
	}

	@Override
	public final void release() {
		--this.refCount;
		// Disposal happens only when the count reaches exactly zero.
		if (this.refCount == 0) {
			TagCache.getInstance().remove(this);
			Thread current = Thread.currentThread();
			if (AppListener.renderThread == current) {
				if (this.texture != null) {
					this.texture.dispose();
					this.texture = null;
				}
			} else {
				Gdx.app.postRunnable(new DisposeTask(this));
			}
		}
	}
}
