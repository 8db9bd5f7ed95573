/*
 * Runs on the render thread, posted by TextureRef when it was built on another thread, and creates
 * the texture from decoded pixmap data with linear filtering; the owner's texture stays null until
 * then.
 */
package com.segment.radial.media;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

final class TextureLoadTask implements Runnable {
	final TextureData source;
	final TextureRef owner;


	TextureLoadTask(TextureRef ref, TextureData
			source) {
		this.owner = ref;
		this.source = source;
	}

	@Override
	public final void run() {
		this.owner.texture = new
				Texture(source);
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
		(this.owner.texture).setFilter(filter, filter);
	}

}
