package com.segment.radial.media;

import com.badlogic.gdx.graphics.gaKCy3o;
import com.segment.engine.api.Image;
import com.segment.radial.entry.AppListener;

/**
 * A reference-counted texture shared through TagCache. Each obtain must be matched by exactly one
 * release, and the texture is freed when the count reaches zero.
 */
public final class TextureRef implements Image {
	private int refCount;
	gaKCy3o texture;

	protected TextureRef(String path) {
		super();
		try {
			Thread current = Thread.currentThread();
			byte[] data = AssetLoader.readBytes(path);
			ByteTextureData textureData = new
					ByteTextureData(path, new com.badlogic.gdx.graphics.fo415dzwEf(data, data.length));
			// Textures can only be created on the render thread
			if(AppListener.renderThread == current) {
				this.texture = new gaKCy3o(textureData);
                gaKCy3o.MsQq1pMEG filter = gaKCy3o.MsQq1pMEG.Linear;
				(this.texture).X3(filter, filter);
				return;
			}
			// Off the render thread, creation is queued, and texture stays null until the queued
			// task runs.
			com.badlogic.gdx.xK.Hnfz.Hnfz(new TextureLoadTask(this, textureData));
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
		return (this.texture).b();
	}

	@Override
	public final int getHeight() {
		return (this.texture).iNr1();
	}

	public final gaKCy3o getTexture() {
		return this.texture;
	}

	@Override
	public final void release() {
		--this.refCount;
		if (this.refCount == 0) {
			TagCache.getInstance().remove(this);
			// Disposal follows the same thread rule as creation: immediate on the render thread,
			// queued otherwise.
			Thread current = Thread.currentThread();
			if (AppListener.renderThread == current) {
				if (this.texture != null) {
					this.texture.X3();
					this.texture = null;
				}
			} else {
				com.badlogic.gdx.xK.Hnfz.Hnfz(new DisposeTask(this));
			}
		}
	}
}
