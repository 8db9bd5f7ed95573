package com.segment.radial.media;

import com.badlogic.gdx.graphics.Qo;
import com.badlogic.gdx.graphics.gaKCy3o;

/**
 * Runs on the render thread to create the owner's texture with linear filtering, matching the
 * constructor's direct path.
 */
final class TextureLoadTask implements Runnable {
	final Qo source;
	final TextureRef owner;


	TextureLoadTask(TextureRef ref, Qo
			source) {
		this.owner = ref;
		this.source = source;
	}

	@Override
	public final void run() {
		this.owner.texture = new
				gaKCy3o(source);
        gaKCy3o.MsQq1pMEG filter = gaKCy3o.MsQq1pMEG.Linear;
		(this.owner.texture).X3(filter, filter);
	}

}
